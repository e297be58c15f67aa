/*
 * Shows the book store screen with an up-enabled action bar titled BOOKS STORE, a view pager
 * holding one FragmentStoreTab, and a search field in the options menu. A submitted non-blank
 * query is stored in DataHolder and passed to CatalogActivity as a search. Leaving by up or back
 * starts MainActivity in a fresh task and finishes this one.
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
import com.garriza.ui.fragment.FragmentStoreTab;
import com.garriza.ui.view.NonSwipeableViewPager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    /**
     * Sent with every search as the search_from extra.
     */
    private static final String search_from = "store_search";
    private Context context;
    private AppBarLayout appBarLayout;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        context = this;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("BOOKS STORE");
        }

        appBarLayout = findViewById(R.id.appbar);
        NonSwipeableViewPager viewPager = findViewById(R.id.viewpager);
        if (viewPager != null) {
            // setPagingEnabled is called on the class rather than on viewPager, and it runs before
            // the adapter is set.
            NonSwipeableViewPager.setPagingEnabled(false);
            setupViewPager(viewPager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_store, menu);
        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        // Uses the hint for tab index 0, the only tab that setupViewPager adds.
        searchView.setQueryHint(getQueryHint(0));
        searchView.setOnQueryTextListener(StoreActivity.this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(StoreActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setFlags replaces the flags each time, so only the last call counts. The intent
            // carries CLEAR_TASK and NEW_TASK, which clears the existing task and starts
            // MainActivity as the root of a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
        // Every item, including home after finish, falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(ViewPager viewPager) {
        Adapter adapter = new Adapter(getSupportFragmentManager());

        // The fragment and its title are added together, so the adapter's two lists stay
        // index-aligned.
        adapter.addFragment(FragmentStoreTab.newInstance("AR Books"), "AR Books");
        viewPager.setAdapter(adapter);
    }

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

        // Only the trimmed text counts, so a field of spaces is treated as empty and the keyboard
        // action becomes DONE.
        String query = newText.trim();
        if (query.equals("")) {
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        return false;
    }

    private void performSearch(String query) {
        DataHolder.getInstance().setQuery(query);
        Intent intent = new Intent(context, CatalogActivity.class);
        intent.putExtra("query", query);
        intent.putExtra("action_type", "search");
        // The query itself is reused as the catalog screen's title.
        intent.putExtra("catalog_title", query);
        intent.putExtra("search_type", 2);
        intent.putExtra("search_from", search_from);
        startActivity(intent);
    }

    private boolean isPreparedForSearching(String query) {
        query = query.trim();
        // A query of only whitespace, such as "   ", trims to length 0 and is not searched.
        return query.length() == 0 ? false : true;
    }

    @Override
    public void onBackPressed() {
        // Launches MainActivity in a fresh task, as the up button does; only the final setFlags
        // value applies.
        Intent intent = new Intent(StoreActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    public CharSequence getQueryHint(int tabIndex) {
        String hint_text = "";
        // Any index other than 0 yields the AR Books hint.
        if (tabIndex == 0) {
            hint_text = "Search Books";
        } else {
            hint_text = "Search AR Books";
        }

        return hint_text;
    }

    /**
     * Pager adapter backed by two parallel lists. Position n returns the n-th fragment and the
     * n-th title, so the lists must grow only through addFragment.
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
}
