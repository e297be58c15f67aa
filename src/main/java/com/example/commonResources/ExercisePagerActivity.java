/*
 * Base for exercise screens: subclasses give the page count, the page fragments and what the
 * action button does. setUpPager wires the pager, both arrows and the action button to onClick. It
 * also keeps the arrows hidden at the first and last page. When a test is running, each action
 * reports an answer to exerciseTest and moves one page on. Both audio players stop when the screen
 * stops.
 */
package com.example.commonResources;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A campaign's pages in viewPager: the ibLeft/ibRight arrows move between them (hidden at the ends), the action
 * button (Check, Reset) acts on the page shown, in a test (exerciseTest) then moves on to the next; both players
 * stop with the screen.
 */
public abstract class ExercisePagerActivity extends ExerciseTestActivity implements View.OnClickListener {

    /**
     * Protected so subclasses can page and refresh, as MainActivity's showQuestion does.
     */
    protected ViewPager pager;
    protected FragmentStatePagerAdapter pagerAdapter;

    protected abstract int count();

    protected abstract Fragment page(int position);

    protected abstract void onAction(Fragment shown);

    /** A page came up by paging. */
    protected void onPageShown(int position) {
        // Subclasses overriding this drop the PlayingAudio2 reset unless they call super.
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    /**
     * Call after setContentView: the layout needs viewPager, ibLeft, ibRight and the view given as
     * actionId.
     */
    protected void setUpPager(int actionId) {
        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return page(position);
            }

            @Override
            public int getCount() {
                return count();
            }

            @Override
            public int getItemPosition(Object object) {
                // Every page is treated as changed, so notifyDataSetChanged rebuilds them all from
                // page().
                return POSITION_NONE;
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Called only when the page changes, not for the page shown at start.
                onPageShown(position);
                showArrows();
            }
        });
        findViewById(R.id.ibLeft).setOnClickListener(this);
        findViewById(R.id.ibRight).setOnClickListener(this);
        findViewById(actionId).setOnClickListener(this);
        // Sets the arrows for the first page, for which no page change fires.
        showArrows();
    }

    private void showArrows() {
        int position = pager.getCurrentItem();
        findViewById(R.id.ibLeft).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // With no pages the right arrow is hidden too, since 0 >= -1.
        findViewById(R.id.ibRight).setVisibility(position >= pagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (pagerAdapter.getCount() > 0) {
            // Returns the fragment already shown at the current position, so the action acts on
            // that page.
            onAction((Fragment) pagerAdapter.instantiateItem(pager, pager.getCurrentItem()));
            if (exerciseTest != null) {
                // May end the test; on the last page the move below leaves the pager where it is,
                // as ViewPager limits the index to its pages.
                exerciseTest.answered();
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both shared players are reset whenever the screen is no longer visible.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
