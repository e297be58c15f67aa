package com.garriza.campaign158;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row tap listener of the option lists; the same as the campaign list's, whose MyClickListener
 * it passes on.
 */
public class MyRecyclerItemClickListener extends com.garriza.ui.fragment.MyRecyclerItemClickListener {

    public MyRecyclerItemClickListener(Context context, RecyclerView recyclerView, MyClickListener clickListener) {
        super(context, recyclerView, clickListener);
    }
}
