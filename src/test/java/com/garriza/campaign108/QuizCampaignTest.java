package com.garriza.campaign108;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.commonResources.QuizSounds;
import com.garriza.campaign.CampaignBooks;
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
        QuizSounds.playAll();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setJsonObject(new JSONObject("{campaign_name:'Colours',about_exercise:'Choose the colour',questions:["
                + "{question:'Grass is',have_image:'y',question_image_url:'grass.png',answer_options:['red','green'],right_answer:'green'},"
                + "{question:'Sky is',have_image:'n',answer_options:['blue','pink'],right_answer:'blue'}]}"));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // as CampaignManager.doAction runs a CAMPAIGN_108
        new CampaignLauncher().runCampaign(MyUtils.getTagDirPath(7, "page108"), campaign.getJsonObject(), page);

        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Colours", screen.getSupportActionBar().getTitle().toString());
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

        screen.findViewById(R.id.ivRightSwipe).performClick();
        assertEquals("Sky is", ((TextView) screen.findViewById(R.id.tvQuestion)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ivQuestion).getVisibility());
    }
}
