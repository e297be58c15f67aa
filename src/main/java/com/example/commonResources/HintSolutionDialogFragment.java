/*
 * Shows one picture, given as a media URI, in a dialog. newInstance stores the URI in the fragment
 * arguments, onCreateView reads it back and hands it with a bare ImageView to the shared
 * ImageLoader, and a tap on the picture closes the dialog.
 */
package com.example.commonResources;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the hint or solution picture of a question; a tap closes it.
 */
public class HintSolutionDialogFragment extends DialogFragment {
    private static final String MEDIA_URI = "media_uri";

    /**
     * The URI goes into the arguments rather than a field, so it is still there when the system
     * recreates the fragment from its arguments.
     */
    public static HintSolutionDialogFragment newInstance(String mediaUri) {
        HintSolutionDialogFragment fragment = new HintSolutionDialogFragment();
        Bundle args = new Bundle();
        args.putString(MEDIA_URI, mediaUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setAdjustViewBounds(true);
        ImageLoader.getInstance().displayImage(getArguments().getString(MEDIA_URI), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return imageView;
    }
}
