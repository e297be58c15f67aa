/*
 * Robolectric tests of campaign type 153, started through CampaignManager. launch builds a Tag
 * from JSON, runs doAction and returns the intent it started. The tests drive the first ViewPager
 * page of MainActivity, a RecyclerView whose row 0 is the heading and whose later rows are the
 * items. They tap the move arrows and the check button, then read the row backgrounds and texts.
 * They also cover test mode's score and retest, and the help video that comes before the
 * questions.
 */
package com.example.campaign153;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.DataHolderResult;
import com.garriza.result.ResultActivity;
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

/** C153: put the items of a question in order, then check them. */
@RunWith(RobolectricTestRunner.class)
public class OrderCampaignTest {

    /**
     * The items start as two, one, three; the checks below show that one, two, three is the order
     * counted right.
     */
    private static final String JSON = "{\"campaign_type\":153,\"campaign_name\":\"Order\",\"questions\":[{\"question_heading\":\"Count up\","
            + "\"question\":[\"two\",\"one\",\"three\"],\"answer\":[\"2\",\"1\",\"3\"]}]}";

    private static Intent launch(String json, Activity page) throws Exception {
        // The tag JSON uses unquoted keys and single quotes, which org.json's lenient parser
        // accepts.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p153',campaigns:[" + json + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        // Null when doAction started no activity.
        return shadowOf(page).getNextStartedActivity();
    }

    private static int background(RecyclerView rows, int row) {
        // A row's state is read from the drawable resource its background was created from.
        return shadowOf(rows.getChildAt(row).findViewById(R.id.rlListItem).getBackground()).getCreatedFromResId();
    }

    @Test
    public void itemsMovedIntoOrderAreCheckedRight() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(153);
        // Neither a campaign with no JSON nor one run with an empty tag path and a blank Tag may
        // start an activity; the assert below checks both calls.
        CampaignManager.doAction(page, MyUtils.getTagDirPath(7, "p153"), campaign, new Tag(), "/help/", "/app/");
        campaign.setJsonObject(new JSONObject(JSON));
        CampaignManager.doAction(page, "", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());

        Intent intent = launch(JSON, page);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Order", main.getSupportActionBar().getTitle().toString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Idling the main looper lets the pager create and bind its first page.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = (RecyclerView) ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0)).getView();
        assertEquals("Count up", ((TextView) rows.getChildAt(0).findViewById(R.id.tvCamp153ExerciseHeading)).getText().toString());
        assertEquals("two", ((TextView) rows.getChildAt(1).findViewById(R.id.tvQuestionItem)).getText().toString());

        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the start order two, one, three, row 1 (two) is wrong and row 3 (three) is already
        // right.
        assertEquals(R.drawable.camp153_incorrect_answer_bg, background(rows, 1));
        assertEquals(R.drawable.camp153_correct_answer_bg, background(rows, 3));

        // "two" goes down below "one"
        rows.getChildAt(1).findViewById(R.id.ivRightDown).performClick();
        // The real-time wait followed by idling lets the work posted by the tap run before the
        // rows are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one", ((TextView) rows.getChildAt(1).findViewById(R.id.tvQuestionItem)).getText().toString());
        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int row = 1; row <= 3; row++) {
            assertEquals(R.drawable.camp153_correct_answer_bg, background(rows, row));
        }
    }

    @Test
    public void aSecondUpTapBeforeTheRowsAreRedrawnKeepsTheOrder() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch(JSON, Robolectric.buildActivity(Activity.class).setup().get())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 holds one; moving it up gives one, two.
        firstPage(main).getChildAt(2).findViewById(R.id.ivLeftUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The holder at layout position 1 now shows one, already the first item, so another up tap
        // must leave the order unchanged.
        firstPage(main).findViewHolderForLayoutPosition(1).itemView.findViewById(R.id.ivLeftUp).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one", ((TextView) firstPage(main).getChildAt(1).findViewById(R.id.tvQuestionItem)).getText().toString());
        assertEquals("two", ((TextView) firstPage(main).getChildAt(2).findViewById(R.id.tvQuestionItem)).getText().toString());
    }

    @Test
    public void aTestEndsOnItsScoreAndARetestStartsFromTheFirstOrder() throws Exception {
        // Clearing the shared result singleton keeps scores from other tests out of this one.
        DataHolderResult.setInstance(null);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch("{\"campaign_type\":153,\"play_mode\":2,\"questions\":["
                + "{\"question_heading\":\"Count up\",\"question\":[\"two\",\"one\"],\"answer\":[\"2\",\"1\"]},"
                + "{\"question_heading\":\"Count down\",\"question\":[\"two\",\"one\"],\"answer\":[\"1\",\"2\"]}]}", page)).setup();
        MainActivity main = controller.get();
        // play_mode 2 starts a timed test that shows 30:00.
        assertEquals("30:00", ((TextView) main.findViewById(R.id.tvTestTime)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        firstPage(main).getChildAt(1).findViewById(R.id.ivRightDown).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The first check counts question 1 after its move; the second counts question 2 in its
        // given order. Both are right, which gives the 2/2 below.
        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btCheck).performClick();

        // The confirm dialog's yes button ends the test and starts the result screen.
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Total Score 2/2  (100%)", ((TextView) result.findViewById(com.garriza.result.R.id.btnScore)).getText().toString());
        result.getSupportActionBar().getCustomView().findViewById(com.garriza.result.R.id.re_test).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.garriza.result.R.id.btnYes).performClick();
        // After the retest is confirmed, pausing and resuming brings MainActivity back with the
        // first question in its starting order.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("two", ((TextView) firstPage(main).getChildAt(1).findViewById(R.id.tvQuestionItem)).getText().toString());
    }

    private static RecyclerView firstPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (RecyclerView) ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0)).getView();
    }

    @Test
    public void helpVideoPlaysOnTheFirstThreeLaunchesThenTheQuestionsOpen() throws Exception {
        File help = new File(MyUtils.getHelpVideoPath() + "help/");
        help.mkdirs();
        // Creates the stored copy under the md5 of the video name with a .pdf suffix. Each launch
        // must leave intro.mp4 beside it, and closing the player must keep the stored file.
        File stored = new File(help, CommonAndroidUtilities.md5("intro.mp4") + ".pdf");
        new FileOutputStream(stored).close();
        // The question list is empty; only the help routing is under test.
        String json = "{\"campaign_type\":153,\"help_video_uri\":\"intro.mp4\",\"help_video_orientation\":\"0\",\"questions\":[]}";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // Launches 1 to 3 open the fullscreen help player, whose close button goes on to
        // MainActivity; the fourth launch opens MainActivity directly.
        for (int launch = 1; launch <= 3; launch++) {
            Intent intent = launch(json, page);
            assertEquals(FullscreenPlaybackHelp153.class.getName(), intent.getComponent().getClassName());
            assertTrue(new File(help, "intro.mp4").exists());
            FullscreenPlaybackHelp153 player = Robolectric.buildActivity(FullscreenPlaybackHelp153.class, intent).setup().get();
            player.findViewById(R.id.btnClose).performClick();
            assertTrue(stored.exists());
            assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(MainActivity.class.getName(), launch(json, page).getComponent().getClassName());
    }
}
