/*
 * Answers are read straight from each Exercise's Question model and handed to ExerciseTest through
 * the Questions callbacks. The static registeredFragments map, which ExercisePagerAdapter fills,
 * lets Check and showQuestion reach the live page fragments. The mode flags are written to
 * DataHolderResult before any page is shown. showPage runs for the first page and on every page
 * change, and both shared audio players are reset when the activity stops.
 */
package com.garriza.campaign118;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CampUtils;
import com.example.commonResources.ExerciseTest;
import com.example.commonResources.ExerciseTestActivity;
import com.example.commonResources.PlayingAudio;
import com.example.commonResources.PlayingAudio2;
import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;
import com.garriza.result.DataHolderResult;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the questions of "camp_data" with arrow buttons; Check checks the page shown.
 * Mode 2 is a test (ExerciseTest: its time counts down, it ends on its result and is stored; a
 * result row comes back with the answers graded), any other value learn mode. The campaign's intro
 * video plays once first, and a page plays its heading audio when it comes up.
 */
public class MainActivity extends ExerciseTestActivity implements View.OnClickListener, ExerciseTest.Questions {

    /** The pages ExercisePagerAdapter made, by position. */
    static SparseArray<Fragment> registeredFragments = new SparseArray<>();
    private ArrayList<Exercise> exercises;
    private ViewPager pager;
    private ImageButton ibLeft;
    private ImageButton ibRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main118);
        CampData campData = getIntent().getParcelableExtra(CampaignLauncher.CAMPDATA);
        exercises = campData.getExercises();
        setTitle(Html.fromHtml(campData.getCampaignName()));
        DataHolderResult.getInstance().setCampaignType(118);
        // Test and learn flags come from the same exercise mode as opposites, so exactly one is
        // true.
        DataHolderResult.getInstance().setTestMode(DataHolder.getInstance().getExerciseMode() == 2);
        DataHolderResult.getInstance().setLearnMode(DataHolder.getInstance().getExerciseMode() != 2);
        // This static flag outlives earlier instances that showQuestion may have left set, so it
        // is cleared at every start.
        RecyclerViewAdapter.showRightAns = false;
        ibLeft = findViewById(R.id.ibLeft);
        ibRight = findViewById(R.id.ibRight);
        ibLeft.setOnClickListener(this);
        ibRight.setOnClickListener(this);
        findViewById(R.id.btCheck).setOnClickListener(this);
        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new ExercisePagerAdapter(getSupportFragmentManager(), exercises));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The page-change listener does not fire for the initial page, so page 0 is set up here.
        showPage(0);
        if (DataHolder.getInstance().getExerciseMode() == 2) {
            // The activity is passed both as the host and as the Questions source that the test
            // reads answers from.
            exerciseTest = new ExerciseTest(this, this, findViewById(R.id.tvTestTime), DataHolder.getInstance().getTestTimeValue(),
                    DataHolder.getInstance().getBookId(), DataHolder.getInstance().getTrackableName());
            exerciseTest.start();
        }
        // The intro video URI is treated as a local file path, and the video plays only if that
        // file exists and DataHolder reports that it has not played yet.
        if (campData.getVideo_uri() != null && new File(campData.getVideo_uri()).exists() && !DataHolder.getInstance().isVideoPlayed()) {
            startActivity(new Intent(this, VideoViewActivity118.class).putExtra(VideoViewActivity118.VIDEO_URI, campData.getVideo_uri()));
        }
    }

    private void showPage(int position) {
        ibLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        // The right arrow hides on the last page, so with a single exercise both arrows are
        // hidden.
        ibRight.setVisibility(position >= exercises.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // Both players are reset on every page change, so the previous page's audio stops even
        // when the new page has no heading audio.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
        // The heading audio must be a valid local file path that exists.
        if (position < exercises.size() && CampUtils.isStringValid(exercises.get(position).getHeading_audio())
                && new File(exercises.get(position).getHeading_audio()).exists()) {
            PlayingAudio2.getInstance().playMediaPlayer(exercises.get(position).getHeading_audio(), null);
        }
    }

    /**
     * The arrows move one page; ViewPager clamps the index, and the arrows are hidden at the ends.
     * Check requires the current page to be registered and to be a PagerItemFragment.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibLeft) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        } else if (view.getId() == R.id.ibRight) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (view.getId() == R.id.btCheck) {
            ((PagerItemFragment) registeredFragments.get(pager.getCurrentItem())).onCheckButtonClick();
            // In test mode each Check press is reported to ExerciseTest after the page has checked
            // itself.
            if (exerciseTest != null) exerciseTest.answered();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping, including when the intro video or any other activity covers this one, silences
        // both shared players.
        PlayingAudio.getInstance().resetMediaPlayer();
        PlayingAudio2.getInstance().resetMediaPlayer();
    }

    @Override
    public int count() {
        return exercises.size();
    }

    /** 1 right, 0 wrong, -1 not checked. */
    @Override
    public int answer(int question) {
        Question q = exercises.get(question).getQuestion();
        // isQuesChecked is tested first, so correctness counts only once the question has been
        // checked.
        return !q.isQuesChecked() ? -1 : q.isCorrectlyAttempted() ? 1 : 0;
    }

    @Override
    public String text(int question) {
        return exercises.get(question).getQuestion().getQuestionText();
    }

    @Override
    public void clearAnswers() {
        // Empties each answer list and clears both flags, so afterwards answer() returns -1 for
        // every question.
        for (Exercise exercise : exercises) {
            exercise.getQuestion().getUserAnswer().clear();
            exercise.getQuestion().setQuesChecked(false);
            exercise.getQuestion().setCorrectlyAttempted(false);
        }
    }

    /** The options of a checked question show right or wrong once the answers are shown; pages already made bind again. */
    @Override
    public void showQuestion(int question) {
        // Copies the test's current answers-shown state, which can turn the marks off as well as
        // on.
        RecyclerViewAdapter.showRightAns = ExerciseTest.isAnswersShown();
        for (Exercise exercise : exercises) {
            for (Option option : exercise.getQuestion().getOptions()) {
                // When answers are shown, every option of a checked question is set checked;
                // otherwise all options are cleared.
                option.setChecked(ExerciseTest.isAnswersShown() && exercise.getQuestion().isQuesChecked());
            }
        }
        for (int i = 0; i < registeredFragments.size(); i++) {
            View page = registeredFragments.valueAt(i).getView();
            // Each registered page's root view is taken to be a RecyclerView; a page without a
            // view yet binds fresh when it is created.
            if (page != null) ((RecyclerView) page).getAdapter().notifyDataSetChanged();
        }
        // Jumps to the requested question only after the pages have been rebound.
        pager.setCurrentItem(question);
    }
}
