/*
 * Tests the crossword campaign 185 in its check mode (1) and its timed test mode (2), always with
 * two identical pages of a one-row, three-cell grid. Cell 0 is fixed text, and cells 1 and 2 are
 * typed into. Helpers build the campaign JSON, launch MainActivity through CampaignManager as the
 * app does, and reach the current page's fragment, cells and check button. In test mode, answering
 * a page shows a score dialog and adds one history row under 185 in DBSource. The countdown starts
 * at 30:00, ends the test at 00:00 and stops once every page is answered.
 */
package com.garriza.campaign185;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.sqlite.DBSource;
import com.garriza.ui.AccountScreensTest;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C185: a crossword grid opens on its first clue; typed answers are checked, or scored in a timed test that is stored. */
@RunWith(RobolectricTestRunner.class)
public class CrosswordCampaignTest {

    /** Opens the campaign of two like pages in the mode. */
    private static MainActivity open(int mode) throws Exception {
        // answer_indexes maps a cell position to its expected word, so clue 1 expects cat at cell
        // 1 and clue 2 expects dog at cell 2.
        return open("\"mode\":" + mode, "{\"question_number\":1,\"text\":\"It says meow\",\"answer_indexes\":{\"1\":\"cat\"}},"
                + "{\"question_number\":2,\"text\":\"It barks\",\"answer_indexes\":{\"2\":\"dog\"}}");
    }

    /** Opens the campaign of two like pages with these settings and questions. */
    private static MainActivity open(String settings, String questions) throws Exception {
        // The same exercise is used twice so paging can be tested, and row 1 with column 3 gives
        // exactly three cells for the three letters entries.
        String exercise = "{\"question_heading\":\"Name the pets\","
                + "\"question_number\":1,\"row\":1,\"column\":3,\"letters\":[\"Pet\",\"$cat@1\",\"$dog@2\"],\"questions\":["
                + questions + "]}";
        String json = "{\"campaign_type\":185,\"campaign_id\":185,\"campaign_name\":\"Pets\"," + settings + ",\"exercises\":["
                + exercise + "," + exercise + "]}";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page185',campaigns:[" + json + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The page shown. */
    private static View page(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The looper is idled first so a page change has settled. instantiateItem for the current
        // item then returns the fragment already added there, so the view is the one on screen.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static EditText cell(MainActivity activity, int position) {
        // The cell view is an EditText, so the tests type answers with setText rather than tapping
        // letters.
        return ((RecyclerView) page(activity).findViewById(R.id.recyclerView)).getChildAt(position).findViewById(R.id.tvLetter);
    }

    private static void answer(MainActivity activity, String first, String second) {
        cell(activity, 1).setText(first);
        cell(activity, 2).setText(second);
        page(activity).findViewById(R.id.btCheck).performClick();
    }

    private static int storedTests(MainActivity activity) throws Exception {
        AccountScreensTest.runDbService();
        // After calling runDbService, counts the TestResult entries kept for 185, which is both
        // the campaign id and the type here.
        return new JSONObject(new DBSource().getTestHistoryData(activity, 185)).getJSONArray("TestResult").length();
    }

    @Test
    public void crosswordOpensOnItsFirstClueAndChecksTypedAnswers() throws Exception {
        MainActivity activity = open(1);
        assertEquals("Name the pets", ((TextView) activity.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals("It says meow", ((TextView) activity.findViewById(R.id.tv_option)).getText().toString());
        assertEquals("Pet", cell(activity, 0).getText().toString());

        // Cat is accepted for cat, so the comparison ignores case, while dig against dog is wrong.
        answer(activity, "Cat", "dig");
        assertEquals(activity.getResources().getColor(R.color.right_ans_color175), ((ColorDrawable) cell(activity, 1).getBackground()).getColor());
        assertEquals(activity.getResources().getColor(R.color.wrong_ans_color175), ((ColorDrawable) cell(activity, 2).getBackground()).getColor());
    }

    @Test
    public void aTestScoresTheAnswers() throws Exception {
        MainActivity activity = open(2);
        assertEquals("Answer", ((TextView) activity.findViewById(R.id.btCheck)).getText().toString());
        assertEquals("30:00", ((TextView) activity.findViewById(R.id.tvTestTime)).getText().toString());
        // One of the two cells is right, so the score is 1/2, shown as 50% and stored as marks 1
        // and total 2.
        answer(activity, "cat", "cow");
        assertEquals("Total Score 1/2  (50%)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Body)).getText().toString());
        AccountScreensTest.runDbService();
        JSONObject test = new JSONObject(new DBSource().getTestHistoryData(activity, 185)).getJSONArray("TestResult").getJSONObject(0);
        assertEquals(1, test.getInt("marks"));
        assertEquals(2, test.getInt("total"));
    }

    @Test
    public void aTestScoredByQuestionsCountsAQuestionWithOneWrongCellAsWrong() throws Exception {
        // With is_questions_basis_result, one question covers both cells, so a single wrong cell,
        // cot, scores the whole question 0 of 1.
        MainActivity activity = open("\"mode\":2,\"is_questions_basis_result\":1",
                "{\"question_number\":1,\"text\":\"Name both\",\"answer_indexes\":{\"1\":\"cat\",\"2\":\"dog\"}}");
        answer(activity, "cot", "dog");
        assertEquals("Total Score 0/1  (0%)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Body)).getText().toString());
    }

    @Test
    public void cluesWithoutANumberStillOpen() throws Exception {
        MainActivity activity = open("\"mode\":1", "{\"text\":\"It says meow\",\"answer_indexes\":{\"1\":\"cat\"}}");
        assertEquals("It says meow", ((TextView) activity.findViewById(R.id.tv_option)).getText().toString());
    }

    @Test
    public void aTestEndsWhenItsTimeIsUp() throws Exception {
        MainActivity activity = open(2);
        cell(activity, 1).setText("cat");
        // Thirty idle minutes run the countdown out. The page is then scored as if checked, with
        // cat right and the empty cell wrong, giving 1/2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertEquals("00:00", ((TextView) activity.findViewById(R.id.tvTestTime)).getText().toString());
        assertEquals("Total Score 1/2  (50%)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_Body)).getText().toString());
    }

    @Test
    public void aTestAnsweredOnEveryPageStoresOneRowAPageAndItsTimeStops() throws Exception {
        MainActivity activity = open(2);
        answer(activity, "cat", "dog");
        // A second check of the same page adds no history row.
        page(activity).findViewById(R.id.btCheck).performClick();
        assertEquals(1, storedTests(activity));
        activity.findViewById(R.id.ibRight).performClick();
        answer(activity, "cat", "cow");
        assertEquals(2, storedTests(activity));
        Dialog last = ShadowDialog.getLatestDialog();
        // With both pages answered, the timer no longer runs out: thirty more minutes neither
        // reach 00:00, nor open another dialog, nor store another row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertNotEquals("00:00", ((TextView) activity.findViewById(R.id.tvTestTime)).getText().toString());
        assertSame(last, ShadowDialog.getLatestDialog());
        assertEquals(2, storedTests(activity));
    }

    @Test
    public void aCampaignWithoutItsFolderOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page185',campaigns:[{campaign_type:185}]}"));
        // With an empty tag folder, doAction starts nothing.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
