/*
 * Renders one picture-book page from the Exercise in its arguments. When there is an image,
 * ImageLoader loads it, and a tap opens ImageViewActivity with its URI. The image zooms in and out
 * when the page asks for it. The text is hidden when absent; otherwise it is coloured and animated
 * by textAnimation. Pages must come from newInstance, because onCreateView reads the exercise back
 * from the arguments.
 */
package com.garriza.campaign110;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the picture book: its image (a tap opens it zoomable) and its text in the page's
 * colour, each with the animation the page names.
 */
public class PagerItemFragment extends Fragment {
    private static final String EXERCISE = "exercise";
    private Exercise exercise;

    public static PagerItemFragment newInstance(Exercise exercise) {
        PagerItemFragment fragment = new PagerItemFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXERCISE, exercise);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read every time the view is built.
        exercise = getArguments().getParcelable(EXERCISE);
        View view = inflater.inflate(R.layout.fragment_pager_item110, container, false);
        ImageView ivPage = view.findViewById(R.id.ivPage);
        TextView tvText = view.findViewById(R.id.tvText);
        if (exercise.getImageUri() != null) {
            ImageLoader.getInstance().displayImage(exercise.getImageUri(), ivPage);
            ivPage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), ImageViewActivity.class).putExtra("image_uri", exercise.getImageUri()));
                }
            });
            if (exercise.getBackgroundImageAnimation() != 0) {
                // a slow zoom in and out, played once more for each repeat
                Animation zoom = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // Scales to 1.1 about the centre, 3000 ms each way. With an animation repeat of 2
                // the repeat count is 5, giving six passes, or three in-and-out cycles.
                zoom.setDuration(3000);
                zoom.setRepeatMode(Animation.REVERSE);
                zoom.setRepeatCount(exercise.getAnimationRepeat() * 2 + 1);
                ivPage.startAnimation(zoom);
            }
        }
        if (exercise.getText() == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(exercise.getText());
            // parseColor throws on a null or unrecognised colour, so a page with text needs a
            // valid textColor.
            tvText.setTextColor(Color.parseColor(exercise.getTextColor()));
            Animation animation = textAnimation(exercise.getTextAnimationType());
            if (animation != null) {
                tvText.startAnimation(animation);
            }
        }
        return view;
    }

    /**
     * 1 fades the text in, 2 slides it in from the side, 3 zooms it in; 0 (or any other) shows it still.
     */
    static Animation textAnimation(int type) {
        Animation animation;
        if (type == 1) {
            animation = new AlphaAnimation(0f, 1f);
        } else if (type == 2) {
            // Starts one parent width to the left and ends in place; the vertical position does
            // not change.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0f, 0, 0f, 0, 0f);
        } else if (type == 3) {
            // Grows from nothing about the view's centre.
            animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            return null;
        }
        // All three animations last 1500 ms and play once.
        animation.setDuration(1500);
        return animation;
    }
}
