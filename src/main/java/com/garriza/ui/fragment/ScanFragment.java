/*
 * A tab page with a touch image that opens the camera through the PagerSlidingTabStripFragment
 * found by tag in MainActivity's fragment manager. Taps that come within one second of the last
 * accepted tap are ignored. As an Observer, each update calls updateCharacter, which passes the
 * activity to MyUtils.canLaunchCamera; the same call also runs once when the view is created.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.garriza.rebook.R;
import com.garriza.ui.MainActivity;
import com.garriza.util.MyUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * {@link Fragment} subclass.
 */
public class ScanFragment extends Fragment implements Observer {

    /** Class tag name. */
    public static final String TAG = ScanFragment.class.getName();
    /**
     * SystemClock.elapsedRealtime of the last accepted tap, in milliseconds. For example, taps at
     * 5000, 5600 and 6100 are accepted, ignored (600 < 1000) and accepted.
     */
    private long lastClickTime;
    private ImageView ivTouch;
    private Activity activity;

    /**
     * Initialize new Scan fragment.
     */
    public static ScanFragment newInstance(int language) {

        return new ScanFragment();
    }

    public ScanFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.ivTouch = (ImageView) view.findViewById(R.id.ivTouch);
        ivTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // See if sufficient time has elapsed since last click
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The host must be MainActivity for this cast. If no fragment has that tag, the
                // tap does nothing, but the timer has already been reset.
                PagerSlidingTabStripFragment pagerSlidingTabStripFragment = (PagerSlidingTabStripFragment) ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("PagerSlidingTabStripFragment");
                if (pagerSlidingTabStripFragment != null){
                    pagerSlidingTabStripFragment.launchCamera(activity);
                }
            }
        });

        updateCharacter();
    }

    /**
     * Uses getActivity() rather than the activity cached in onAttach.
     */
    public void updateCharacter() {
        MyUtils.canLaunchCamera(getActivity());
    }

    /**
     * Runs on each notification from the Observable this fragment is registered with, refreshing
     * the camera check.
     */
    @Override
    public void update(Observable observable, Object data) {
        updateCharacter();
    }

}
