/*
 * Builds a one-campaign tag from inline JSON and launches it the way a page does. It then builds
 * the matching screen from the intent the host activity recorded. The test reads the title and the
 * first left item's caption, then feeds drop events straight to the screen. It checks the
 * background and the sound that each drop produces. The two pairs are set up so that the same
 * right index is correct for the dog and wrong for the bird.
 */
package com.garriza.campaign130;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commonResources.QuizSounds;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C130: drag a right image onto the left image it belongs to. */
@RunWith(RobolectricTestRunner.class)
public class MatchingCampaignTest {

    @Test
    public void campaignShowsItsPairsAndMarksARightAndAWrongDrop() throws Exception {
        // Called before the campaign runs, because the drop checks later read the most recent
        // sound through QuizSounds.last().
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page130',campaigns:["
                + "{campaign_type:130,campaign_name:'Homes',exercise_title:'Who lives where?',exercises:["
                + "{left_img_uri:'dog.png',left_img_desc:'dog',right_img_uri:'nest.png',right_img_desc:'nest',right_answer:'2'},"
                + "{left_img_uri:'bird.png',left_img_desc:'bird',right_img_uri:'kennel.png',right_img_desc:'kennel',right_answer:'1'}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        // doAction only records the launch on the host page, so the matching screen is built here
        // from that recorded intent.
        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Who lives where?", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        LinearLayout left = screen.findViewById(R.id.llLeft);
        // Each left item is a LinearLayout whose child 1 holds the caption text.
        LinearLayout dog = (LinearLayout) left.getChildAt(0);
        assertEquals("dog", ((TextView) dog.getChildAt(1)).getText().toString());

        // the screen is the drop listener of the left images
        screen.onDrag(dog, drop(1));
        // Index 1 is the dog's match although its right_answer is '2', so the screen is expected
        // to compare a zero-based drop index with a one-based answer.
        assertEquals(R.drawable.green, shadowOf(dog.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        View bird = left.getChildAt(1);
        // The same index 1 against the bird's right_answer '1' must be marked wrong, with the red
        // background and the incorrect sound.
        screen.onDrag(bird, drop(1));
        assertEquals(R.drawable.red, shadowOf(bird.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());
    }

    private static DragEvent drop(int rightIndex) {
        // The right image's index rides in the event's local-state argument, with no clip data
        // attached and the result flag set to true.
        return DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, rightIndex, null, null, null, null, true);
    }
}
