/*
 * Base for audio card screens: subclasses supply the page count, the fragments and how to stop or
 * reset a fragment's audio. setUpPager wires a state pager whose live fragments are tracked by
 * position. The tracked fragments are used to stop all audio on a page change, on pause and before
 * a reset. The reset item's enabled state is kept in a flag, and the menu is rebuilt whenever the
 * flag changes.
 */
package com.example.commonResources;

import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A campaign's question cards in a pager, one audio fragment each. The reset item deletes the shown
 * card's recording; it is disabled while a recording runs.
 */
public abstract class AudioPagerActivity<F extends Fragment> extends AppCompatActivity {
    /**
     * Live fragments by page position, added in instantiateItem and removed in destroyItem, so it
     * holds only the pages the pager currently keeps.
     */
    private final SparseArray<F> fragments = new SparseArray<>();
    private ViewPager pager;
    /**
     * Read only when the menu is built, so changes go through enableResetButton or
     * disableResetButton, which rebuild the menu.
     */
    private boolean resetEnabled = true;

    protected abstract F newFragment(int position);

    protected abstract int getPageCount();

    protected abstract void stopAudio(F fragment);

    protected abstract void resetRecording(F fragment);

    /**
     * Call after setContentView: it needs an action bar and a view with id viewPager.
     */
    protected void setUpPager(String name) {
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = findViewById(R.id.viewPager);
        // Only the page in front is resumed; its neighbours are kept but stay below resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return newFragment(position);
            }

            @Override
            public int getCount() {
                return getPageCount();
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                // The superclass returns either the restored fragment or a new one from getItem;
                // either way it is recorded here.
                F fragment = (F) super.instantiateItem(container, position);
                fragments.put(position, fragment);
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Dropped before the superclass removes it so stopAllAudio never reaches a removed
                // fragment.
                fragments.remove(position);
                super.destroyItem(container, position, object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops every kept fragment, including the page just selected.
                stopAllAudio();
            }
        });
    }

    private void stopAllAudio() {
        for (int i = 0; i < fragments.size(); i++) {
            stopAudio(fragments.valueAt(i));
        }
    }

    public void enableResetButton() {
        resetEnabled = true;
        invalidateOptionsMenu();
    }

    public void disableResetButton() {
        resetEnabled = false;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem resetItem = menu.add(Menu.NONE, R.id.action_reset_page, Menu.NONE, R.string.recordings_reset);
        resetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A running recording has called disableResetButton, so the item is greyed out until
        // enableResetButton.
        resetItem.setEnabled(resetEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset_page) {
            // All audio stops first so the recording being deleted is not in use.
            stopAllAudio();
            resetRecording(fragments.get(pager.getCurrentItem()));
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            // The home arrow acts like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops every kept fragment's audio.
        stopAllAudio();
    }
}
