/*
 * Hosts the five main tabs in a ViewPager whose FragmentPagerAdapter builds each tab through
 * createTab and resumes only the visible one. The Search tab depends on searchStoreType:
 * showSearch changes it and calls notifyDataSetChanged, and the adapter's getItemId and
 * getItemPosition then make the pager drop the old search fragment and create the other kind.
 * Selecting a tab calls update on it when it is an Observer. setCurrentTab, used for the starting
 * tab, for showSearch and for launchCamera, does nothing before the pager exists.
 */
package com.garriza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.model.Book;
import com.garriza.rebook.R;
import com.garriza.util.MyUtils;
import com.google.android.material.tabs.TabLayout;
import com.nortavel.ImageTargetActivity;

import java.util.Observer;

/**
 * The main screen's tab strip and pager: Home, Scan, Search, My Books and My Tags.
 */
public class PagerSlidingTabStripFragment extends Fragment {

    /**
     * These are the pager positions and also the indexes into TITLES, so the two must stay in the
     * same order.
     */
    public static final int TAB_HOME = 0, TAB_SCAN = 1, TAB_SEARCH = 2, TAB_MY_BOOKS = 3, TAB_MY_TAGS = 4;
    private static final int[] TITLES = {R.string.home, R.string.scan, R.string.search, R.string.my_books, R.string.my_tags};
    private ViewPager pager;
    /** The store type the Search tab lists (NewSearchFragment); -1: none, the search form (SearchFragment). */
    private int searchStoreType = -1;

    public static PagerSlidingTabStripFragment newInstance(int position) {
        PagerSlidingTabStripFragment fragment = new PagerSlidingTabStripFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_sliding_tab_strip, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown tab is resumed, so tabs that
        // reload in onResume do so when they are shown.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return createTab(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter names and reuses fragments by this id, so the Search id
                // changes with the store type. For example, -1 gives 5 + 1 - 1 = 5 and store type
                // 3 gives 9. Both differ from the other tabs' ids 0 to 4, so a new search fragment
                // is made instead of the cached one reused.
                return position == TAB_SEARCH ? TITLES.length + 1 + searchStoreType : position;
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for either search fragment makes notifyDataSetChanged
                // remove it, so getItem is called again for that position.
                return object instanceof SearchFragment || object instanceof NewSearchFragment ? POSITION_NONE : POSITION_UNCHANGED;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        // The Home and Scan tabs observe the selection: each time one is shown it re-checks the camera.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The tag is built from the position, which equals the item id for every tab
                // except Search.
                Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
                if (fragment instanceof Observer && fragment.isAdded()) {
                    ((Observer) fragment).update(null, null);
                }
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        // Without arguments or a position key the pager starts on Home; setCurrentTab ignores
        // out-of-range values, which leaves the pager's default item.
        setCurrentTab(getArguments() == null ? TAB_HOME : getArguments().getInt("position", TAB_HOME));
    }

    private Fragment createTab(int position) {
        switch (position) {
            case TAB_HOME:
                return HomeFragmentNew.newInstance();
            case TAB_SCAN:
                return ScanFragment.newInstance(0);
            case TAB_SEARCH:
                // A negative searchStoreType gives the search form; otherwise NewSearchFragment is
                // built with that store type.
                return searchStoreType < 0 ? SearchFragment.newInstance(0) : NewSearchFragment.newInstance("", 2, 0, 0, 0,
                        searchStoreType, "", "", 0, "normal_search", "", null, 0, 0, searchStoreType);
            case TAB_MY_BOOKS:
                return MyBooksFragment.newInstance();
            default:
                return MyTagsFragment.newInstance();
        }
    }

    /** Shows the books of a home-grid store type on the Search tab. */
    public void showSearch(int storeType) {
        searchStoreType = storeType;
        // Must run before the switch so that the Search tab already holds the fragment for the new
        // store type.
        pager.getAdapter().notifyDataSetChanged();
        setCurrentTab(TAB_SEARCH);
    }

    public void setCurrentTab(int position) {
        // Does nothing before onViewCreated sets the pager, or for a position outside the five
        // tabs.
        if (pager != null && position >= 0 && position < TITLES.length) {
            pager.setCurrentItem(position);
        }
    }

    /** Opens the scan screen for the last opened book while it is downloaded; else the Search tab to pick a book. */
    public void launchCamera(Activity activity) {
        Object[] lastBook = MyUtils.retrieveBook(activity);
        // Either check is enough to open the scan screen. The retrieved book and part go along as
        // extras, with lastBook[1] unboxed to int.
        if (MyUtils.canLaunchCamera(activity) || MyUtils.checkLastOpenedBook(activity)) {
            activity.startActivity(new Intent(activity, ImageTargetActivity.class)
                    .putExtra("book", (Book) lastBook[0]).putExtra("part", (int) lastBook[1]));
        } else {
            setCurrentTab(TAB_SEARCH);
        }
    }
}
