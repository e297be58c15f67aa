/*
 * Shows one image full screen in a zoomable TouchImageView143. The image is loaded from the
 * zoomImageUri extra through Universal Image Loader, with a progress bar shown in place of the
 * view while it loads. A single tap on the image hides or shows the action bar, and the action
 * bar's up arrow acts as back.
 */
package com.garriza.campaign143;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view143);
        // The up arrow is enabled and the title cleared only when the theme supplies an action
        // bar.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("");
        }

        String uri = getIntent().getStringExtra("zoomImageUri");
        TouchImageView143 touchImageView = findViewById(R.id.touchImageView);

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Each opening starts unzoomed, at scale 1.0.
        touchImageView.setZoom(1.0f);


        // The image view is hidden while loading and shown again only on success. On failure it
        // stays hidden and only the toast tells the user.
        ImageLoader.getInstance().displayImage(uri, touchImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ImageViewActivity.this, "falied to load", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        });

        touchImageView.setOnSingleTap(new TouchImageView143.OnSingleTap() {
            @Override
            public void onSingleTap() {
                // Each single tap flips the action bar's visibility, giving a distraction-free
                // view of the image.
                if (actionBar.isShowing()) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow goes back, and the item is still passed to super, whose result is
        // returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
