/*
 * Drives a multi-part fill-up campaign from launch to grading. choose picks each part's answer by
 * opening the part's option dialog and touching an option, and btCheck grades the question by
 * colouring each part's answer field. endTest sets up a timed test of two questions, answers the
 * first right and leaves the second empty. The end dialog then appears with a score of one out of
 * two, and the following tests press its Yes and No buttons. The last two tests show that a
 * campaign with no directory, no JSON or a non-numeric play_mode opens nothing.
 */
package com.garriza.campaign158;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C158: questions made of parts; each fill-up part's option is picked from a list and checked. */
@RunWith(RobolectricTestRunner.class)
public class MultiPartCampaignTest {

    @Test
    public void campaignOpensOnTheFirstQuestionAndMarksARightAndAWrongPart() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page158',campaigns:["
                + "{campaign_type:158,campaign_name:'Sums',exercises:[{question_heading:'Pick the answers',"
                + "question:{question_number:1,parts:[{question_text:'1 + 1 =',options:['2','3'],right_answer:1},"
                + "{question_text:'2 + 2 =',options:['3','4'],right_answer:2}]}}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the list lay out and bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sums", main.getTitle().toString());
        RecyclerView parts = main.findViewById(R.id.recyclerView);
        // Row 0 of the list is the question heading, and the parts follow from row 1.
        assertEquals("Pick the answers", text(parts, 0, R.id.tvAboutExercise));
        assertEquals("1 + 1 =", text(parts, 1, R.id.tvPartText));
        // A part shows this placeholder until one of its options is chosen.
        assertEquals("Select Option", text(parts, 1, R.id.tvPartAnswer));

        // Both parts get option 0. right_answer is one-based, so 1 means "2" for the first part
        // (right) and 2 means "4" for the second, which makes "3" wrong.
        choose(parts, 1, 0);
        choose(parts, 2, 0);
        assertEquals("2", text(parts, 1, R.id.tvPartAnswer));
        // btCheck runs the grading, and idling lets the list rebind with the new colours.
        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getResources().getColor(R.color.right_ans_color158), color(parts, 1));
        assertEquals(main.getResources().getColor(R.color.wrong_ans_color158), color(parts, 2));
    }

    /** Plays a test of two questions (the first answered right) to its end. */
    private static MainActivity endTest() throws Exception {
        // The result holder is shared state, so it is cleared to keep answers from an earlier test
        // out of this one.
        DataHolderResult.setInstance(null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // play_mode 2 makes this a test, and total_test_time 5 is expected to show as 05:00 on the
        // timer.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page158',campaigns:["
                + "{campaign_type:158,campaign_id:158,play_mode:2,total_test_time:5,exercises:["
                + "{question_heading:'One',question:{question_number:1,parts:[{question_text:'1 + 1 =',options:['2','3'],right_answer:1}]}},"
                + "{question_heading:'Two',question:{question_number:2,parts:[{question_text:'2 + 2 =',options:['3','4'],right_answer:2}]}}]}]}"));
        // Empty help and content paths are passed, and the page directory is given directly.
        CampaignManager.doAction(page, MyUtils.getTagDirPath(7, "page158"), tag.getCampaigns().get(0), tag, "", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("05:00", ((TextView) main.findViewById(R.id.tvTestTime)).getText().toString());
        choose((RecyclerView) main.findViewById(R.id.recyclerView), 1, 0);
        // Checking the first question, which was answered right, moves on to the second.
        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the second question with nothing chosen ends the test, leaving one right answer
        // out of two.
        main.findViewById(R.id.btCheck).performClick();
        return main;
    }

    @Test
    public void aTestEndsOnItsScore() throws Exception {
        MainActivity main = endTest();
        // Yes on the end dialog starts ResultActivity, which shows the score as 1/2 and 50%.
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Total Score 1/2  (50%)", ((TextView) result.findViewById(com.garriza.result.R.id.btnScore)).getText().toString());
    }

    @Test
    public void noOnTheEndDialogClosesTheTestStoredOnce() throws Exception {
        MainActivity main = endTest();
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("The test is over", ((TextView) end.findViewById(com.garriza.result.R.id.tv_title)).getText().toString());
        assertEquals("Do you want to see your result?", ((TextView) end.findViewById(com.garriza.result.R.id.tv_message)).getText().toString());
        // No closes the test screen instead of opening the result.
        end.findViewById(com.garriza.result.R.id.btnNo).performClick();
        assertTrue(main.isFinishing());
        // Runs the database work queued at the end of the test before the stored history is read.
        AccountScreensTest.runDbService();
        // Exactly one TestResult entry must be stored for campaign id 158.
        assertEquals(1, new JSONObject(new DBSource().getTestHistoryData(main, 158)).getJSONArray("TestResult").length());
    }

    @Test
    public void aCampaignWithoutDirectoryOrJsonOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(158);
        // The type is set but there is no JSON.
        CampaignManager.doAction(page, "/pages/1/", campaign, new Tag(), "/help/", "/app/");
        campaign.setJsonObject(new JSONObject("{exercises:[]}"));
        // JSON is now present but the page directory path is empty.
        CampaignManager.doAction(page, "", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aCampaignWithAWrongValueOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(158);
        // play_mode holds text where a number is expected.
        campaign.setJsonObject(new JSONObject("{campaign_name:'Sums',play_mode:'two',exercises:[]}"));
        CampaignManager.doAction(page, "/pages/1/", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static TextView view(RecyclerView list, int row, int id) {
        // Rows must already be bound, since findViewHolderForAdapterPosition returns null for a
        // row that is not laid out.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        return view(list, row, id).getText().toString();
    }

    private static int color(RecyclerView list, int row) {
        // Graded fields carry a plain ColorDrawable background, whose colour is read back here.
        return ((ColorDrawable) view(list, row, R.id.tvPartAnswer).getBackground()).getColor();
    }

    /** Opens the part's option list and touches its option at listed position. */
    private static void choose(RecyclerView list, int row, int option) {
        view(list, row, R.id.tvPartAnswer).performClick();
        // The option dialog appears after a posted step, so 100 ms are run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The dialog's content view is the RecyclerView of options.
        RecyclerView options = (RecyclerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        long now = SystemClock.uptimeMillis();
        // The option is picked with a bare ACTION_DOWN on its text view, not with a click.
        options.getChildAt(option).findViewById(R.id.tvMathOptionsTextView)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
