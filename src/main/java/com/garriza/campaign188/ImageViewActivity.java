/*
 * Shows one image from the "zoomImageUri" extra in a zoomable view, loaded through Universal Image
 * Loader with a progress bar while it loads. A single tap shows or hides the action bar, and the
 * up arrow acts as back.
 */
package com.garriza.campaign188;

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
        setContentView(R.layout.activity_image_view188);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Empty title, so the action bar shows only the up arrow.
            actionBar.setTitle("");
        }
        String url = getIntent().getStringExtra("zoomImageUri");
        TouchImageView188 touchImageViewStudent = (TouchImageView188) findViewById(R.id.touchImageView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        touchImageViewStudent.setZoom(1);
        ImageLoader.getInstance().displayImage(url,touchImageViewStudent,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
                // The image view is hidden while loading and shown again only on success, so after
                // a failure the toast is the only feedback.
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
        // Uses the action bar captured above; each tap flips it between shown and hidden.
        touchImageViewStudent.setOnSingleTap(new TouchImageView188.OnSingleTap() {
            @Override
            public void onSingleTap() {
                if(actionBar.isShowing()){
                    actionBar.hide();
                }
                else {
                    actionBar.show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled above acts as back; the call still falls through to the superclass.
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
