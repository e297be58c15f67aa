/*
 * Feeds a ViewPager with one fragment per exercise. The exercise list may mix model classes from
 * six campaign packages, and each class is shown by its own package's fragment. getItem picks the
 * fragment by the element's runtime type. instantiateItem and destroyItem keep a
 * position-to-fragment map of the pages the pager currently holds, which getFragment and
 * getTotalCreatedFragment read.
 */
package com.garriza.campaign181;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign109.PagerItemFragment;
import com.garriza.campaign109.model.Exercise;
import com.garriza.campaign176.ExerciseFragment;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Replaced by the constructor argument, which may be null; getCount then reports zero pages.
     */
    private ArrayList exercises = new ArrayList();
    /**
     * Keys are page positions; an entry exists only between instantiateItem and destroyItem for
     * that position.
     */
    private SparseArray<Fragment> exerciseFragmentSparseArray = new SparseArray<Fragment>();
    /**
     * These fields hold only the most recently created fragment and exercise of each type; each
     * getItem call overwrites them.
     */
    private ExerciseFragment exerciseFragment176 = null;
    private com.example.campaign153.ExerciseFragment exerciseFragment153 = null;
    private com.garriza.campaign118.PagerItemFragment exerciseFragment118;
    private com.garriza.campaign158.PagerItemFragment exerciseFragment158;
    private com.garriza.campaign171.PagerItemFragment exerciseFragment171;
    private PagerItemFragment exerciseFragment109;
    private Exercise exercise109 = null;
    private com.example.campaign153.model.Exercise exercise153 = null;
    private com.garriza.campaign158.model.Exercise exercise158 = null;
    private com.garriza.campaign171.model.Exercise exercise171 = null;
    private com.garriza.campaign176.Exercise exercise176 = null;
    private com.garriza.campaign118.model.Exercise exercise118 = null;
    private Context context;

    /**
     * Instantiates a new Exercises pager adapter.
     *
     * @param fragmentManager the fragment manager
     * @param context         the context
     * @param exercises       the exercises
     */
    public ExercisePagerAdapter(FragmentManager fragmentManager, Context context, ArrayList exercises) {
        super(fragmentManager);
        this.exercises = exercises;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A null element, or an element of none of the six types, yields null. Types are tested in
        // the order 176, 109, 118, 153, 158, 171, and the first matching test wins.
        if(exercises != null)if (exercises.get(position) != null) {
            if (exercises.get(position) instanceof com.garriza.campaign176.Exercise) {
                // Example: if position 2 holds a campaign176 Exercise, a new campaign176
                // ExerciseFragment is built and stored under key 2.
                exercise176 = (com.garriza.campaign176.Exercise) exercises.get(position);

                exerciseFragment176 = ExerciseFragment.newFragment(exercise176);
                // Also recorded here, though instantiateItem records the same position again right
                // after.
                exerciseFragmentSparseArray.put(position, exerciseFragment176);
                return exerciseFragment176;
            } else if (exercises.get(position) instanceof Exercise) {
                exercise109 = (Exercise) exercises.get(position);
                exerciseFragment109 = (PagerItemFragment) PagerItemFragment.newInstance(exercise109);
                exerciseFragmentSparseArray.put(position, exerciseFragment109);
                return exerciseFragment109;
            } else if (exercises.get(position) instanceof com.garriza.campaign118.model.Exercise) {
                exercise118 = (com.garriza.campaign118.model.Exercise) exercises.get(position);
                exerciseFragment118 = (com.garriza.campaign118.PagerItemFragment) com.garriza.campaign118.PagerItemFragment.newInstance(exercise118);
                exerciseFragmentSparseArray.put(position, exerciseFragment118);
                return exerciseFragment118;
            } else if (exercises.get(position) instanceof com.example.campaign153.model.Exercise) {
                exercise153 = (com.example.campaign153.model.Exercise) exercises.get(position);
                exerciseFragment153 = com.example.campaign153.ExerciseFragment.newFragment(exercise153);
                exerciseFragmentSparseArray.put(position, exerciseFragment153);
                return exerciseFragment153;
            } else if (exercises.get(position) instanceof com.garriza.campaign158.model.Exercise) {
                exercise158 = (com.garriza.campaign158.model.Exercise) exercises.get(position);
                exerciseFragment158 = (com.garriza.campaign158.PagerItemFragment) com.garriza.campaign158.PagerItemFragment.newInstance(exercise158);
                exerciseFragmentSparseArray.put(position, exerciseFragment158);
                return exerciseFragment158;
            } else if (exercises.get(position) instanceof com.garriza.campaign171.model.Exercise) {
                exercise171 = (com.garriza.campaign171.model.Exercise) exercises.get(position);
                exerciseFragment171 = com.garriza.campaign171.PagerItemFragment.newInstance(exercise171);
                exerciseFragmentSparseArray.put(position, exerciseFragment171);
                return exerciseFragment171;
            }
        }
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment it already holds or restored from saved state
        // without calling getItem, so this put is what keeps the map complete in that case.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        exerciseFragmentSparseArray.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass detaches the fragment, so getFragment returns null for
        // pages the pager has dropped.
        exerciseFragmentSparseArray.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Must equal the list size so the pager never asks getItem for a position beyond the list.
        if (exercises != null)
            return exercises.size();
        else
            return 0;
    }

    /**
     * Gets total created fragment.
     *
     * @return the total created fragment
     */
    public int getTotalCreatedFragment() {
        // Counts positions whose fragments the pager currently holds.
        return this.exerciseFragmentSparseArray.size();
    }

    /**
     * Gets fragment.
     *
     * @param pos the pos
     * @return the fragment
     */
    public Fragment getFragment(Integer pos) {
        // Returns null for positions the pager does not currently hold, and a null pos throws
        // when unboxed.
        return exerciseFragmentSparseArray.get(pos);
    }
}
