package com.garriza.campaign176;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;

/**
 * One ExerciseFragment per exercise ("camp_data"); the arrows move between pages, Reset clears
 * the shown page's answer.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private CampaignContent campData;
    private ViewPager pager;
    private FragmentStatePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        if (campData == null || campData.getExercises() == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main176);
        getSupportActionBar().setTitle(campData.getCampaign_name());
        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ExerciseFragment.newFragment(campData.getExercises().get(position));
            }

            @Override
            public int getCount() {
                return campData.getExercises().size();
            }
        };
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PlayingAudio2.getInstance().resetMediaPlayer();
                showArrows();
            }
        });
        findViewById(R.id.ibLeft).setOnClickListener(this);
        findViewById(R.id.ibRight).setOnClickListener(this);
        findViewById(R.id.btReset).setOnClickListener(this);
        showArrows();
    }

    private void showArrows() {
        int position = pager.getCurrentItem();
        findViewById(R.id.ibLeft).setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.ibRight).setVisibility(position >= pagerAdapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view.getId() == R.id.btReset && pagerAdapter.getCount() > 0) {
            ExerciseFragment fragment = (ExerciseFragment) pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
            fragment.resetFragment(fragment.exercise);
            fragment.resetOptions(fragment.exercise);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
