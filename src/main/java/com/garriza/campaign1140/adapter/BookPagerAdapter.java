/*
 * Supplies a ViewPager with one page per Exercise in the list it is given: getCount reports the
 * list size, and getItem builds a fresh ExerciseCampaign1140ViewPagerFragment from the exercise at
 * the requested position.
 */
package com.garriza.campaign1140.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garriza.campaign1140.model.Exercise;
import com.garriza.campaign1140.view.fragment.ExerciseCampaign1140ViewPagerFragment;

import java.util.ArrayList;

public class BookPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Exercise> storiesList;
    private Context context;
    private ExerciseCampaign1140ViewPagerFragment pagerItemFragment;

    /**
     * Keeps the caller's list by reference, so later changes to that list change what the pager
     * sees.
     */
    public BookPagerAdapter(FragmentManager fm, ArrayList<Exercise> storiesList) {
        super(fm);
        this.storiesList = storiesList;
    }

    @Override
    public Fragment getItem(int position) {
        return ExerciseCampaign1140ViewPagerFragment.newInstance(storiesList.get(position));
    }

    @Override
    public int getCount() {
        return storiesList.size();
    }
}
