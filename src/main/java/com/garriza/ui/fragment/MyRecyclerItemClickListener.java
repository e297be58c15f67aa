package com.garriza.ui.fragment;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item taps of a RecyclerView. Placeholder so that CatalogFragment compiles; issue 6 writes it.
 */
public class MyRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public MyRecyclerItemClickListener(Context context, RecyclerView recyclerView, MyClickListener listener) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface MyClickListener {
        void onClick(android.view.View view, int position);

        void onLongClick(android.view.View view, int position);
    }
}
