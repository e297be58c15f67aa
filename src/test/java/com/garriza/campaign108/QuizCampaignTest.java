/*
 * Tests campaign type 108. A Tag with two questions under the heading from about_exercise is run
 * through CampaignManager.doAction, and MainActivity is opened from the recorded intent. The test
 * checks the heading, the question and its picture, taps a right and a wrong option with their
 * colours and sounds, then swipes to the second question. That question has have_image 'n', so its
 * picture view is hidden.
 */
package com.garriza.campaign108;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** C108: questions under one heading, with a picture when have_image is "y". */
@RunWith(RobolectricTestRunner.class)
public class QuizCampaignTest {

    @Test
    public void campaignOpensOnItsFirstQuestionAndMarksARightAndAWrongOption() throws Exception {
        // Lets every answer sound load so the last one given to PlayingAudio can be read.
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first question has have_image 'y' and a picture, and its right answer 'green' is
        // option 1; the second has have_image 'n' and no picture URL.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page108',campaigns:["
                + "{campaign_type:108,campaign_name:'Colours',about_exercise:'Choose the colour',questions:["
                + "{question:'Grass is',have_image:'y',question_image_url:'grass.png',answer_options:['red','green'],right_answer:'green'},"
                + "{question:'Sky is',have_image:'n',answer_options:['blue','pink'],right_answer:'blue'}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Colours", screen.getSupportActionBar().getTitle().toString());
        // The heading comes from the campaign's about_exercise, not from a question.
        assertEquals("Choose the colour", ((TextView) screen.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("Grass is", ((TextView) screen.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivQuestion).getVisibility());
        LinearLayout options = screen.findViewById(R.id.llOptions);

        options.getChildAt(1).performClick();
        assertEquals(R.drawable.green, shadowOf(options.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        options.getChildAt(0).performClick();
        assertEquals(R.drawable.red, shadowOf(options.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());

        // Moves to the second question, whose text replaces the first in the same tvQuestion view.
        screen.findViewById(R.id.ivRightSwipe).performClick();
        assertEquals("Sky is", ((TextView) screen.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ivQuestion).getVisibility());
    }
}
