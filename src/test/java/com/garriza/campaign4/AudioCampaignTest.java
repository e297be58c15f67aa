/*
 * Checks that a type-4 page campaign starts MusicPlayerActivity for the audio file in the page's
 * directory. The campaign is parsed by CampaignManager.initialize and started through
 * CampaignManager.doAction, as a tap would start it. The player's Intent is then built into a real
 * activity so its title, its duration label and its play/pause toggle can be read. The other tests
 * cover a campaign without a uri, a player opened without extras, and the time and percentage
 * arithmetic in Utilities behind the seek bar. Each test builds its own host activity and shares
 * no state with the others.
 */
package com.garriza.campaign4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garriza.manager.CampaignManager;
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

/** C4: the audio campaign of a page opens the player for the page's file. */
@RunWith(RobolectricTestRunner.class)
public class AudioCampaignTest {

    @Test
    public void audioCampaignOpensThePlayerForItsFileAndPlaysAndPauses() throws Exception {
        // The page directory for book 7 and page "page1" is the one that doAction is given below,
        // so the file created here is the one the campaign resolves.
        String dir = MyUtils.getTagDirPath(7, "page1");
        File song = new File(dir, "song.mp3");
        // An empty file is enough, because the playback details come from the media info
        // registered on the next line.
        new FileOutputStream(song).close();
        // ShadowMediaPlayer answers for this data source with a duration of 65000 ms, and that
        // figure later becomes the "1:05" label.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // org.json's lenient parser accepts these unquoted keys and single-quoted strings.
        // campaign_name becomes the action-bar title and title becomes the song title.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page1',campaigns:["
                + "{campaign_type:4,campaign_name:'Rhymes',title:'Twinkle',uri:'song.mp3'}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        // The shadow records the intent that doAction passed to startActivity instead of launching
        // anything. Building MusicPlayerActivity from that same intent exercises the extras that
        // doAction put in it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        final MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // The content view turns visible only after work the main looper cannot finish in one
        // idle. The loop therefore alternates idling with 20 ms sleeps, for at most 250 rounds
        // (about 5 s). The assertion after it fails if the view never appears.
        for (int i = 0; i < 250 && player.findViewById(R.id.rlContent).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, player.findViewById(R.id.rlContent).getVisibility());
        assertEquals("Rhymes", player.getSupportActionBar().getTitle().toString());
        assertEquals("Twinkle", ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
        // Moving the main-looper clock 600 ms runs delayed tasks, including the one that fills in
        // the total duration label.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // 65000 ms is 1 minute 5 seconds, so the label reads "1:05".
        assertEquals("1:05", ((TextView) player.findViewById(R.id.songTotalDurationLabel)).getText().toString());

        ImageButton play = player.findViewById(R.id.btnPlay);
        // Playback starts on its own once the file is prepared, so the button first shows the
        // pause icon. One click pauses and shows play, and a second click resumes.
        assertEquals(R.drawable.audio_player_btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.audio_player_btn_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.audio_player_btn_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /**
     * Without a uri, doAction starts no activity at all. The parseAudio check shows that an
     * absolute http uri is kept as given and is not joined to the "/pages/1/" directory.
     */
    @Test
    public void aCampaignWithoutAudioOpensNoPlayerAndAnAddressIsKept() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page1',campaigns:[{campaign_type:4,title:'Twinkle'}]}"));
        CampaignManager.doAction(page, "/pages/1/", tag.getCampaigns().get(0), tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("http://host/a.mp3", MyParser.parseAudio("/pages/1/", new JSONObject("{\"uri\":\"http://host/a.mp3\"}")).getUri());
    }

    @Test
    public void thePlayerOpenedWithoutAudioStaysOpen() {
        // Built with no intent extras, the player does not finish itself during setup.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        assertFalse(player.isFinishing());
    }

    @Test
    public void seekBarShowsTimeAndPercentOfTheTrack() {
        // milliSecondsToTimer truncates: 9500 ms gives 9 s, written "0:09" with no hour field.
        // 3725000 ms is 1 h 2 min 5 s, so "1:02:05" shows hours only when there are any.
        // getProgressPercentage(15000, 60000) is 25, and a total of 0 yields 0 rather than a
        // division error. progressToTimer turns 75% of 60000 back into 45000 ms.
        Utilities utilities = new Utilities();
        assertEquals("0:09", utilities.milliSecondsToTimer(9500));
        assertEquals("1:02:05", utilities.milliSecondsToTimer(3725000));
        assertEquals(25, utilities.getProgressPercentage(15000, 60000));
        assertEquals(0, utilities.getProgressPercentage(0, 0));
        assertEquals(45000, utilities.progressToTimer(75, 60000));
    }
}
