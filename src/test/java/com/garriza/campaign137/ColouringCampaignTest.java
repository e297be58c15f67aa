/*
 * Writes a small two-area picture into the page directory, builds a colouring campaign that points
 * at it, and launches it through CampaignManager.doAction as a page would. Each test then starts
 * whatever activity the host recorded. That is the colouring screen for the flood-fill and
 * empty-exercise checks, the help player when a help video file is present, or nothing when the
 * directory path or the campaign JSON is missing. Native graphics mode is set so that bitmap
 * pixels and PNG encoding and decoding behave as on a device, which the pixel assertions rely on.
 */
package com.garriza.campaign137;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** C137: the colouring screen fills the touched area of a picture with the chosen colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColouringCampaignTest {
    /**
     * Rebuilt in setUp before each test, and the empty-exercise test replaces it with a tag of its
     * own.
     */
    private Tag tag;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        // The picture is written to the directory for book 7 and trackable page137, because the
        // campaign JSON refers to it there by file URI.
        String dir = MyUtils.getTagDirPath(7, "page137");
        // a white picture split in two by a black line
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Column x = 10 is painted black over all 10 rows. This leaves white areas at x 0–9 and x
        // 11–19 that a fill cannot cross.
        for (int y = 0; y < 10; y++) {
            picture.setPixel(10, y, Color.BLACK);
        }
        try (FileOutputStream out = new FileOutputStream(dir + "ball.png")) {
            // PNG is lossless and ignores the quality value, so the pixels read back match the
            // pixels written.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page = Robolectric.buildActivity(Activity.class).setup().get();
        tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page137',campaigns:[{campaign_type:137,"
                + "'campaign_name':'Colours','exercise_heading':'Colour the ball',"
                + "'help_video_uri':'colour.mp4','exercise':[{'image_uri':'file://" + dir + "ball.png'}]}]}"));
    }

    /**
     * Uses the tag's own book id and trackable name, so it resolves the same directory that setUp
     * wrote to.
     */
    private void runCampaign() {
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
    }

    @Test
    public void touchedAreaTakesTheChosenColourUpToTheLine() throws Exception {
        runCampaign();
        MainActivityColor screen = Robolectric.buildActivity(MainActivityColor.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Colour the ball", ((TextView) screen.findViewById(R.id.tvExerciseHeading)).getText().toString());
        ImageView picture = screen.findViewById(R.id.ivColorPicture);
        // The picture arrives after setup returns. The loop idles the main looper and sleeps in 20
        // ms steps, up to 250 rounds or about five seconds, until the view holds a bitmap.
        for (int i = 0; i < 250 && ((BitmapDrawable) picture.getDrawable()).getBitmap() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A touch a quarter across lands in the left area, and the colour selected when the screen
        // opens is expected to be red.
        touch(picture, 0.25f);
        ((LinearLayout) screen.findViewById(R.id.llPalette)).getChildAt(3).performClick();
        // After palette entry 3 is clicked, a touch three quarters across fills the right area,
        // which is expected to be blue.
        touch(picture, 0.75f);
        Bitmap coloured = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // Pixel (2, 5) lies in the left area, (10, 5) on the line that the fill must leave black,
        // and (17, 5) in the right area.
        assertEquals(Color.RED, coloured.getPixel(2, 5));
        assertEquals(Color.BLACK, coloured.getPixel(10, 5));
        assertEquals(Color.BLUE, coloured.getPixel(17, 5));
    }

    @Test
    public void aCampaignWithoutPicturesShowsNoArrowAndATapChangesNothing() throws Exception {
        // Replaces the setUp tag with one whose exercise list is empty.
        tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page137',campaigns:[{campaign_type:137,"
                + "'campaign_name':'Colours','exercise':[]}]}"));
        runCampaign();
        MainActivityColor screen = Robolectric.buildActivity(MainActivityColor.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // With no pictures there is nothing to move on to, so the forward arrow is hidden.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.ibRight).getVisibility());
        // The test passes only if a touch on the empty picture view throws nothing.
        touch(screen.findViewById(R.id.ivColorPicture), 0.5f);
    }

    @Test
    public void helpVideoPlaysFirstAndClosingItOpensTheColouringScreen() throws Exception {
        String help = MyUtils.getHelpVideoPath() + "help/";
        new File(help).mkdirs();
        // An empty file under the help video's name makes doAction start the help player instead
        // of the colouring screen.
        new FileOutputStream(help + "colour.mp4").close();
        runCampaign();
        Intent intent = shadowOf(page).getNextStartedActivity();
        FullscreenPlaybackHelp137 player = Robolectric.buildActivity(FullscreenPlaybackHelp137.class, intent).setup().get();
        player.findViewById(R.id.btnClose).performClick();
        // Closing the player is expected to start the colouring screen.
        assertEquals(MainActivityColor.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // After playback the plain video file is expected to be gone. It is then kept only under
        // the md5 of its name with a .pdf extension.
        assertFalse(new File(help + "colour.mp4").exists());
        assertTrue(new File(help + CommonAndroidUtilities.md5("colour.mp4") + ".pdf").exists());
    }

    @Test
    public void noPageDirectoryOrNoJsonStartsNothing() {
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_137);
        // A valid campaign given an empty page directory path.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "/help/", "/app/");
        // A campaign whose type is set but which carries no JSON.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "/help/", "/app/");
        // Neither of the two calls may start an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static void touch(View view, float across) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at the given fraction of the width and half the height, so the
        // screen has to act on the down event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * across, view.getHeight() / 2f, 0));
    }
}
