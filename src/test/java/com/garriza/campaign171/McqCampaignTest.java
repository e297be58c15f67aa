/*
 * Launches a multiple-choice campaign in learn mode (play_mode 0) and test mode (play_mode 1) and
 * checks how options are coloured after btCheck. json builds two questions, scan wraps them into a
 * tag, launch starts MainActivity from the intent the host page records, and page finds a
 * question's fragment view through the pager's adapter. In test mode the result screen's first row
 * sends the user back to that question. There both the chosen wrong option and the right option
 * are coloured. The result holder is cleared before each test because it is shared between
 * screens.
 */
package com.garriza.campaign171;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign171.model.CampData;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.DataHolderResult;
import com.garriza.result.ResultActivity;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** C171: multiple-choice questions, graded at once, or as a test with its result. */
@RunWith(RobolectricTestRunner.class)
public class McqCampaignTest {

    @Before
    public void freshResultState() {
        DataHolderResult.setInstance(null);
    }

    private static String json(int playMode) {
        // right_answers holds zero-based option indexes, so question 1 expects [1], which is "4",
        // and question 2 expects [0], which is "6".
        return "{\"campaign_type\":171,\"campaign_name\":\"Sums\",\"play_mode\":" + playMode + ",\"exercises\":["
                + "{\"question_heading\":\"Pick one\",\"question\":{\"question_number\":1,\"question_text\":\"2+2\","
                + "\"options\":[{\"option_text\":\"3\"},{\"option_text\":\"4\"}],\"right_answers\":[1]}},"
                + "{\"question\":{\"question_number\":2,\"question_text\":\"3+3\","
                + "\"options\":[{\"option_text\":\"6\"},{\"option_text\":\"9\"}],\"right_answers\":[0]}}]}";
    }

    private static Tag scan(Activity page, String json) throws Exception {
        // Wraps the campaign into a tag for book 7 and trackable p171, and launch derives the page
        // directory from these values.
        return CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p171',campaigns:[" + json + "]}"));
    }

    private static ActivityController<MainActivity> launch(String json) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = scan(page, json);
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the controller rather than only the activity, so a test can pause and resume the
        // screen later.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static View page(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem returns the fragment the adapter already holds for that position, and
        // idling first lets the pager create it.
        return ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, position)).getView();
    }

    private static ViewGroup options(MainActivity main, int position) {
        return page(main, position).findViewById(R.id.llOptions);
    }

    private static int color(View option) {
        return ((ColorDrawable) option.getBackground()).getColor();
    }

    private static void answer(MainActivity main, int option) {
        // Picks the option on the page now showing, then presses check.
        options(main, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem()).getChildAt(option).performClick();
        main.findViewById(R.id.btCheck).performClick();
    }

    @Test
    public void learnModeShowsAWrongAndARightAnswer() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = scan(page, json(0));
        // An empty page directory path launches nothing.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "", "");
        assertNull(shadowOf(page).getNextStartedActivity());

        MainActivity main = launch(json(0)).get();
        assertEquals("Sums", main.getSupportActionBar().getTitle().toString());
        assertEquals("Q1. 2+2", ((TextView) page(main, 0).findViewById(R.id.tvQuestionText)).getText().toString());
        // Option 0, "3", is wrong for 2+2 and is coloured as wrong.
        answer(main, 0);
        assertEquals(ContextCompat.getColor(main, R.color.wrong_ans_color171), color(options(main, 0).getChildAt(0)));

        // The forward arrow moves to the second question, where option 0, "6", is right.
        main.findViewById(R.id.ibRight).performClick();
        answer(main, 0);
        assertEquals(ContextCompat.getColor(main, R.color.right_ans_color171), color(options(main, 1).getChildAt(0)));
    }

    @Test
    public void aTestOpensItsResultAndARowLeadsBackToItsQuestionWithTheRightAnswer() throws Exception {
        ActivityController<MainActivity> controller = launch(json(1));
        MainActivity main = controller.get();
        // In a test, checking moves to the next question without grading, and the chosen option
        // keeps the selection colour.
        answer(main, 0);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.selected_option_color171), color(options(main, 0).getChildAt(0)));
        // Answering the last question ends the test and brings up the end dialog.
        answer(main, 0);

        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        Intent resultIntent = shadowOf(main).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, resultIntent).setup().get();
        RecyclerView rows = result.findViewById(com.garriza.result.R.id.rlResultStatus);
        shadowOf(Looper.getMainLooper()).idle();
        // Each result row reads as "Q", then the question number, then the question text.
        assertEquals("Q1 2+2", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        // Tapping a row stores its question index in the shared result holder.
        assertEquals(0, DataHolderResult.getInstance().getIndexOfFragment());

        // After pause and resume the screen is expected to return to question 1 with grading
        // shown: the chosen "3" as wrong and "4" as right.
        controller.pause().resume();
        ViewGroup options = options(main, 0);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(ContextCompat.getColor(main, R.color.wrong_ans_color171), color(options.getChildAt(0)));
        assertEquals(ContextCompat.getColor(main, R.color.right_ans_color171), color(options.getChildAt(1)));
    }

    @Test
    public void aQuestionImageOnASecureAddressIsKeptAsGiven() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Adds an image address to the first question by editing its JSON text.
        Tag tag = scan(page, json(0).replace("\"question_text\":\"2+2\"", "\"question_text\":\"2+2\",\"question_image_uri\":\"https://img.example/sum.png\""));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        // The parsed campaign data travels in the launch intent under CampaignLauncher.CAMPDATA.
        CampData data = shadowOf(page).getNextStartedActivity().getParcelableExtra(CampaignLauncher.CAMPDATA);
        // The address must reach the question unchanged.
        assertEquals("https://img.example/sum.png", data.getExercises().get(0).getQuestion().getQuestionImage());
    }
}
