/*
 * Turns a RecyclerView's raw touch stream into tap and long-press callbacks by feeding it to a
 * GestureDetector. Every event goes through onInterceptTouchEvent, which passes it to the
 * detector. A tap is reported there when the detector signals a single tap-up. A long press is
 * reported from the detector's own onLongPress, using the child under that event. Events are never
 * consumed, so the list keeps scrolling normally.
 */
package com.garriza.campaign185;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the grid's cells with their adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ClickListener clickListener;

    public RecyclerTouchListener(FragmentActivity activity, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true on the finger-up
                // event of a tap. onInterceptTouchEvent uses that return value as its signal to
                // report a click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The child is looked up at the long-press point, so a press on empty space
                // between cells reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // The child check comes first. Events outside every cell are therefore never fed to the
        // detector at all.
        if (child != null && gestureDetector.onTouchEvent(e)) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves every event with the RecyclerView, so scrolling and the cell
        // views still get their touches. For the same reason, onTouchEvent below is not called for
        // this listener.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
