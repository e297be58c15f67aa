/*
 * Tests campaign type 105. A Tag with a text question and a picture question is run through
 * CampaignManager.doAction, and MainActivity is opened from the recorded intent. The test checks
 * that column_count sets the option grid's columns, taps a right and a wrong option with their
 * colours and sounds, and swipes on to the picture question, which refills the same grid.
 */
package com.garriza.campaign105;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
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

/** C105: text or picture questions with their options in columns. */
@RunWith(RobolectricTestRunner.class)
public class QuizCampaignTest {

    @Test
    public void campaignOpensOnItsFirstQuestionAndMarksARightAndAWrongOption() throws Exception {
        // Lets every answer sound load so the last one given to PlayingAudio can be read.
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first question's right answer '4' is answer_options[1], so grid child 1 is right and
        // child 2, '5', is wrong.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page105',campaigns:["
                + "{campaign_type:105,campaign_name:'Sums',column_count:2,questions:["
                + "{question_type:'text',question:'2 + 2 = ?',answer_options:['3','4','5','6'],right_answer:'4'},"
                + "{question_type:'image',question:'dots.png',answer_options:['1','2'],right_answer:'2'}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Sums", screen.getSupportActionBar().getTitle().toString());
        assertEquals("2 + 2 = ?", ((TextView) screen.findViewById(R.id.tvQuestion)).getText().toString());
        GridLayout options = screen.findViewById(R.id.glOptions);
        // column_count 2 lays the four options out as two rows of two.
        assertEquals(2, options.getColumnCount());
        assertEquals(4, options.getChildCount());

        options.getChildAt(1).performClick();
        assertEquals(R.drawable.green, shadowOf(options.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        options.getChildAt(2).performClick();
        assertEquals(R.drawable.red, shadowOf(options.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());

        // The second question has question_type 'image', so its picture view shows, and the same
        // GridLayout now holds its two options.
        screen.findViewById(R.id.ivRightSwipe).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivQuestion).getVisibility());
        assertEquals(2, options.getChildCount());
    }
}
