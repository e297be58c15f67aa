/*
 * Tests the tracing campaign by drawing on its top-most view and reading back real pixels, which
 * needs Robolectric's native graphics mode. A stroke is a horizontal touch sequence at y 50 from x
 * 20 to x 100. The pixel at (60, 50) lies on that line and shows whether the brush or the eraser
 * acted. Paging with the right button switches the heading to the next exercise and leaves the
 * drawing without the earlier stroke. The campaign's list key here is exercise, singular.
 */
package com.garriza.campaign179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** C179: a tracing page shows its heading; the brush draws over the letter, the eraser takes it off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TracingCampaignTest {

    /**
     * Down, move and up all share downTime 0 with rising event times, and x 60 of the move is the
     * sampled point.
     */
    private static void stroke(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    private static int pixel(View view) {
        // The bitmap takes the view's laid-out size, so getPixel(60, 50) throws if the view is
        // narrower than 61 or shorter than 51 pixels.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(60, 50);
    }

    @Test
    public void tracingPageShowsItsHeadingAndTheBrushDrawsAndErases() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        String json = "{\"campaign_type\":179,\"campaign_name\":\"Letters\",\"exercise\":[{\"question_heading\":\"Trace the letter A\","
                + "\"alphanumeric_uri\":\"a.png\",\"background_uri\":\"bg.png\",\"brush_thickness\":5},{\"question_heading\":\"Trace B\"}]}";
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page179',campaigns:[" + json + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup heading = activity.findViewById(R.id.ll_heading);
        assertEquals("Trace the letter A", ((TextView) heading.getChildAt(0)).getText().toString());
        ViewGroup trace = activity.findViewById(R.id.fl_trace);
        // The last child of fl_trace is the drawing surface that receives the touches.
        View drawing = trace.getChildAt(trace.getChildCount() - 1);

        stroke(drawing);
        assertEquals(Color.BLACK, pixel(drawing));
        activity.findViewById(R.id.ib_eraser).performClick();
        stroke(drawing);
        // The eraser turns the same pixel fully transparent rather than painting a background
        // colour over it.
        assertEquals(Color.TRANSPARENT, pixel(drawing));

        activity.findViewById(R.id.ib_pencil).performClick();
        stroke(drawing);
        activity.findViewById(R.id.ibRight).performClick();
        assertEquals("Trace B", ((TextView) heading.getChildAt(0)).getText().toString());
        // After paging, the pixel on the stroke line is no longer black, so the new page starts
        // without the earlier drawing.
        assertNotEquals(Color.BLACK, pixel(drawing));
    }

    @Test
    public void anElementThatIsNoObjectLeavesTheOtherPagesShown() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The second element is a string rather than an object, yet the first page still opens
        // with its heading.
        String json = "{\"campaign_type\":179,\"campaign_name\":\"Letters\",\"exercise\":[{\"question_heading\":\"Trace A\"},\"x\"]}";
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page179',campaigns:[" + json + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("Trace A", ((TextView) ((ViewGroup) activity.findViewById(R.id.ll_heading)).getChildAt(0)).getText().toString());
    }
}
