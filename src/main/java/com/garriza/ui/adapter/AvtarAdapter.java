/*
 * Supplies the cells of a grid of square images, one per drawable name. getView creates an
 * ImageView only when there is no recycled one to reuse. On every bind it resolves the name to a
 * drawable of this package by resource lookup.
 */
package com.garriza.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid cells of the avatar gallery: each name is a drawable shown as a square image.
 */
public class AvtarAdapter extends BaseAdapter {

    private Context context;
    private String[] imageNames;

    public AvtarAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return imageNames.length;
    }

    @Override
    public String getItem(int position) {
        return imageNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its size and scale type, so only a newly created ImageView
        // is set up.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Converts 120 dp to pixels; for example, a density of 2.0 gives a 240-pixel square.
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The name is looked up on each bind, so a name with no matching drawable resolves to the
        // id 0.
        imageView.setImageResource(context.getResources().getIdentifier(imageNames[position], "drawable", context.getPackageName()));
        return imageView;
    }
}
