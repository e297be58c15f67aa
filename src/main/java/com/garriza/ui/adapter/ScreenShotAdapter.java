/*
 * Shows screenshots in a RecyclerView, one ImageView per address, with each ImageView created in
 * code. onBindViewHolder loads the address for that position into the reused view through
 * MyUtils.loadImage.
 */
package com.garriza.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.util.MyUtils;

/**
 * The book's screenshots in a horizontal list, one image per address.
 */
public class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotAdapter.ViewHolder> {

    private final String[] screenShotUris;
    private final Activity activity;

    public ScreenShotAdapter(String[] screenShotUris, Activity activity) {
        this.screenShotUris = screenShotUris;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Fills the list's height and wraps the width. With adjustViewBounds, the width follows
        // the image's aspect ratio, so a tall screenshot gets a narrow cell.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setAdjustViewBounds(true);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyUtils.loadImage((ImageView) holder.itemView, screenShotUris[position]);
    }

    @Override
    public int getItemCount() {
        return screenShotUris.length;
    }

    /**
     * Needs nothing beyond itemView, which is the ImageView itself.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ImageView itemView) {
            super(itemView);
        }
    }
}
