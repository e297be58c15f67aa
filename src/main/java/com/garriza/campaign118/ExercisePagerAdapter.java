/*
 * Gives a ViewPager one PagerItemFragment per Exercise and records each new fragment by position
 * in MainActivity.registeredFragments. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged after setPagerItems rebuilds every page.
 */
package com.garriza.campaign118;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garriza.campaign118.model.Exercise;

import java.util.ArrayList;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Exercise> exerciseData;

    public ExercisePagerAdapter(FragmentManager fm, ArrayList<Exercise> exerciseData) {
        super(fm);
        this.exerciseData = exerciseData;
    }

    @Override
    public int getCount() {
        return exerciseData.size();
    }

    @Override
    public Fragment getItem(int position) {

        // Called when the pager needs a new page; a recreated page replaces the earlier entry for
        // its position.
        Fragment f = PagerItemFragment.newInstance(exerciseData.get(position));
        MainActivity.registeredFragments.put(position, f);
        return f;
    }

    public void setPagerItems(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
