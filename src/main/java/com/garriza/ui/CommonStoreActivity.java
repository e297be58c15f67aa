/*
 * Hosts a single-tab store screen whose tab content and searches follow the store type passed in
 * the launching intent. onCreate reads the title and type extras, sets up the action bar, and
 * installs a pager adapter holding one FragmentStoreCommonTab with paging turned off. A non-blank
 * query submitted from the menu's SearchView is stored in DataHolder and opens CatalogActivity in
 * search mode with the same store type. Both the up arrow and back start MainActivity as the root
 * of a cleared task and finish this screen.
 */
package com.garriza.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.DataHolder;
import com.garriza.rebook.R;
import com.garriza.ui.fragment.FragmentStoreCommonTab;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class CommonStoreActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private Context context;
    private SearchView searchView;
    /**
     * Fixed value of the search_from extra on every search launched from here.
     */
    private static final String search_from = "store_search";
    private AppBarLayout appBarLayout;
    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 for a missing
     * STORE_TYPE key.
     */
    private int storeType;
    private String activityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_common);
        context = this;

        if (getIntent().getExtras() != null) {
            activityTitle = getIntent().getExtras().getString("ACTIVITY_TITLE");
            storeType = getIntent().getExtras().getInt("STORE_TYPE");
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);

            if (activityTitle != null) {
                ab.setTitle(activityTitle);
            } else {
                // Shown when no ACTIVITY_TITLE extra was passed.
                ab.setTitle("No Found");
            }
        }

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        NonSwipeableViewPager viewPager = (NonSwipeableViewPager) findViewById(R.id.viewpager);
        if (viewPager != null) {
            // setPagingEnabled is called on the class, so the setting is shared by every
            // NonSwipeableViewPager, not only this one.
            NonSwipeableViewPager.setPagingEnabled(false);
            setupViewPager(viewPager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_store, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();

        // An argument of 0 selects the plain books hint from getQueryHint.
        searchView.setQueryHint(getQueryHint(0));

        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Each setFlags call replaces the previous value, so only NEW_TASK | CLEAR_TASK
                // from this last call applies.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());
        adapter.addFragment(FragmentStoreCommonTab.newInstance(storeType), "Store Books");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists indexed by page position; addFragment
     * appends to both so the positions stay aligned.
     */
    static class Adapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }

    /// search

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (isPreparedForSearching(query)) {
            performSearch(query);
        }
        // Returning false lets the SearchView also run its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Blank input switches the keyboard action to Done.
        if (newText.trim().equals("")) {
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        return false;
    }

    private void performSearch(String query) {
        // The query is kept in the DataHolder singleton in addition to the intent extras.
        DataHolder.getInstance().setQuery(query);
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("action_type", "search");
        intent.putExtra("catalog_title", query);
        intent.putExtra("search_type", 2);
        intent.putExtra("search_from", search_from);
        intent.putExtra("store_type", storeType);
        startActivity(intent);
    }

    private boolean isPreparedForSearching(String query) {
        // Whitespace-only input such as "   " trims to length 0 and is not searched.
        return query.trim().length() != 0;
    }


    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();

        super.onBackPressed();
    }

    /**
     * Any nonzero argument yields the AR hint; this class only passes 0.
     */
    public CharSequence getQueryHint(int isARBook) {
        if (isARBook == 0) {
            return "Search Books";
        } else {
            return "Search AR Books";
        }
    }


}
