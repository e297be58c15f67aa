/*
 * Shows one image full screen, taking its URI from the "zoomImageUri" intent extra. Universal
 * Image Loader fetches it into a TouchImageView195 while a progress bar shows, and the image view
 * becomes visible only once loading completes. A single tap toggles the action bar, and the home
 * button goes back.
 */
package com.garriza.campaign195;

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
        setContentView(R.layout.activity_camp195_image_view);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // An empty title leaves only the up arrow in the bar.
            actionBar.setTitle("");
        }

        // A missing extra gives null, which is passed to the loader unchanged.
        String imageUri = getIntent().getStringExtra("zoomImageUri");

        final TouchImageView195 touchImageView = findViewById(R.id.touchImageView);
        final ProgressBar progressBar = findViewById(R.id.progressBar);
        touchImageView.setZoom(1);
        ImageLoader.getInstance().displayImage(imageUri, touchImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                // The image view stays hidden until onLoadingComplete. On failure it stays hidden
                // and only the toast appears.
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

        touchImageView.setOnSingleTap(new TouchImageView195.OnSingleTap() {
            @Override
            public void onSingleTap() {
                // Each tap flips the bar's current visibility.
                if(actionBar.isShowing()){
                    actionBar.hide();
                }else{
                    actionBar.show();
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts as back and closes this screen. After the break, super still
            // handles the item.
            case android.R.id.home: {
                onBackPressed();
            }
            break;
        }
        return super.onOptionsItemSelected(item);
    }
}
