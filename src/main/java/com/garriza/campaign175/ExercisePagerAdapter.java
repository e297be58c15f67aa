/*
 * Gives the pager one PagerItemFragment per exercise. The list is kept by reference, so the page
 * count follows the list's current size. Live pages are mirrored into the shared
 * MainActivity.registeredFragments map, keyed by position: added on instantiate, removed on
 * destroy.
 */
package com.garriza.campaign175;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign175.Model.Exercise;

import java.util.ArrayList;

/**
 * One PagerItemFragment per exercise; each created page is registered in
 * MainActivity.registeredFragments under its position.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Exercise> exercises;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exercises) {
        super(fm);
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

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a restored fragment instead of calling getItem, so the map
        // receives whichever instance the pager actually shows.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing before the superclass destroys the page keeps the map from holding a fragment
        // the pager has dropped.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
