/*
 * Feeds a list or grid with one ImageView per option image of an Exercise, loaded through the
 * shared ImageLoader with ExerciseFragment's display options. Each frame comes from the userAnswer
 * entry at the same position, so userAnswer must have at least as many entries as option_img_uri.
 */
package com.garriza.campaign103;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The option images of one exercise; an answered option is framed green (right) or red (wrong).
 */
public class AnswerOptionsAdapter extends BaseAdapter {
    private final Exercise exercise;
    private final FragmentActivity activity;

    public AnswerOptionsAdapter(Exercise exercise, FragmentActivity activity) {
        this.exercise = exercise;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return exercise.getOption_img_uri().size();
    }

    @Override
    public Object getItem(int position) {
        return exercise.getOption_img_uri().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setPadding(8, 8, 8, 8);
        ImageLoader.getInstance().displayImage(exercise.getOption_img_uri().get(position), imageView,
                ExerciseFragment.displayImageOptions);
        // Each entry is the marker ExerciseFragment stored for that option, or "" while it is
        // unanswered. Calling equals on the constant means a null entry falls through to the else
        // branch instead of throwing.
        String answer = exercise.getUserAnswer().get(position);
        if (ExerciseFragment.KEY_CORRECT_ANSWER.equals(answer)) {
            imageView.setBackgroundResource(R.drawable.green);
        } else if (ExerciseFragment.KEY_INCORRECT_ANSWER.equals(answer)) {
            imageView.setBackgroundResource(R.drawable.red);
        } else {
            // Clears a frame left on a recycled ImageView that previously showed an answered
            // option.
            imageView.setBackgroundResource(0);
        }
        return imageView;
    }
}
