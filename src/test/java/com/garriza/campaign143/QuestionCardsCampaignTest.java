/*
 * Launches a question-card campaign and walks one card through recording, playback, the answer
 * video and a page reset. At each step it checks the activity, its first card fragment and
 * Robolectric's media shadows. Recording and playback go through the fragment's mRecorder and
 * mPlayer fields, which the test reads directly. A second test checks that a missing page
 * directory or missing campaign JSON starts nothing. Clicks go through tap, which waits out the
 * buttons' guard and then drains the main looper so that posted work has run before the next
 * assertion.
 */
package com.garriza.campaign143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign8.FullscreenPlayback;
import com.garriza.campaign8.Movie;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CampaignType;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** C143: question cards; the user records an answer aloud, hears it back, then sees the answer and its video. */
@RunWith(RobolectricTestRunner.class)
public class QuestionCardsCampaignTest {

    @Test
    public void cardHidesTheAnswerWhileRecordingThenPlaysTheTakeAndTheAnswerVideo() throws Exception {
        String dir = MyUtils.getTagDirPath(7, "page143");
        // The first card's answer video must exist as a file in the page directory before the
        // campaign launches.
        new FileOutputStream(new File(dir, "sol.mp4")).close();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page143',campaigns:[{campaign_type:143,"
                + "'campaign_name':'Cards','exercise_title':'Say it first','exercise':["
                + "{'question':{'text':'What is 2+2?'},'answer':{'text':'Four','video_uri':'sol.mp4'}},"
                + "{'question':{'text':'Capital of France?'},'answer':{'text':'Paris'}}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        MainActivity cards = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The first fragment held by the manager is the card for the first question.
        AudioFragment card = (AudioFragment) cards.getSupportFragmentManager().getFragments().get(0);
        View view = card.getView();
        // Questions are numbered from their position, so the first card reads "Q1. " before its
        // text.
        assertEquals("Q1. What is 2+2?", text(view, R.id.ll_Question));
        assertEquals("Four", text(view, R.id.ll_Answer));
        // Granted before the first tap, since the recorder is started from that tap.
        shadowOf(cards.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        tap(view.findViewById(R.id.iv_start_Recording));
        // The answer stays hidden while the take is being recorded.
        assertEquals(View.GONE, view.findViewById(R.id.ll_Answer).getVisibility());
        ShadowMediaRecorder recorder = shadowOf(card.mRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The take's file name is the card index followed by the campaign name, so index 0 and
        // "Cards" give 0Cards.3gpp in the page directory.
        assertEquals(dir + "0Cards.3gpp", recorder.getOutputPath());
        // Builds a fresh menu from the activity while recording, so the reset item's state can be
        // read.
        RoboMenu menu = new RoboMenu(cards);
        cards.onCreateOptionsMenu(menu);
        // Reset stays disabled for as long as a recording runs.
        assertFalse(menu.findItem(R.id.action_reset_page).isEnabled());
        // The shadow recorder writes no file, so one is created at its output path for the later
        // playback and reset steps.
        new FileOutputStream(recorder.getOutputPath()).close();
        // ShadowMediaPlayer needs media info for a data source before it can prepare it. The take
        // is given 60000 ms so that it is still playing when checked.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorder.getOutputPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        tap(view.findViewById(R.id.iv_stop_Recording));
        // Stopping brings the answer back and shows the play button for the take.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_Answer).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_play_Recording).getVisibility());

        tap(view.findViewById(R.id.iv_play_Recording));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_stop_Playing).getVisibility());
        assertTrue(card.mPlayer.isPlaying());

        // Opens the first card's answer video. This must start FullscreenPlayback with a Movie
        // extra pointing at the file in the page directory.
        tap(view.findViewById(R.id.ivAnswerReplay_Video));
        Intent video = shadowOf(cards).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), video.getComponent().getClassName());
        assertEquals(dir + "sol.mp4", ((Movie) video.getParcelableExtra("movie")).getMoviePath());

        // Reset is expected to delete the take and hide its play button again.
        cards.onOptionsItemSelected(new RoboMenuItem(R.id.action_reset_page));
        assertFalse(new File(recorder.getOutputPath()).exists());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_play_Recording).getVisibility());
    }

    @Test
    public void noPageDirectoryOrNoJsonStartsNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A campaign with an empty exercise list, used below with an empty directory path.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page143',campaigns:[{campaign_type:143,exercise:[]}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_143);
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "/help/", "/app/");
        // A campaign whose type is set but which has no JSON.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static String text(View view, int id) {
        // The question and answer blocks are LinearLayouts whose child 0 holds the text.
        return ((TextView) ((LinearLayout) view.findViewById(id)).getChildAt(0)).getText().toString();
    }

    /** A tap after the buttons' half-second guard. */
    private static void tap(View button) {
        // Advancing the clock one second puts the tap past the half-second guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        // Runs what the click posted, so its effects are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
