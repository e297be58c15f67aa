/*
 * Tests campaign type 109, fill in the blanks, in practice, timed test and learn mode, and with a
 * help video. Each test builds the page's Tag through run, which joins the given fields to
 * QUESTIONS and calls CampaignManager.doAction, then opens the started activity from the recorded
 * intent. openTest opens a timed test with an empty result holder. score confirms the end dialog
 * and reads the score from ResultActivity. idle moves the main looper on by 100 ms so posted work
 * runs between steps.
 */
package com.garriza.campaign109;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.DataHolderResult;
import com.garriza.result.ResultActivity;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.AccountScreensTest;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** C109: fill-in-the-blanks; Check marks each blank right or wrong. */
@RunWith(RobolectricTestRunner.class)
public class FillInTheBlanksCampaignTest {

    /**
     * Two questions with three blanks in all; the score counts questions, so a test scores out of
     * 2.
     */
    private static final String QUESTIONS = "questions:[{exercise_type:1,validation_type:2,question:'A ___ barks, a ___ meows.',"
            + "total_blanks:2,right_answers:['dog','cat']},{exercise_type:1,validation_type:2,question:'A ___ moos.',total_blanks:1,right_answers:['cow']}]";

    @Test
    public void campaignOpensOnTheFirstQuestionAndMarksARightAndAWrongBlank() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // With no play_mode field the campaign opens as practice, where Check colours each blank.
        run(page, "about_exercise:'Fill in the blanks'");

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // The title comes from campaign_list_title, which run always adds.
        assertEquals("Animals", main.getTitle().toString());
        assertEquals("Fill in the blanks", ((TextView) main.findViewById(R.id.tvExerciseHeading)).getText().toString());
        assertEquals("A ___ barks, a ___ meows.", ((TextView) main.findViewById(R.id.tvQuestion)).getText().toString());
        LinearLayout blanks = main.findViewById(R.id.llBlanks);
        assertEquals(2, blanks.getChildCount());

        ((EditText) blanks.getChildAt(0)).setText(" Dog ");
        ((EditText) blanks.getChildAt(1)).setText("rat");
        main.findViewById(R.id.btCheck).performClick();
        idle();

        assertEquals(main.getResources().getColor(R.color.right_ans_color109), ((ColorDrawable) blanks.getChildAt(0).getBackground()).getColor());
        assertEquals(main.getResources().getColor(R.color.wrong_ans_color109), ((ColorDrawable) blanks.getChildAt(1).getBackground()).getColor());
    }

    @Test
    public void aTestCountsDownAndEndsOnItsScore() throws Exception {
        // total_test_time 1 shows as '01:00', so the time is given in minutes.
        MainActivity main = openTest().get();
        assertEquals("01:00", ((TextView) main.findViewById(R.id.tvTestTime)).getText().toString());
        LinearLayout blanks = main.findViewById(R.id.llBlanks);
        ((EditText) blanks.getChildAt(0)).setText("dog");
        ((EditText) blanks.getChildAt(1)).setText("cat");
        // In a test, Check moves on to the next question instead of colouring the blanks.
        main.findViewById(R.id.btCheck).performClick();
        idle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // Check on the last question ends the test and shows the end dialog that score confirms.
        main.findViewById(R.id.btCheck).performClick();
        // The first question has both blanks right and the second was left empty: 1 of 2
        // questions, 50%.
        assertEquals("Total Score 1/2  (50%)", score(main));
    }

    @Test
    public void aTestEndsWhenItsTimeIsUp() throws Exception {
        MainActivity main = openTest().get();
        // One minute is the whole test time, so the timer ends the test with nothing answered: 0
        // of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("Total Score 0/2  (0%)", score(main));
    }

    @Test
    public void learnModeFromTheResultPlaysWithoutTimeAndStoresNothing() throws Exception {
        ActivityController<MainActivity> controller = openTest();
        MainActivity main = controller.get();
        // Two Checks with empty blanks end the timed test, so it stores one result.
        main.findViewById(R.id.btCheck).performClick();
        idle();
        main.findViewById(R.id.btCheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The learn-mode button is in the result screen's custom action bar and asks for a yes
        // before it closes the result screen.
        result.getSupportActionBar().getCustomView().findViewById(com.garriza.result.R.id.btn_change_to_learn_mode).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        assertTrue(result.isFinishing());

        // Pausing and resuming the test screen makes it show the learn-mode state: no timer and
        // empty blanks.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.tvTestTime).getVisibility());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // instantiateItem returns the pager's fragment for question 0, whose blanks are checked
        // here.
        LinearLayout blanks = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.llBlanks);
        assertEquals("", ((EditText) blanks.getChildAt(0)).getText().toString());
        ((EditText) blanks.getChildAt(0)).setText("dog");
        main.findViewById(R.id.btCheck).performClick();
        idle();
        // In learn mode Check colours the blank and stays on the same question.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(main.getResources().getColor(R.color.right_ans_color109), ((ColorDrawable) blanks.getChildAt(0).getBackground()).getColor());
        main.findViewById(R.id.ibRight).performClick();
        idle();
        main.findViewById(R.id.btCheck).performClick();
        // Idling a full minute gives any timer left over from the test the chance to end the run
        // and store a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        AccountScreensTest.runDbService();
        // Only the timed run stored a result, so the learn-mode run added nothing to the history
        // for 109.
        assertEquals(1, new JSONObject(new DBSource().getTestHistoryData(main, 109)).getJSONArray("TestResult").length());
    }

    private static ActivityController<MainActivity> openTest() throws Exception {
        // Clears the static result holder so no result from an earlier test is carried into this
        // one.
        DataHolderResult.setInstance(null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // play_mode 2 with total_test_time 1 opens a one-minute timed test.
        run(page, "campaign_id:109,play_mode:2,total_test_time:1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        idle();
        return controller;
    }

    /** Opens the result of the ended test and reads its score. */
    private static String score(MainActivity main) {
        // Confirming the end dialog starts ResultActivity, which is then built from that intent.
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        return ((TextView) result.findViewById(com.garriza.result.R.id.btnScore)).getText().toString();
    }

    @Test
    public void helpVideoPlaysFirstThenItsCloseButtonOpensTheCampaign() throws Exception {
        String help = MyUtils.getHelpVideoPath() + "help/";
        new File(help).mkdirs();
        // An empty file stored under the name CommonAndroidUtilities.md5 gives for help109.mp4,
        // plus '.pdf', in the help folder.
        File stored = new File(help, CommonAndroidUtilities.md5("help109.mp4") + ".pdf");
        new FileOutputStream(stored).close();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        run(page, "help_video_uri:'help109.mp4'");

        Intent intent = shadowOf(page).getNextStartedActivity();
        // With help_video_uri set, the help player opens before the campaign, and a plain
        // help109.mp4 is made beside the stored file.
        assertEquals(FullscreenPlaybackHelp109.class.getName(), intent.getComponent().getClassName());
        assertTrue(new File(help, "help109.mp4").exists());
        FullscreenPlaybackHelp109 player = Robolectric.buildActivity(FullscreenPlaybackHelp109.class, intent).setup().get();
        player.findViewById(R.id.btnClose).performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertTrue(stored.exists());
        // Closing the player starts the campaign and deletes the plain copy, while the stored file
        // stays.
        assertFalse(new File(help, "help109.mp4").exists());
    }

    @Test
    public void aCampaignWithoutDirectoryOrJsonOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(109);
        // A directory but no JSON on the campaign.
        CampaignManager.doAction(page, "/pages/1/", campaign, new Tag(), "/help/", "/app/");
        campaign.setJsonObject(new JSONObject("{" + QUESTIONS + "}"));
        // JSON with both questions but an empty directory path; neither call starts an activity.
        CampaignManager.doAction(page, "", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Runs the page's campaign 109 the way a scan of the page does. */
    private static void run(Activity page, String fields) throws Exception {
        // fields must not end with a comma, because one is added before QUESTIONS.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page109',campaigns:["
                + "{campaign_type:109,campaign_list_title:'Animals'," + fields + "," + QUESTIONS + "}]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
    }

    private static void idle() {
        // Runs main-looper tasks due within 100 ms, enough for posted UI updates, without reaching
        // the one-minute test timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
