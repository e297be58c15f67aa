/*
 * Builds its only view in code, with no layout file. An ImageView fits the image to the screen and
 * keeps its aspect ratio, and the shared ImageLoader fills it from the URI in the
 * RecyclerViewAdapter.ZOOM_IMAGE_URI extra.
 */
package com.garriza.campaign118;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the picture of the "zoomImageUri" extra on the whole screen; a tap closes it.
 */
public class ImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(RecyclerViewAdapter.ZOOM_IMAGE_URI), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
