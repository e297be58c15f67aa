package com.garriza.campaign158;

import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.result.DataHolderResult;

import java.util.ArrayList;

/**
 * Pages through the exercises of "camp_data" (one PagerItemFragment each) with arrow buttons;
 * Check checks the page shown. Play mode 2 is a test, any other value learn mode. A page plays its
 * question heading audio when it comes up.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<Exercise> exercises;
    private ViewPager pager;
    private ImageButton ibLeft;
    private ImageButton ibRight;
    private SparseArray<PagerItemFragment> fragments = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main158);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExercises();
        setTitle(Html.fromHtml(campData.getCampaignName()));
        DataHolderResult.getInstance().setTestMode(campData.getPlayMode() == 2);
        DataHolderResult.getInstance().setLearnMode(campData.getPlayMode() != 2);
        RecyclerViewAdapter.showRightAns = false;
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        findViewById(R.id.btCheck).setOnClickListener(this);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PagerItemFragment.newInstance(exercises.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object fragment = super.instantiateItem(container, position);
                fragments.put(position, (PagerItemFragment) fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return exercises.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        showPage(0);
    }

    private void showPage(int position) {
        ibLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        ibRight.setVisibility(position >= exercises.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
        if (position < exercises.size() && exercises.get(position).getQuestion_heading_audio_uri() != null) {
            PlayingAudio2.getInstance().playMediaPlayer(exercises.get(position).getQuestion_heading_audio_uri(), null);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view.getId() == R.id.btCheck) {
            fragments.get(pager.getCurrentItem()).onCheckButtonClick();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }
}
