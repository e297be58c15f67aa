/*
 * Pages through a mixed set of campaign exercises. onCreate reads the CampaignContent from the
 * intent and finishes at once if it or its campaign list is missing. It then fills a ViewPager
 * from ExercisePagerAdapter. Swipes and arrow taps both end in onPageSelected, which stops page
 * audio and updates the arrows. The Check button hands grading to the current page's fragment
 * according to its concrete type.
 */
package com.garriza.campaign181;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.result.DataHolderResult;

/**
 * The mixed test ("camp_data"): one page per exercise, each shown by the fragment of its own
 * campaign type (ExercisePagerAdapter). Check grades the shown page as that type does; a 176
 * page grades itself when a row is picked.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private CampaignContent campData;
    private ViewPager pager;
    private ExercisePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getCampaigns() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main181);
        getSupportActionBar().setTitle(campData.getCampaign_name());
        // These flags go into the shared DataHolderResult singleton, so every page here runs in
        // learning mode rather than test mode.
        DataHolderResult.getInstance().setLearnMode(true);
        DataHolderResult.getInstance().setTestMode(false);
        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new ExercisePagerAdapter(getSupportFragmentManager(), this, campData.getCampaigns());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stops audio from the page being left before the new page starts.
                PlayingAudio2.getInstance().resetMediaPlayer();
                showArrows();
            }
        });
        findViewById(R.id.ibLeft).setOnClickListener(this);
        findViewById(R.id.ibRight).setOnClickListener(this);
        findViewById(R.id.btCheck).setOnClickListener(this);
        showArrows();
    }

    private void showArrows() {
        int position = pager.getCurrentItem();
        findViewById(R.id.ibLeft).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // Using >= means an empty adapter (count 0) hides the right arrow too.
        findViewById(R.id.ibRight).setVisibility(position >= pagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            // Changing the page fires onPageSelected, which resets audio and updates the arrows.
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view.getId() == R.id.btCheck) {
            // A page of any type not listed below, or a null page, makes Check do nothing.
            Fragment page = pagerAdapter.getFragment(pager.getCurrentItem());
            if (page instanceof com.example.campaign153.ExerciseFragment)
                ((com.example.campaign153.ExerciseFragment) page).onCheckButtonClick();
            else if (page instanceof com.garriza.campaign171.PagerItemFragment)
                ((com.garriza.campaign171.PagerItemFragment) page).onCheckButtonClick();
            else if (page instanceof com.garriza.campaign109.PagerItemFragment)
                ((com.garriza.campaign109.PagerItemFragment) page).onCheckButtonClick();
            else if (page instanceof com.garriza.campaign118.PagerItemFragment)
                ((com.garriza.campaign118.PagerItemFragment) page).onCheckButtonClick();
            else if (page instanceof com.garriza.campaign158.PagerItemFragment)
                ((com.garriza.campaign158.PagerItemFragment) page).onCheckButtonClick();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both players are reset because different page types may play through either one.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
