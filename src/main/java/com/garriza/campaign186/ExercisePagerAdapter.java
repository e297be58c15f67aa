/*
 * Supplies PagerItemFragment pages to a ViewPager, pairing sub-questions with questions by index.
 * instantiateItem and destroyItem keep MainActivity.registeredFragments in step with the fragments
 * the pager currently holds. This lets other code reach a live page by its position.
 */
package com.garriza.campaign186;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign186.Model.Exercise;

/**
 * One page per question of the exercise, with the sub-question of the same index; each created
 * page is registered in MainActivity.registeredFragments.
 */
public class ExercisePagerAdapter extends FragmentStatePagerAdapter {
    private Exercise exercise;

    public ExercisePagerAdapter(FragmentManager fm, Exercise exercise) {
        super(fm);
        this.exercise = exercise;
    }

    @Override
    public Fragment getItem(int position) {
        // A sub-question list shorter than the question list is allowed. With 5 questions and 3
        // sub-questions, pages 3 and 4 get null.
        return PagerItemFragment.newInstance(exercise.getQuestions().get(position),
                position < exercise.getSubQuestions().size() ? exercise.getSubQuestions().get(position) : null);
    }

    @Override
    public int getCount() {
        return exercise.getQuestions().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns the fragment already held for this position if there is one, and otherwise
        // one made by getItem. Registering here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        MainActivity.registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The map entry is dropped as soon as the pager releases the page, so the map keeps no
        // stale positions.
        MainActivity.registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }
}
