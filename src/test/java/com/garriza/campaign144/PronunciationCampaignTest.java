/*
 * Launches a pronunciation campaign of two words and checks that each page plays its word first.
 * The user can then record a take and hear it back. The shared media info provider gives every
 * clip 500 ms, so a one-second idle ends any of them. Another test seeds the help-video play count
 * to show that the help player runs once more, after which the pages open directly. A third test
 * checks that a missing directory or missing JSON starts nothing. setUp rebuilds the host page and
 * tag before each test, and runCampaign launches the tag's first campaign as a page would.
 */
package com.garriza.campaign144;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CampaignType;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** C144: the page says a word, the user records it and plays the take back. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationCampaignTest {
    private Tag tag;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page144',campaigns:[{campaign_type:144,"
                + "'campaign_name':'Words','exercise_title':'Say it','help_video_uri':'how.mp4','exercise':["
                + "{'word':'apple','pre_recorded_audio_uri':'apple.mp3'},{'word':'tree','pre_recorded_audio_uri':'tree.mp3'}]}]}"));
        // ShadowMediaPlayer cannot prepare a source without media info, so every source, the
        // recorded take included, gets a 500 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
    }

    private void runCampaign() {
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
    }

    @Test
    public void wordPlaysThenTheUserRecordsAndHearsTheTake() throws Exception {
        runCampaign();
        MainActivity words = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AudioFragment word = (AudioFragment) words.getSupportFragmentManager().getFragments().get(0);
        View view = word.getView();
        assertEquals("apple", ((TextView) view.findViewById(R.id.tvPronunciationWords)).getText().toString());
        // The stop control for the pre-recorded word shows while that word plays, and recording
        // stays disabled meanwhile.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ivStopPreRecording).getVisibility());
        assertFalse(view.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());
        // One second covers the 500 ms word, after which the record button is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.findViewById(R.id.ivStartRecordingUserAudio).isEnabled());

        shadowOf(words.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        view.findViewById(R.id.ivStartRecordingUserAudio).performClick();
        ShadowMediaRecorder recorder = shadowOf(word.mRecorder);
        // The take goes under the page's content folder and is named by page index and campaign
        // name, so 0 and "Words" give 0Words.3gpp.
        assertEquals(MyUtils.getTagDirPath(7, "page144") + "content/0Words.3gpp", recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The shadow recorder writes nothing, so the take file is given one byte before recording
        // stops.
        Files.write(new File(recorder.getOutputPath()).toPath(), new byte[]{1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.ivStopUserRecording).performClick();
        // Stopping the recording makes llView3 visible, and the take's play button is clicked
        // after it appears.
        assertEquals(View.VISIBLE, view.findViewById(R.id.llView3).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.findViewById(R.id.ivPlayUserAudio).performClick();
        // Playback of the take goes through the fragment's mPlayer.
        assertTrue(word.mPlayer.isPlaying());

        ((ViewPager) words.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View next = words.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("tree", ((TextView) next.findViewById(R.id.tvPronunciationWords)).getText().toString());
        // The second word plays on arrival, just as the first did.
        assertEquals(View.VISIBLE, next.findViewById(R.id.ivStopPreRecording).getVisibility());
    }

    @Test
    public void helpVideoPlaysThreeTimesThenThePagesOpenDirectly() throws Exception {
        String help = MyUtils.getHelpVideoPath() + "help/";
        new File(help).mkdirs();
        // The help video is present only as its stored file named by the md5 of its name with
        // .pdf.
        new FileOutputStream(help + CommonAndroidUtilities.md5("how.mp4") + ".pdf").close();
        // The play record already counts two plays of how.mp4, so this launch is the third.
        Files.write(new File(help, "played_help_video.txt").toPath(), "{'record':[{'file_name':'how.mp4','count':2}]}".getBytes());
        runCampaign();
        // The third launch still opens the help player, and the video is restored under its plain
        // name.
        assertEquals(FullscreenPlaybackHelp144.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(help + "how.mp4").exists());
        // With the third play counted, the next launch is expected to go straight to the word
        // pages.
        runCampaign();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPageDirectoryOrNoJsonStartsNothing() {
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_144);
        // A valid campaign given an empty page directory path.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "/help/", "/app/");
        // A campaign whose type is set but which carries no JSON.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "/help/", "/app/");
        // Neither of the two calls may start an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
