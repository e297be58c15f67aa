package com.garriza.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.DataSource;
import com.garriza.sqlite.MySQLiteHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import server.StandInServer;

/** J21: a finished quiz shows its result, offers a retest and the test history of the campaign. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    /** A quiz screen as the quiz campaigns are: it shows FilterDialog and hears its answers. */
    public static class QuizScreen extends Activity implements Communicator {
        public void dialogResponseOnYes() {
        }

        public void dialogResponseOnNo() {
        }

        public void updateResource() {
        }

        public void communicate() {
        }
    }

    @Before
    public void setUp() throws Exception {
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
        DataHolderResult.setInstance(null);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        DataSource.setServerUrl(null);
    }

    private static ResultActivity finishQuiz(long campId) {
        DataHolderResult.getInstance().setCampId(campId);
        DataHolderResult.getInstance().setShowTestHistory(true);
        Result result = new Result();
        result.setQuestions(new ArrayList<>(Arrays.asList("2+2", "3+3", "4+4")));
        result.setUserAnswers(new ArrayList<>(Arrays.asList(1, 0, 1)));
        QuizScreen quiz = Robolectric.buildActivity(QuizScreen.class).setup().get();
        new FilterDialog(quiz, result).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        Intent intent = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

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

    @Test
    public void finishedQuizShowsScoreRetestsAndListsTheStoredTests() throws Exception {
        storeTest(185, 1, "2024-01-02 10:00");
        storeTest(185, 3, "2024-01-03 10:00");
        storeTest(186, 2, "2024-01-04 10:00");
        ResultActivity activity = finishQuiz(185);

        assertEquals("Total Score 2/3  (66%)", ((TextView) activity.findViewById(R.id.btnScore)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.rlResultStatus);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getChildCount());
        assertEquals("Q2 3+3", ((TextView) rows.getChildAt(1)).getText().toString());

        activity.findViewById(R.id.ll_history).performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), history.getComponent().getClassName());
        JSONArray tests = new JSONObject(history.getStringExtra("data")).getJSONArray("TestResult");
        assertEquals(2, tests.length());
        assertEquals(3, tests.getJSONObject(1).getInt("marks"));
        Robolectric.buildActivity(ShareWebViewActivity.class, history).setup();

        activity.getSupportActionBar().getCustomView().findViewById(R.id.re_test).performClick();
        Dialog retest = ShadowDialog.getLatestDialog();
        assertEquals("Retest", ((TextView) retest.findViewById(R.id.tv_title)).getText().toString());
        retest.findViewById(R.id.btnYes).performClick();
        assertTrue(DataHolderResult.getInstance().isTakeReTest());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCampaignWithoutStoredTestsHasNoHistory() {
        ResultActivity activity = finishQuiz(999);
        activity.findViewById(R.id.ll_history).performClick();
        assertEquals("Test History not available", ShadowToast.getTextOfLatestToast());
    }
}
