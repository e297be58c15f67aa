/*
 * Robolectric tests for campaign type 187, a reader showing each chapter in two languages. The
 * launch intent built by `doAction` is replayed into `MainActivity`, which must first start
 * `VideoviewActivity` for the intro. Chapter audio may begin only after that video is closed and
 * the reader resumes. Each player is captured through `ShadowMediaPlayer`'s create listener to
 * check what plays. Chapter text is read from the `ChapterFragment` at page 0 of the `ViewPager`,
 * where a tab click swaps the language. A tab whose text follows an empty one is checked, as are a
 * missing directory and a campaign without JSON.
 */
package com.garriza.campaign187;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** C187: after its intro video, a page's two-language reader reads the first chapter; a tab switches its language. */
@RunWith(RobolectricTestRunner.class)
public class TwoLanguageReaderCampaignTest {

    @Test
    public void readerPlaysItsIntroThenReadsTheFirstChapterAndTheTabSwitchesLanguage() throws Exception {
        // Book 7 and "p187" match the tag below, so files created in this directory are where the
        // campaign resolves its uris.
        String dir = MyUtils.getTagDirPath(7, "p187");
        // An empty file is enough: `ShadowMediaPlayer` takes the media's length from
        // `addMediaInfo`, not from the file's content.
        new FileOutputStream(new File(dir, "sun_en.mp3")).close();
        // The media is registered as 3000 ms long with a 0 ms preparation delay. Without
        // registered info `ShadowMediaPlayer` would not accept the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "sun_en.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every `MediaPlayer` created from here on adds its shadow to the list, letting the test
        // see whether and what a player played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p187',campaigns:["
                + "{\"campaign_type\":187,\"campaign_name\":\"Sky\",\"default_lang\":\"English\",\"intro_video_uri\":\"intro.mp4\","
                + "\"multi_lang_list\":[{\"language\":\"Hindi\",\"language_code\":\"hi\",\"position\":1},"
                + "{\"language\":\"English\",\"language_code\":\"en\",\"position\":0}],"
                + "\"exercise\":[{\"multi_lang_questions\":[{\"content_desc\":\"The sun is hot\",\"content_mp3_uri\":\"sun_en.mp3\"},"
                + "{\"content_desc\":\"Suraj garam hai\"}]}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity reader = controller.get();
        // The reader's first started activity is the intro video.
        Intent video = shadowOf(reader).getNextStartedActivity();
        // `intro_video_uri` "intro.mp4" is resolved against the page directory.
        assertEquals(dir + "intro.mp4", video.getStringExtra(VideoviewActivity.VIDEO_URI));
        // No player exists yet, so chapter audio waits for the video.
        assertTrue(players.isEmpty());
        // The video activity is built from the recorded intent, and clicking its `imageButton` is
        // the user leaving the video.
        Robolectric.buildActivity(VideoviewActivity.class, video).setup().get().findViewById(R.id.imageButton).performClick();
        // Pausing and resuming stands for the reader coming back into view after the video
        // activity ends.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The first player plays the first `multi_lang_question`'s mp3, already started, with
        // nothing else pressed.
        assertEquals(DataSource.toDataSource(dir + "sun_en.mp3"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        ViewPager pager = reader.findViewById(R.id.viewPager);
        // Page 0's `ChapterFragment` is obtained through the pager's adapter; its view must
        // already exist for the lookups below.
        ChapterFragment chapter = (ChapterFragment) pager.getAdapter().instantiateItem(pager, 0);
        TextView text = chapter.getView().findViewById(R.id.tvContentDesc);
        // English, listed second in `multi_lang_list` but at position 0, is shown first with the
        // first question's text.
        assertEquals("The sun is hot", text.getText().toString());
        // The second tab is labelled with the language at position 1.
        assertEquals("Hindi", ((TextView) chapter.getView().findViewById(R.id.second_lang)).getText().toString());
        chapter.getView().findViewById(R.id.second_tab).performClick();
        // The same `TextView` now holds the second question's text.
        assertEquals("Suraj garam hai", text.getText().toString());
    }

    /**
     * The first language's `content_desc` is empty, so the text view may start hidden. The tab
     * switch must make it visible again, not only change its text.
     */
    @Test
    public void aTabWithTextShowsItAfterATabWithoutText() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p187',campaigns:["
                + "{\"campaign_type\":187,\"campaign_name\":\"Sky\",\"default_lang\":\"English\","
                + "\"multi_lang_list\":[{\"language\":\"Hindi\",\"language_code\":\"hi\",\"position\":1},"
                + "{\"language\":\"English\",\"language_code\":\"en\",\"position\":0}],"
                + "\"exercise\":[{\"multi_lang_questions\":[{\"content_desc\":\"\"},{\"content_desc\":\"Suraj garam hai\"}]}]}]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity reader = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        ViewPager pager = reader.findViewById(R.id.viewPager);
        ChapterFragment chapter = (ChapterFragment) pager.getAdapter().instantiateItem(pager, 0);
        chapter.getView().findViewById(R.id.second_tab).performClick();
        TextView text = chapter.getView().findViewById(R.id.tvContentDesc);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Suraj garam hai", text.getText().toString());
    }

    @Test
    public void noJsonOrNoDirectoryOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // This campaign carries an empty exercise list but is launched below with an empty
        // directory.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p187',campaigns:[{campaign_type:187,exercise:[]}]}"));
        // A `CampaignBooks` with only its type set stands for a campaign whose JSON is missing.
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_187);
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "help/", "");
        // A non-empty directory is passed here, so only the missing JSON can be what stops the
        // launch.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "help/", "");
        // Neither call may record an intent, so none is returned.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
