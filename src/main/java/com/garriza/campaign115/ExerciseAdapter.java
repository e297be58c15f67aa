/*
 * Builds an ExerciseFragment for each exercise and records each one by position in a SparseArray,
 * so callers can reach live pages by index. instantiateItem also records fragments that the
 * FragmentManager restored from saved state, which getItem never sees.
 */
package com.garriza.campaign115;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One ExerciseFragment per exercise; keeps the fragments it made by position for the reset.
 */
public class ExerciseAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Exercise> exercises;
    private final SparseArray<ExerciseFragment> fragments = new SparseArray<ExerciseFragment>();

    public ExerciseAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
        this.exercises = exercises;
    }

    @Override
    public Fragment getItem(int position) {
        ExerciseFragment fragment = ExerciseFragment.newFragment(exercises.get(position), position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof ExerciseFragment) {
            fragments.put(position, (ExerciseFragment) item);
        }
        return item;
    }

    @Override
    public int getCount() {
        return exercises.size();
    }

    /**
     * Counts recorded positions; entries are never removed, so the count can include pages whose
     * fragment has since been destroyed.
     */
    public int getCreatedFragment() {
        return fragments.size();
    }

    /**
     * Returns null for a position that has not been created yet.
     */
    public ExerciseFragment getFragment(int position) {
        return fragments.get(position);
    }
}
