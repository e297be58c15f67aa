package com.garriza.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Campaign 17: shows the image at a uri (http or file).
 */
public class ImageViewOnline extends ImageView {

    public ImageViewOnline(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public void setImageResource(String uri) {
        ImageLoader.getInstance().displayImage(uri, this);
    }
}
