/*
 * Runs the pronunciation pages. A ViewPager builds one AudioFragment per exercise, the adapter
 * records live fragments by position, and selecting a page plays that word's model recording
 * through the shared PlayingAudio player. Before playback the page is put back to its starting
 * state. When playback finishes, or at once if there is no recording, its controls are updated.
 * Pausing the activity or selecting another page stops the current sound.
 */
package com.garriza.campaign144;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.PlayingAudio;

import java.util.ArrayList;

/**
 * The words of the "camp_data" campaign in a pager, one AudioFragment each. A page plays its model
 * recording when it is shown; when that ends the page's controls are enabled.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Pages the adapter currently holds, keyed by position. playPageAudio and its completion
     * callback can only reach a page through this map.
     */
    private final SparseArray<AudioFragment> fragments = new SparseArray<>();
    private ArrayList<Exercise> exercises;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camp144_activity_main);
        final CampaignContent content = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = content.getExercises();
        getSupportActionBar().setTitle(content.getCampaign_name());
        getSupportActionBar().setSubtitle(DataHolder.getInstance().getExerciseTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ViewPager pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return AudioFragment.newFragment(exercises.get(position), position, content.getCampaign_name());
            }

            @Override
            public int getCount() {
                return exercises.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The pager, not the activity, decides when fragments exist, so both instantiation
                // and destruction are intercepted to keep the map in step.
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
                playPageAudio(position);
            }
        });
        // onPageSelected does not fire for the first page, and its fragment exists only after the
        // pager's first layout, so page 0 is started from a posted task.
        pager.post(new Runnable() {
            @Override
            public void run() {
                playPageAudio(0);
            }
        });
    }

    private void playPageAudio(final int position) {
        // Only one recording plays at a time; the previous page's sound is cut before the new one
        // starts.
        stopPreviousPlayingAudio();
        AudioFragment fragment = fragments.get(position);
        if (fragment != null && fragment.getView() != null) {
            fragment.updateViewInit();
        }
        MediaPlayer.OnCompletionListener done = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The page is looked up again at completion because it may have been destroyed or
                // recreated while the recording played. A missing page or view is skipped.
                AudioFragment fragment = fragments.get(position);
                if (fragment != null && fragment.getView() != null) {
                    fragment.updateView();
                }
            }
        };
        String uri = exercises.get(position).getPre_recorded_audio_uri();
        if (uri.equals("")) {
            // With no recording, the completion path runs directly so the page is usable at once.
            done.onCompletion(null);
        } else {
            PlayingAudio.getInstance().playMediaPlayer(uri, done);
        }
    }

    public void stopPreviousPlayingAudio() {
        PlayingAudio.getInstance().resetMediaPlayer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreviousPlayingAudio();
    }
}
