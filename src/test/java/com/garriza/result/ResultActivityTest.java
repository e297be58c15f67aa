/*
 * Plays a two-question type-171 test from a page campaign through to ResultActivity. It then
 * checks the score, the per-question rows, the stored answers, the history screen with its posted
 * form, the retest dialog and the share permission request. A local server backs DataSource, and
 * DataHolderResult is cleared before each test so that no retest flag carries over. History rows
 * are inserted straight into the testHistory table. The DBService requests that the screens start
 * are run through AccountScreensTest.runDbService.
 */
package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.CampaignManager;
import com.garriza.manager.DataSource;
import com.garriza.model.Tag;
import com.garriza.sqlite.MySQLiteHelper;
import com.garriza.ui.AccountScreensTest;
import com.garriza.util.MyUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;

import server.StandInServer;

/** A finished test shows its result, is stored, offers a retest and the test history of the campaign. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Before
    public void setUp() throws Exception {
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
        // DataHolderResult keeps a shared instance; clearing it keeps one test's retest flag from
        // reaching the next.
        DataHolderResult.setInstance(null);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    /** Plays a 171 test of two questions (one answered wrong, one right) to its result screen. */
    private static ResultActivity finishTest(int campId) throws Exception {
        String json = "{\"campaign_type\":171,\"campaign_id\":" + campId + ",\"play_mode\":1,\"exercises\":["
                + "{\"question\":{\"question_text\":\"2+2\",\"options\":[{\"option_text\":\"3\"},{\"option_text\":\"4\"}],\"right_answers\":[1]}},"
                + "{\"question\":{\"question_text\":\"3+3\",\"options\":[{\"option_text\":\"6\"}],\"right_answers\":[0]}}]}";
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p171',campaigns:[" + json + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(7, "p171"), tag.getCampaigns().get(0), tag, "", "");
        com.garriza.campaign171.MainActivity test = Robolectric.buildActivity(com.garriza.campaign171.MainActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        ViewPager pager = test.findViewById(com.garriza.campaign171.R.id.viewPager);
        for (int i = 0; i < 2; i++) {
            // The main looper is idled before each question so that the pager's fragment exists
            // and has a view to click in.
            shadowOf(Looper.getMainLooper()).idle();
            View question = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, i)).getView();
            ((ViewGroup) question.findViewById(com.garriza.campaign171.R.id.llOptions)).getChildAt(0).performClick();
            test.findViewById(com.garriza.campaign171.R.id.btCheck).performClick();
        }
        // A further check click after the last question ends the test and opens the confirmation
        // dialog; its yes button starts ResultActivity.
        test.findViewById(com.garriza.campaign171.R.id.btCheck).performClick(); // an ended test is stored once
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent intent = shadowOf(test).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    /**
     * Writes a testHistory row directly, with a total of 3 and the given marks and start time, as
     * an earlier attempt of a campaign.
     */
    private static void storeTest(long campId, int marks, String start) {
        SQLiteDatabase db = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("camp_id", campId);
        values.put("book_id", 7);
        values.put("trackable_name", 1);
        values.put("marks", marks);
        values.put("total", 3);
        values.put("startTime", start);
        db.insert("testHistory", null, values);
    }

    /** Keeps the body that a WebView posts. */
    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Static, so the test can read the posted bytes after ShareWebViewActivity has finished
         * setup.
         */
        static byte[] posted;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = postData;
        }
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void aFinishedTestIsStoredAndItsHistoryListsItWithTheCampaignsEarlierTests() throws Exception {
        // One earlier row belongs to campaign 171 and one to campaign 186. Only the 171 row may
        // appear in this campaign's history.
        storeTest(171, 3, "2024-01-03 10:00+01:00");
        storeTest(186, 2, "2024-01-04 10:00");
        ResultActivity activity = finishTest(171);
        // Runs the queued DBService requests, so that the finished test's rows are written before
        // the tables are read.
        AccountScreensTest.runDbService();

        // One right answer out of two gives 1/2, which is 50%.
        assertEquals("Total Score 1/2  (50%)", ((TextView) activity.findViewById(R.id.btnScore)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.rlResultStatus);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
        assertEquals("Q2 3+3", ((TextView) rows.getChildAt(1)).getText().toString());
        Cursor answers = new MySQLiteHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT status FROM testResult ORDER BY question_no", null);
        assertEquals(2, answers.getCount());
        answers.moveToFirst();
        assertEquals(2, answers.getInt(0));
        answers.moveToNext();
        assertEquals(1, answers.getInt(0));

        activity.findViewById(R.id.ll_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), history.getComponent().getClassName());
        JSONArray tests = new JSONObject(history.getStringExtra("data")).getJSONArray("TestResult");
        // Two entries are listed: the earlier 171 row with marks 3, then the new attempt with
        // marks 1 of total 2. The campaign-186 row is left out.
        assertEquals(2, tests.length());
        assertEquals(3, tests.getJSONObject(0).getInt("marks"));
        assertEquals(1, tests.getJSONObject(1).getInt("marks"));
        assertEquals(2, tests.getJSONObject(1).getInt("total"));
        Robolectric.buildActivity(ShareWebViewActivity.class, history).setup();
        String form = new String(ShadowPostingWebView.posted, "UTF-8"); // as the server reads the posted form
        // The posted body is "json_data=" followed by the URL-encoded data extra; decoding what
        // follows the prefix must give the extra back unchanged.
        assertEquals(history.getStringExtra("data"), URLDecoder.decode(form.substring("json_data=".length()), "UTF-8"));

        // Retest sits in the action bar's custom view. Confirming it sets the retest flag on
        // DataHolderResult and finishes the result screen.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.re_test).performClick();
        Dialog retest = ShadowDialog.getLatestDialog();
        assertEquals("Retest", ((TextView) retest.findViewById(R.id.tv_title)).getText().toString());
        retest.findViewById(R.id.btnYes).performClick();
        assertTrue(DataHolderResult.getInstance().isTakeReTest());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCampaignWithoutStoredTestsHasNoHistory() throws Exception {
        // Campaign 999 has no earlier rows, and the service requests are not run here, so the
        // history is empty and only a toast appears.
        ResultActivity activity = finishTest(999);
        activity.findViewById(R.id.ll_history).performClick();
        assertEquals("Test History not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstShareAsksForTheStoragePermission() throws Exception {
        ResultActivity activity = finishTest(999);
        activity.findViewById(R.id.ll_share).performClick();
        // Sharing first requests a permission, and no share happens until it is answered.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
    }
}
