/*
 * Builds each help page as a vertical layout of an image and a message taken from two arrays at
 * the same index. Page 0 also shows the book's cover, loaded from thumbImageUri, above its image.
 * The page count comes from images, so messages needs at least as many entries. Each page view
 * serves as both the view and its key object; it is added to the container on instantiate and
 * removed on destroy.
 */
package com.garriza.ui.viewpagerindicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garriza.util.MyUtils;

/**
 * The scan screen's help pages: a picture and a message each; the first also shows the book's cover.
 */
public class MyCustomCameraHelpPagerAdapter extends PagerAdapter {

    private final Context context;
    private final String thumbImageUri;
    private final int[] images;
    private final String[] messages;

    public MyCustomCameraHelpPagerAdapter(Context context, String thumbImageUri, int[] images, String[] messages) {
        this.context = context;
        this.thumbImageUri = thumbImageUri;
        this.images = images;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // The page count follows images alone.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        // Only the first page carries the cover.
        if (position == 0) {
            ImageView cover = new ImageView(context);
            MyUtils.loadImage(cover, thumbImageUri);
            // Height 0 with weight 1: on page 0 the cover and the image share the free height
            // equally, and the message keeps its natural height.
            page.addView(cover, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        }
        ImageView image = new ImageView(context);
        image.setImageResource(images[position]);
        // On other pages, this image takes all the height the message leaves.
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setText(messages[position]);
        page.addView(message);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
