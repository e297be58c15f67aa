/*
 * Supplies the intro slide pager with one ImageView per entry in the picture array, built on
 * demand and removed when the pager drops it.
 */
package com.example.commonResources;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/**
 * One full-screen picture per intro slide; a 0 entry gives an empty page.
 */
public class CampIntroCustomAdapter extends PagerAdapter {
    private final CampIntro campIntro;
    /**
     * Kept as given, not copied, so the page count follows the array's length.
     */
    private final int[] images;

    public CampIntroCustomAdapter(CampIntro campIntro, int[] images) {
        this.campIntro = campIntro;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own ImageView, so identity decides the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // campIntro serves as the Context for the view.
        ImageView imageView = new ImageView(campIntro);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A 0 entry sets no picture, leaving the page blank.
        if (images[position] != 0) {
            imageView.setImageResource(images[position]);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
