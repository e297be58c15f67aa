/*
 * Spaces RecyclerView items by adding a fixed gap of space pixels to each item's right and bottom
 * edges.
 */
package com.garriza.campaign185;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecorator extends RecyclerView.ItemDecoration{

    private int space;
    SpaceItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Left and top stay zero, so neighbouring items are separated by exactly space pixels.
        outRect.right = space;
        outRect.bottom = space;

    }

}
