/*
 * Robolectric tests for campaign type 195, a question card whose answer unfolds step by step. The
 * launch intent from `doAction` is replayed into `MainActivity`, and the first fragment's view is
 * the card. The steps sit in `rv_steps_answer`: one is shown at first and each `bt_next_step` adds
 * the next. The answer's video opens `FullscreenPlayback` with a `Movie` extra. A second test
 * plays a stored recording to its end and checks that the play and stop icons swap back. The
 * `text` helper reads a card line held as the first child of a `LinearLayout`.
 */
package com.garriza.campaign195;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** C195: a question card whose answer opens one step at a time, with the answer's video. */
@RunWith(RobolectricTestRunner.class)
public class StepAnswersCampaignTest {

    @Test
    public void answerStepsOpenOneByOneAndTheAnswerVideoPlays() throws Exception {
        // This is the directory the tag below resolves to, so "sum.mp4" is found there as the
        // answer's `video_uri`.
        String dir = MyUtils.getTagDirPath(7, "page195");
        new FileOutputStream(new File(dir, "sum.mp4")).close();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page195',campaigns:[{campaign_type:195,"
                + "'campaign_name':'Sums','exercise':[{'question':{'text':'2+2=?'},"
                + "'answer':{'text':'4','video_uri':'sum.mp4','steps':[{'text':'Take 2'},{'text':'Add 2 more'},{'text':'That makes 4'}]}}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        MainActivity cards = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View view = cards.getSupportFragmentManager().getFragments().get(0).getView();
        // The question text is prefixed with "Q1. " for the first exercise.
        assertEquals("Q1. 2+2=?", text(view.findViewById(R.id.ll_Question)));
        RecyclerView steps = view.findViewById(R.id.rv_steps_answer);
        // Of three steps, only the first is on screen before any click.
        assertEquals(1, steps.getChildCount());
        assertEquals("Take 2", text(steps.getChildAt(0).findViewById(R.id.ll_step_text)));

        // Each click adds one step. Idling lets the RecyclerView lay out the new row before the
        // test reads `getChildAt(1)`.
        steps.getChildAt(0).findViewById(R.id.bt_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        steps.getChildAt(1).findViewById(R.id.bt_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After two clicks all three steps are shown, the last being "That makes 4".
        assertEquals(3, steps.getChildCount());
        assertEquals("That makes 4", text(steps.getChildAt(2).findViewById(R.id.ll_step_text)));
        // A used `bt_next_step` disappears, and the last step never offers one.
        assertEquals(View.GONE, steps.getChildAt(0).findViewById(R.id.bt_next_step).getVisibility());
        assertEquals(View.GONE, steps.getChildAt(2).findViewById(R.id.bt_next_step).getVisibility());

        // One second of looper time passes so delayed tasks posted by the card run before the
        // replay click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.ivAnswerReplay_Video).performClick();
        Intent video = shadowOf(cards).getNextStartedActivity();
        assertEquals(FullscreenPlayback.class.getName(), video.getComponent().getClassName());
        // The `Movie` parcel under "movie" carries the video path resolved against the page
        // directory.
        assertEquals(dir + "sum.mp4", ((Movie) video.getParcelableExtra("movie")).getMoviePath());
    }

    @Test
    public void aRecordingPlayedToItsEndShowsPlayAgainWithoutStop() throws Exception {
        String dir = MyUtils.getTagDirPath(7, "page195");
        // The recording's name is "0" followed by the campaign_name "Sums", the file this card
        // plays for its one exercise.
        File recording = new File(dir + "0Sums.3gpp");
        new FileOutputStream(recording).close();
        // Registered as 1000 ms long, so it ends well within the 2 seconds idled below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page195',campaigns:[{campaign_type:195,"
                + "'campaign_name':'Sums','exercise':[{'question':{'text':'2+2=?'},'answer':{'text':'4'}}]}]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity cards = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View view = cards.getSupportFragmentManager().getFragments().get(0).getView();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.iv_play_Recording).performClick();
        // While the recording plays, the stop icon is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_stop_Playing).getVisibility());
        // Two seconds pass, more than the 1000 ms length, so the player reaches completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_play_Recording).getVisibility());
        // At completion play shows again and stop is hidden, not left visible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_stop_Playing).getVisibility());
    }

    @Test
    public void noPageDirectoryOrNoJsonStartsNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // This campaign has an empty exercise list and is used only with an empty directory below.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page195',campaigns:[{campaign_type:195,exercise:[]}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_195);
        // An empty directory path must stop the launch.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "/help/", "/app/");
        // A campaign with only its type, standing for missing JSON, must not launch either.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "/help/", "/app/");
        // Neither call may record an intent.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static String text(View layout) {
        // The view must be a `LinearLayout` whose first child is a `TextView`; any other layout
        // fails the casts.
        return ((TextView) ((LinearLayout) layout).getChildAt(0)).getText().toString();
    }
}
