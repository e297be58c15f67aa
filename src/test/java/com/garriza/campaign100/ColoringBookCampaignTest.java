/*
 * Tests campaign type 100 from page JSON to a coloured pixel. The first test draws a two-part
 * outline PNG into the page's directory, builds a Tag from JSON that names that picture, and lets
 * CampaignManager.doAction start the colouring screen. It then opens ColorActivity from the
 * recorded intent, picks a palette colour, turns on fill, taps the left part and waits for the
 * fill thread before reading pixels. The second test checks that an empty directory path, or a
 * campaign with no JSON, starts no activity.
 */
package com.garriza.campaign100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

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
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** C100: a page's colouring book opens on its first picture, and a fill tap colours the area tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColoringBookCampaignTest {
    /**
     * Help-video folder passed to doAction as its help path; the campaign under test does not read
     * any file from it here.
     */
    private static final String HELP = MyUtils.getHelpVideoPath() + "help/";

    @Test
    public void coloringBookFillsTheTappedAreaOfItsFirstPictureWithTheChosenColour() throws Exception {
        // Same directory doAction receives below, because the JSON gives book_id 7 and
        // trackable_name 'p100', so cat.png written here is the file the campaign's pictures list
        // names.
        String dir = MyUtils.getTagDirPath(7, "p100");
        // an outline: a frame split by a line in the middle, transparent inside
        Bitmap outline = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        Paint line = new Paint();
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(4);
        // Stroke width 4 around 2..58 leaves a closed frame, and the vertical line at x 30 splits
        // the inside into a left and a right area that a fill cannot cross.
        new Canvas(outline).drawRect(2, 2, 58, 58, line);
        new Canvas(outline).drawLine(30, 0, 30, 60, line);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cat.png"))) {
            outline.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Builds the Tag whose first campaign is type 100, titled 'Pets', with the single picture
        // cat.png.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p100',book_name:'My pets',"
                + "campaigns:[{campaign_type:100,campaign_name:'Pets',pictures:['cat.png']}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                HELP, MyUtils.getAppContentPath());

        // doAction only records the start on the shadow of page, so the test reads that intent and
        // launches the screen itself.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ColorActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ColorActivity> controller = Robolectric.buildActivity(ColorActivity.class, intent).setup();
        ColorActivity screen = controller.get();
        // Runs work posted to the main looper during setup, such as loading the first picture,
        // before the title and canvas are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pets", screen.getSupportActionBar().getTitle().toString());
        ColorGFX picture = (ColorGFX) ((ViewGroup) screen.findViewById(R.id.flCanvas)).getChildAt(0);

        ((ViewGroup) screen.findViewById(R.id.llPalette)).getChildAt(1).performClick();
        screen.findViewById(R.id.btnFill).performClick();
        // For a 60-pixel image, x is 15 and y is 30, inside the left area; 3 * x is 45, inside the
        // right area across the line at 30.
        int x = picture.imageWidth / 4, y = picture.imageHeight / 2;
        picture.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The progress bar shows as soon as the tap starts the fill, before the fill thread has
        // finished.
        assertEquals(View.VISIBLE, screen.pbFloodFill.getVisibility());
        // Waits up to ten seconds for the fill thread; the pixel reads below would race it
        // otherwise.
        picture.mThread.join(10000);
        // Runs what the fill thread posted back to the main thread, which hides the progress bar.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, screen.pbFloodFill.getVisibility());
        assertEquals(Color.RED, picture.bitmap.getPixel(x, y));
        // The right area stays fully transparent, so the fill stopped at the middle line.
        assertEquals(0, picture.bitmap.getPixel(3 * x, y));
        controller.pause();
    }

    @Test
    public void noBookJsonOrNoDirectoryOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // This campaign has a type but no pictures or name; it is used only with an empty
        // directory path.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p100',campaigns:[{campaign_type:100}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_100);
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, HELP, "");
        // A fresh CampaignBooks has no JSON, so this call has a directory but nothing to show.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, HELP, "");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
