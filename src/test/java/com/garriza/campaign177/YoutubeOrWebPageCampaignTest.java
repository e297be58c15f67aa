/*
 * Tests campaign 177 against a local HTTP server whose address replaces the app's server URL for
 * each test. A YouTube-type campaign (type 1) fills a related-videos ListView from that server in
 * the background, so the list is polled while the main looper is idled. Tapping a row makes that
 * video the current one and refreshes the list. A page-type campaign (type 2) loads its uri from
 * the tag folder into a WebView, and a campaign without content starts nothing.
 */
package com.garriza.campaign177;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CampaignType;
import com.garriza.manager.DataSource;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** C177: a YouTube campaign lists the related videos from the server and plays a tapped one; a page campaign shows its page. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeOrWebPageCampaignTest {

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port. start returns that port, which is built into
        // the base URL with a trailing slash.
        DataSource.setServerUrl("http://127.0.0.1:" + StandInServer.start(0) + "/");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        // Setting the URL back to null keeps the local address from leaking into later tests.
        DataSource.setServerUrl(null);
    }

    private static MainActivity open(String json) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page177',campaigns:[" + json + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String relatedTitles(ListView list) throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, about five seconds, idling the main looper
        // each time so a result posted from a background thread reaches the adapter. If the list
        // is still empty, the method returns an empty string and the assertion fails.
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item's string form is followed by a semicolon, so two items give "The letter
            // B;The letter C;".
            titles.append(list.getAdapter().getItem(i)).append(';');
        }
        return titles.toString();
    }

    @Test
    public void youtubeCampaignListsRelatedVideosAndPlaysATappedOne() throws Exception {
        MainActivity activity = open("{\"campaign_type\":177,\"campaign_name\":\"Alphabet\",\"type\":1,\"open_youtube_player\":1,\"youtube_videos\":"
                + "{\"id\":1,\"title\":\"The letter A\",\"video_url\":\"https://www.youtube.com/watch?v=vidA\"}}");
        ListView related = activity.findViewById(R.id.lv_related);
        // The playing video, The letter A, is left out of its own related list, and the toast
        // reporting SERVICE_MISSING is expected instead of playback.
        assertEquals("The letter B;The letter C;", relatedTitles(related));
        assertEquals("YouTube player: SERVICE_MISSING", ShadowToast.getTextOfLatestToast());

        shadowOf(related).performItemClick(0);
        assertEquals("The letter B", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // After The letter B is tapped, it becomes the title and the list swaps it for The letter
        // A.
        assertEquals("The letter A;The letter C;", relatedTitles(related));
    }

    @Test
    public void pageCampaignShowsItsOwnPage() throws Exception {
        MainActivity activity = open("{\"campaign_type\":177,\"campaign_name\":\"Read\",\"type\":2,\"uri\":\"story.html\"}");
        assertEquals("file:///" + MyUtils.getTagDirPath(7, "page177") + "story.html",
                shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aCampaignWithoutDataOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page177'}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_177);
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), noJson, tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
