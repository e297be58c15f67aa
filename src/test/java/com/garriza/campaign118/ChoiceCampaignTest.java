/*
 * Drives campaign type 118, multiple choice, through open, which builds a two-question campaign in
 * a given mode and returns the started MainActivity. Each question page is a RecyclerView taken
 * from the static MainActivity.registeredFragments. The helpers read a row's item view by adapter
 * position: row 0 holds the heading and question text, and row n holds option n−1. answer taps an
 * option row and presses Check, idling after each step so that posted updates land. Mode 1 marks a
 * choice right or wrong at once; mode 2 shows a countdown and scores on ResultActivity after a
 * confirmation dialog.
 */
package com.garriza.campaign118;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.ResultActivity;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C118: multiple choice; the chosen option is checked and shown right or wrong, or in a test (mode 2) scored on the result. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceCampaignTest {

    @Test
    public void campaignOpensOnTheFirstQuestionAndMarksARightAndAWrongChoice() throws Exception {
        MainActivity main = open(1);
        assertEquals("Colours", main.getTitle().toString());
        RecyclerView first = (RecyclerView) MainActivity.registeredFragments.get(0).getView();
        // Row 0 carries question_heading and question_text, and row 1 is option 0, 'blue'.
        assertEquals("Choose the colour", text(first, 0, R.id.ll_About_Exercise));
        assertEquals("The sky is", text(first, 0, R.id.ll_Question_Text));
        assertEquals("blue", text(first, 1, R.id.ll_Option_Text));

        // Row 1 is option 0, listed in right_answers [0], so it gets the right colour and the
        // right mark.
        answer(main, first, 1);
        assertEquals(main.getResources().getColor(R.color.right_ans_color118), color(first, 1));
        assertEquals(R.drawable.right, resultMark(first, 1));

        // ibRight moves to the second question, whose fragment is registered at index 1.
        main.findViewById(R.id.ibRight).performClick();
        idle();
        RecyclerView second = (RecyclerView) MainActivity.registeredFragments.get(1).getView();
        // Row 1 is 'red', option 0, but right_answers is [1], so it is marked wrong.
        answer(main, second, 1);
        assertEquals(main.getResources().getColor(R.color.wrong_ans_color118), color(second, 1));
        assertEquals(R.drawable.wrong, resultMark(second, 1));
    }

    @Test
    public void aTestCountsDownAndEndsOnItsResultWithTheScore() throws Exception {
        MainActivity main = open(2);
        // total_test_time 5 is shown as 05:00, so the value is read as minutes.
        assertEquals("05:00", ((TextView) main.findViewById(R.id.tvTestTime)).getText().toString());
        // The answers mirror the first test: the first is right and the second wrong.
        answer(main, (RecyclerView) MainActivity.registeredFragments.get(0).getView(), 1);
        main.findViewById(R.id.ibRight).performClick();
        idle();
        answer(main, (RecyclerView) MainActivity.registeredFragments.get(1).getView(), 1);

        // After the last answer, the latest dialog's Yes button starts ResultActivity from the
        // campaign screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // One right out of two gives 1/2 and 50%.
        assertEquals("Total Score 1/2  (50%)", ((TextView) result.findViewById(R.id.btnScore)).getText().toString());
    }

    @Test
    public void aCampaignWithoutDirectoryOrJsonOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(118);
        // The campaign first has a type but no JSON, then gains JSON but gets an empty directory.
        // Neither call may start an Activity.
        CampaignManager.doAction(page, "/pages/1/", campaign, new Tag(), "/help/", "/app/");
        campaign.setJsonObject(new JSONObject("{mode:1,exercises:[]}"));
        CampaignManager.doAction(page, "", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aQuestionWithoutOptionsIsKeptButAnUnreadableRightAnswerOpensNothing() throws Exception {
        // Parsing alone keeps a question that lists no options and gives it an empty option list
        // rather than dropping it.
        assertEquals(0, JSONParser.parseToArrayList(new JSONObject("{mode:1,exercises:[{question:{question_number:1,question_text:'The sky is'}}]}"))
                .getExercises().get(0).getQuestion().getOptions().size());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // right_answers holds the text 'blue' instead of an option index, and with that doAction
        // starts nothing.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page118',campaigns:["
                + "{campaign_type:118,campaign_id:11,mode:1,exercises:[{question:{question_number:1,question_text:'The sky is',"
                + "options:[{option_text:'blue'}],right_answers:['blue']}}]}]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Opens the campaign of two questions (right: the first's option 0, the second's option 1) in the mode. */
    private static MainActivity open(int mode) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Question one's right answer is option 0, 'blue', and question two's is option 1,
        // 'green'. total_test_time is used only in mode 2.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page118',campaigns:["
                + "{campaign_type:118,campaign_id:11,campaign_name:'Colours',mode:" + mode + ",total_test_time:5,exercises:["
                + "{question_heading:'Choose the colour',question:{question_number:1,question_text:'The sky is',"
                + "options:[{option_text:'blue'},{option_text:'green'}],right_answers:[0]}},"
                + "{question:{question_number:2,question_text:'Grass is',options:[{option_text:'red'},{option_text:'green'}],right_answers:[1]}}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the fragments attach and the RecyclerViews lay out before callers read
        // registeredFragments.
        idle();
        return main;
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms, running immediate work and work delayed up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View view(RecyclerView list, int row, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would throw here.
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int row, int id) {
        // Each id names a LinearLayout whose first child is the TextView holding the text.
        return ((TextView) ((LinearLayout) view(list, row, id)).getChildAt(0)).getText().toString();
    }

    private static int color(RecyclerView list, int row) {
        // Option rows are coloured with a ColorDrawable, so its colour int can be compared with
        // the right or wrong colour resource.
        return ((ColorDrawable) view(list, row, R.id.ll_Option_Text).getBackground()).getColor();
    }

    private static int resultMark(RecyclerView list, int row) {
        // Returns the drawable resource the result image's background was created from,
        // R.drawable.right or R.drawable.wrong.
        return shadowOf(view(list, row, R.id.iVResultImage).getBackground()).getCreatedFromResId();
    }

    /** Taps the option in the row and presses Check. */
    private static void answer(MainActivity main, RecyclerView list, int row) {
        // The option is chosen first; Check then grades it.
        view(list, row, R.id.ll_Option_Text).performClick();
        idle();
        main.findViewById(R.id.btCheck).performClick();
        idle();
    }
}
