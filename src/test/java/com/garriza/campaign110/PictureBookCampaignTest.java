/*
 * Drives campaign type 110 end to end under Robolectric. CampaignManager.initialize turns a page's
 * JSON into a Tag, and doAction, called from a bare host Activity, records an Intent that is then
 * built into the book's MainActivity. A static ShadowMediaPlayer create listener collects every
 * player the book makes, so assertPlaying can check the newest one after each page turn. The
 * second test covers the paths that start nothing, an empty directory and a campaign with no JSON,
 * and the protected path that goes to the PDF viewer instead.
 */
package com.garriza.campaign110;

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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** C110: a page's picture book opens on its first page, reads it aloud, and turns to the next. */
@RunWith(RobolectricTestRunner.class)
public class PictureBookCampaignTest {
    /**
     * Help directory passed to every doAction call; only its value is used in these tests.
     */
    private static final String HELP = MyUtils.getHelpVideoPath() + "help/";

    @Test
    public void pictureBookShowsItsFirstPageAndReadsEachPageItTurnsTo() throws Exception {
        // The tag directory for book 7 and trackable p110 is the same path doAction later
        // receives, so audio_url values resolve inside it.
        String dir = MyUtils.getTagDirPath(7, "p110");
        // Each mp3 is written as an empty file so the path exists on disk. It is then registered
        // as a 3000 ms clip with no preparation delay, because ShadowMediaPlayer rejects a data
        // source it has no media info for.
        for (String name : new String[]{"cow.mp3", "hen.mp3"}) {
            new FileOutputStream(new File(dir, name)).close();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + name), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // Collects every shadow player created from here on, in creation order, so the newest is
        // always last in the list.
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // doAction is called from a plain Activity so that its shadow records the Intent that gets
        // started.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first exercise adds a text colour and animation type, and the second has only text
        // and audio, so both a styled page and a plain page are loaded.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p110',campaigns:["
                + "{\"campaign_type\":110,\"campaign_name\":\"On the farm\",\"is_pdf_protection\":\"0\",\"exercises\":["
                + "{\"audio_url\":\"cow.mp3\",\"text\":\"The cow says moo\",\"text_color\":\"#ff0000\",\"text_animation_type\":1},"
                + "{\"audio_url\":\"hen.mp3\",\"text\":\"The hen lays an egg\"}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                HELP, MyUtils.getAppContentPath());

        // getNextStartedActivity pops the Intent that doAction recorded on the host, so it must be
        // read once, before MainActivity is built from it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity book = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work MainActivity posted to the main looper, so the first page's text and audio
        // are in place before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("On the farm", book.getSupportActionBar().getTitle().toString());
        // The counter reads current page over page count: page 1 of the 2 exercises.
        assertEquals("1/2", ((TextView) book.findViewById(R.id.tvPageNumber)).getText().toString());
        assertTrue(textShown(book, "The cow says moo"));
        // Page 1 reads cow.mp3. The newest player must hold that data source and be in STARTED
        // state.
        assertPlaying(players, dir + "cow.mp3");

        ((ViewPager) book.findViewById(R.id.viewPager)).setCurrentItem(1);
        // After the page change runs, the counter moves to 2/2, and a newer player must be playing
        // hen.mp3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", ((TextView) book.findViewById(R.id.tvPageNumber)).getText().toString());
        assertTrue(textShown(book, "The hen lays an egg"));
        assertPlaying(players, dir + "hen.mp3");
        // The create listener is static, so it is cleared to stop later tests from adding to this
        // test's list.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void aProtectedBookOpensThePdfViewerAndNoBookOrDirectoryOpensNothing() throws Exception {
        // The only campaign is marked protected with is_pdf_protection '1', has a pdf_url and has
        // no exercises.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p110',campaigns:["
                + "{campaign_type:110,is_pdf_protection:'1',pdf_url:'book.pdf',exercises:[]}]}"));
        // This campaign has a type set but no JSON object, the second case that must open nothing.
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_110);
        // Both calls are checked together by one assertNull: an empty tag directory for the
        // protected campaign, and a real directory for the campaign without JSON.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, HELP, "");
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, HELP, "");
        assertNull(shadowOf(page).getNextStartedActivity());

        // With a directory present, the protected campaign goes to PDFViewerActivity rather than
        // MainActivity and leaves the pdf_url in the DataHolder singleton.
        CampaignManager.doAction(page, "/pages/1/", tag.getCampaigns().get(0), tag, HELP, "");
        assertEquals(PDFViewerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("book.pdf", DataHolder.getInstance().getPdf_name());
    }

    /**
     * Searches the whole window tree with findViewsWithText, which matches text contained in a
     * view regardless of case. It accepts only a match that isShown, so text on a page the
     * ViewPager keeps offscreen does not count.
     */
    static boolean textShown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) return true;
        }
        return false;
    }

    /**
     * Takes the newest player as the one reading the current page. With an empty list, get(-1)
     * throws IndexOutOfBoundsException.
     */
    private static void assertPlaying(List<ShadowMediaPlayer> players, String path) {
        ShadowMediaPlayer last = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(path), last.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
    }
}
