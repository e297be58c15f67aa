package com.garriza.campaign195;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * The question cards of the "camp_data" campaign in a pager, one AudioFragment each. The reset item
 * deletes the shown card's recording; it is disabled while a recording runs.
 */
public class MainActivity extends AppCompatActivity {
    private final SparseArray<AudioFragment> fragments = new SparseArray<>();
    private ViewPager pager;
    private boolean resetEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp195_activity_main);
        CampaignContent content = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        final ArrayList<Exercise> exercises = content.getExercises();
        final String name = content.getCampaign_name();
        getSupportActionBar().setTitle(name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return AudioFragment.newFragment(exercises.get(position), position, name);
            }

            @Override
            public int getCount() {
                return exercises.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AudioFragment fragment = (AudioFragment) super.instantiateItem(container, position);
                fragments.put(position, fragment);
                return fragment;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                fragments.remove(position);
                super.destroyItem(container, position, object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                stopAllAudio();
            }
        });
    }

    private void stopAllAudio() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.valueAt(i).stopAudio();
            fragments.valueAt(i).stopAudioForAnsReplay();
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
        resetItem.setEnabled(resetEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_reset_page) {
            stopAllAudio();
            AudioFragment fragment = fragments.get(pager.getCurrentItem());
            fragment.deletePreDownloadedFile();
            fragment.isUserAudioRecorded();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAllAudio();
    }
}
