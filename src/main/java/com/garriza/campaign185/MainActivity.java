/*
 * Shows one PagerItemFragment per exercise in a ViewPager with arrow buttons. onCreate reads the
 * mode from DataHolder, records test or learning mode in DataHolderResult and builds the pages.
 * Each page change updates the arrows and restarts the one-minute help-video wait. In test mode, a
 * countdown from ExerciseTest runs, and when it ends it presses the shown page's btCheck.
 * storeResult records each page's test once and cancels that countdown when all pages are stored.
 * The help wait is cancelled in onStop and started fresh in onRestart.
 */
package com.garriza.campaign185;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.ExerciseTest;
import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.result.DataHolderResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * One grid page per exercise with arrows between them. Mode 2 makes it a test (the page's button
 * gives the score and stores the page's test once; its time counts down until every page has its
 * result and, run out, presses the shown page's button), any other a learning round (the button
 * checks). Left a minute on one clue, the help video plays.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One minute in milliseconds; it is also the tick interval, so only onFinish does anything.
     */
    private static final long HELP_VIDEO_DELAY = 60000;
    private CampData campData;
    private ViewPager pager;
    private ImageButton leftSwipe, rightSwipe;
    private CountDownTimer helpVideoCountDownTimer, testCountDownTimer;
    /** When the test started, for the stored test. */
    Date startTime;
    /** The pages whose result is stored. */
    private final Set<Integer> resulted = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // Only mode 2 is a test; every other value runs a learning round.
        boolean test = DataHolder.getInstance().getExerciseMode() == 2;
        DataHolderResult.getInstance().setTestMode(test);
        DataHolderResult.getInstance().setLearnMode(!test);
        setContentView(R.layout.activity_main185);
        setTitle(Html.fromHtml(campData.getCampaignName()));
        leftSwipe = findViewById(R.id.ibLeft);
        rightSwipe = findViewById(R.id.ibRight);
        leftSwipe.setOnClickListener(this);
        rightSwipe.setOnClickListener(this);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The state adapter may destroy off-screen fragments and call this again, building
                // a new fragment from the same exercise.
                return PagerItemFragment.newInstance(campData.getExercises().get(position));
            }

            @Override
            public int getCount() {
                return campData.getExercises().size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showArrows();
                resetHelpVideoCountDownTimer();
            }
        });
        showArrows();
        resetHelpVideoCountDownTimer();
        if (test) {
            startTime = new Date();
            // When the time runs out, the Runnable clicks the shown page's btCheck, so grading
            // follows the same path as a manual press. For a position already shown,
            // instantiateItem returns the fragment that is already there.
            testCountDownTimer = ExerciseTest.countDown((TextView) findViewById(R.id.tvTestTime), DataHolder.getInstance().getTestTimeValue(), new Runnable() {
                @Override
                public void run() {
                    ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.btCheck).performClick();
                }
            });
        }
    }

    private void showArrows() {
        leftSwipe.setVisibility(pager.getCurrentItem() == 0 ? View.INVISIBLE : View.VISIBLE);
        rightSwipe.setVisibility(pager.getCurrentItem() == campData.getExercises().size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any registered view other than ibRight moves back one page; ViewPager also clamps the
        // index to its page range.
        pager.setCurrentItem(pager.getCurrentItem() + (v.getId() == R.id.ibRight ? 1 : -1));
    }

    /** Stores the shown page's result once; the time stops once every page has its result. */
    void storeResult(ArrayList<Integer> answers) {
        // A page already stored returns here, so a second press, or the timeout after a manual
        // press, stores nothing more. The page counted is the one on screen at call time.
        if (!resulted.add(pager.getCurrentItem())) return;
        ExerciseTest.store(this, answers, startTime, DataHolder.getInstance().getBookId(), DataHolder.getInstance().getTrackableName());
        // For example, with 3 exercises, once pages 0, 2 and 1 are stored the size reaches 3 and
        // the test time stops.
        if (resulted.size() == campData.getExercises().size()) testCountDownTimer.cancel();
    }

    /** Starts the wait for the help video again. */
    public void resetHelpVideoCountDownTimer() {
        if (helpVideoCountDownTimer != null) {
            // Cancels the old wait so two help timers never run at once.
            helpVideoCountDownTimer.cancel();
        }
        final VideoHelp185Model help = DataHolder.getInstance().getVideoHelp185Model();
        // With no help model, or no file at its path, no timer starts and the video never plays.
        if (help == null || !new File(help.getMoviePath()).exists()) {
            return;
        }
        helpVideoCountDownTimer = new CountDownTimer(HELP_VIDEO_DELAY, HELP_VIDEO_DELAY) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Builds a Movie marked as a help video, with the campaign's orientation, for
                // campaign8's FullscreenPlayback under the "movie" extra.
                Movie movie = new Movie();
                movie.setMoviePath(help.getMoviePath());
                movie.setHelp_video_orientation(campData.getHelp_video_orientation());
                movie.setIsHelpVideo(1);
                startActivity(new Intent(MainActivity.this, FullscreenPlayback.class).putExtra("movie", movie));
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The wait pauses while the activity is hidden; onRestart then begins a fresh full minute.
        if (helpVideoCountDownTimer != null) {
            helpVideoCountDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resetHelpVideoCountDownTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The test time is cancelled only here, so it keeps counting while the activity is
        // stopped.
        if (testCountDownTimer != null) {
            testCountDownTimer.cancel();
        }
    }
}
