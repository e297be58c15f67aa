/*
 * Walks campaign type 1140 through its help video and into MainCampaign1140Activity, where each
 * page plays a slice of one shared audio file. doAction first starts FullscreenPlaybackHelp1140.
 * The test seeds a file in the help directory named from the md5 of 'howto.mp4' plus '.pdf', and
 * expects howto.mp4 to exist once doAction returns. Closing the help then starts the book. Each
 * page's audio_start_seconds and audio_stop_seconds choose its slice: page one plays 0 to 4 s, and
 * page two seeks to 4000 ms and stops 5 s later at 9 s.
 */
package com.garriza.campaign1140;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign.CampaignBooks;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;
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
import java.util.ArrayList;
import java.util.List;

/** C1140: a story book plays its help video, then reads each page's part of the book's one audio. */
@RunWith(RobolectricTestRunner.class)
public class StoryBookCampaignTest {
    /**
     * Help directory shared by doAction and the seeded files; the first test creates it on disk.
     */
    private static final String HELP = MyUtils.getHelpVideoPath() + "help/";

    @Test
    public void storyBookPlaysItsHelpThenReadsThePartOfTheOneAudioOfEachPage() throws Exception {
        String dir = MyUtils.getTagDirPath(7, "p1140");
        // The help directory may not exist yet, and FileOutputStream cannot create a file whose
        // parent directory is missing.
        new File(HELP).mkdirs();
        File hidden = new File(HELP, CommonAndroidUtilities.md5("howto.mp4") + ".pdf");
        new FileOutputStream(hidden).close();
        new FileOutputStream(new File(dir, "story.mp3")).close();
        // The one audio is registered at 20000 ms, longer than the 9 s reached by the last page's
        // slice.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "story.mp3"), new ShadowMediaPlayer.MediaInfo(20000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects every player created from here on, newest last.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // is_one_audio 1 with one_audio_url makes both pages read from story.mp3, each bounded by
        // its start and stop seconds.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p1140',campaigns:["
                + "{\"campaign_type\":1140,\"campaign_name\":\"The fox\",\"help_video_uri\":\"howto.mp4\",\"is_one_audio\":1,"
                + "\"one_audio_url\":\"story.mp3\",\"exercise\":[{\"text\":\"A fox was hungry\",\"audio_start_seconds\":\"0\","
                + "\"audio_stop_seconds\":\"4\"},{\"text\":\"He saw grapes\",\"audio_start_seconds\":\"4\",\"audio_stop_seconds\":\"9\"}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                HELP, MyUtils.getAppContentPath());

        // A campaign with help_video_uri goes to the help activity before the book.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(FullscreenPlaybackHelp1140.class.getName(), intent.getComponent().getClassName());
        // After doAction, howto.mp4 must exist in the help directory beside the seeded file.
        assertTrue(new File(HELP, "howto.mp4").exists());
        FullscreenPlaybackHelp1140 help = Robolectric.buildActivity(FullscreenPlaybackHelp1140.class, intent).setup().get();
        // Closing the help must leave the md5-named file in place and start the book from the help
        // activity, so the help's own shadow holds the next Intent.
        help.findViewById(R.id.btnClose).performClick();
        assertTrue(hidden.exists());
        intent = shadowOf(help).getNextStartedActivity();
        assertEquals(MainCampaign1140Activity.class.getName(), intent.getComponent().getClassName());

        MainCampaign1140Activity book = Robolectric.buildActivity(MainCampaign1140Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", ((TextView) book.findViewById(R.id.tvPageNumber)).getText().toString());
        // The newest player is the one the book opened on story.mp3.
        ShadowMediaPlayer story = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(dir + "story.mp3"), story.getDataSource());
        assertTrue(story.isReallyPlaying());
        // Advancing the looper clock by 4 s reaches page one's audio_stop_seconds, after which the
        // player must no longer be playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(story.isReallyPlaying());

        ((ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", ((TextView) book.findViewById(R.id.tvPageNumber)).getText().toString());
        // The same player is reused for page two. It plays again from audio_start_seconds 4, that
        // is 4 × 1000 = 4000 ms.
        assertTrue(story.isReallyPlaying());
        assertEquals(4000, story.getCurrentPositionRaw());
        // Five more seconds reach page two's stop at 9 s, and playback must end there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(story.isReallyPlaying());
    }

    @Test
    public void noStoryJsonOrNoDirectoryOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The campaign parsed from JSON has an empty exercise list.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p1140',campaigns:[{campaign_type:1140,exercise:[]}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_1140);
        // Neither an empty directory nor a campaign without JSON may start an Activity; one
        // assertNull covers both calls.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, HELP, "");
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, HELP, "");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
