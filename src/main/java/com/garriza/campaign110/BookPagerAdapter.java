/*
 * Feeds a fragment pager from a list of Exercise objects. It builds one PagerItemFragment per list
 * position through that fragment's static factory and reports the list size as the page count.
 */
package com.garriza.campaign110;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BookPagerAdapter extends FragmentPagerAdapter {

    private PagerItemFragment pagerItemFragment;
    private ArrayList<Exercise> storiesList;
    private Context context;

    public BookPagerAdapter(FragmentManager fragmentManager, ArrayList<Exercise> storiesList) {
        super(fragmentManager);
        this.storiesList = storiesList;

    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, and each page is built from the Exercise at that
        // same index of the stored list.
        return PagerItemFragment.newInstance(storiesList.get(position));
    }

    @Override
    public int getCount() {
        return storiesList.size();
    }


}
