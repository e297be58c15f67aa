/*
 * Drives campaign type 114, a chapter reader, from a bare host Activity through CampaignManager
 * into its MainActivity, whose ViewPager holds one ChapterFragment per exercise. seedsAudioPlayers
 * has to run before the campaign starts. It creates seeds.mp3, registers it with
 * ShadowMediaPlayer, and installs the create listener whose list the tests inspect. The tests
 * cover four cases: the first chapter's text and audio with a tap turning to the next chapter, an
 * intro video holding back the audio until its result arrives, a chapter without circle_heading,
 * and inputs that start nothing.
 */
package com.garriza.campaign114;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign.CampaignBooks;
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
import java.util.ArrayList;
import java.util.List;

/** C114: a page's chapter reader opens on its first chapter, reads it, and a tap turns to the next. */
@RunWith(RobolectricTestRunner.class)
public class ChapterReaderCampaignTest {
    /**
     * Help directory passed to every doAction call; only its value is used here.
     */
    private static final String HELP = MyUtils.getHelpVideoPath() + "help/";

    @Test
    public void chapterReaderShowsItsFirstChapterAndATapTurnsToTheNext() throws Exception {
        String dir = MyUtils.getTagDirPath(7, "p114");
        // Registers the audio and starts collecting players before any activity exists, so the
        // reader's first player is captured.
        List<ShadowMediaPlayer> players = seedsAudioPlayers(dir);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first chapter has text and seeds.mp3, and the second has text but no mp3. That
        // difference is what the tap test relies on.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p114',campaigns:["
                + "{\"campaign_type\":114,\"campaign_name\":\"Plants\",\"tap_type\":\"swipe\",\"exercise\":["
                + "{\"circle_heading\":\"1\",\"heading\":\"Seeds\",\"content_text\":\"A seed grows\",\"content_mp3_uri\":\"seeds.mp3\"},"
                + "{\"circle_heading\":\"2\",\"heading\":\"Roots\",\"content_text\":\"Roots drink\"}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                HELP, MyUtils.getAppContentPath());

        // The campaign starts from the host, so the host's shadow holds the Intent.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Plants", reader.getSupportActionBar().getTitle().toString());
        ViewPager pager = reader.findViewById(R.id.viewPager);
        // Asks the pager's adapter for the fragment at position 0 and reads the content text from
        // that fragment's own view.
        ChapterFragment first = (ChapterFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("A seed grows", ((TextView) first.getView().findViewById(R.id.tvContentText)).getText().toString());
        // The newest collected player is the one the first chapter started, and it must be reading
        // seeds.mp3.
        ShadowMediaPlayer audio = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(dir + "seeds.mp3"), audio.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // Clicking the content image, with tap_type 'swipe', is expected to move the pager to
        // index 1.
        first.getView().findViewById(R.id.ivContent).performClick();
        assertEquals(1, pager.getCurrentItem());
        // the second chapter has no mp3: the first one's stops
        assertEquals(ShadowMediaPlayer.State.END, audio.getState());
        // No player is created for the chapter without audio, so the list still holds only the
        // seeds.mp3 player.
        assertEquals(1, players.size());
    }

    @Test
    public void theFirstChaptersAudioStartsWhenTheIntroVideoEnds() throws Exception {
        String dir = MyUtils.getTagDirPath(7, "p114");
        List<ShadowMediaPlayer> players = seedsAudioPlayers(dir);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // intro_video_uri makes the reader show a video first; the single chapter still has
        // seeds.mp3.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p114',campaigns:[{\"campaign_type\":114,"
                + "\"intro_video_uri\":\"intro.mp4\",\"exercise\":[{\"heading\":\"Seeds\",\"content_text\":\"A seed grows\",\"content_mp3_uri\":\"seeds.mp3\"}]}]}"));
        CampaignManager.doAction(page, dir, tag.getCampaigns().get(0), tag, HELP, MyUtils.getAppContentPath());
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The reader itself, not the host page, starts the intro video, so the reader's shadow is
        // queried.
        Intent video = shadowOf(reader).getNextStartedActivity();
        assertEquals(com.garriza.campaign8.FullscreenPlayback.class.getName(), video.getComponent().getClassName());
        // No player exists yet, because the chapter audio waits while the video is up.
        assertTrue(players.isEmpty());

        // The result is delivered to the reader as the video's end. Only after it does the first
        // player appear, playing seeds.mp3.
        shadowOf(reader).receiveResult(video, Activity.RESULT_CANCELED, null); // the video ends or is closed
        assertEquals(DataSource.toDataSource(dir + "seeds.mp3"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** Makes the page's seeds.mp3 playable and collects the players created from now on. */
    private static List<ShadowMediaPlayer> seedsAudioPlayers(String dir) throws Exception {
        // The empty file makes the path exist. The 3000 ms media info with no preparation delay
        // lets the shadow player accept it as a data source.
        new FileOutputStream(new File(dir, "seeds.mp3")).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "seeds.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener is static on ShadowMediaPlayer, so each call replaces the previous one;
        // players created before the call are not in the returned list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    @Test
    public void aChapterWithoutCircleHeadingShowsItsText() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The single chapter has no circle_heading field, and its content_text must still show.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p114',campaigns:["
                + "{\"campaign_type\":114,\"campaign_name\":\"Plants\",\"exercise\":[{\"heading\":\"Seeds\",\"content_text\":\"A seed grows\"}]}]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                HELP, MyUtils.getAppContentPath());
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        ChapterFragment first = (ChapterFragment) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("A seed grows", ((TextView) first.getView().findViewById(R.id.tvContentText)).getText().toString());
    }

    @Test
    public void noChapterJsonOrNoDirectoryOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The campaign parsed from JSON has an empty exercise list.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p114',campaigns:[{campaign_type:114,exercise:[]}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_114);
        // Two inputs go in: an empty directory with the parsed campaign, then a real directory
        // with a campaign carrying no JSON. Neither may start an Activity.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, HELP, "");
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, HELP, "");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
