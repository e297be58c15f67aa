/*
 * Gives a ViewPager one fragment per exercise, built on demand from the list index.
 */
package com.garriza.campaign190;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign190.model.Exercise;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Exercise> exercises;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        // With this behavior only the visible page's fragment is resumed; the other fragments stop
        // at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        return PagerItemFragment.newInstance(exercises.get(position));
    }

    @Override
    public int getCount() {
        return exercises.size();
    }
}
