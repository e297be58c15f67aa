/*
 * Tests campaign type 106: a picture question with text options in learn mode (play_mode 0). A Tag
 * with two questions is run through CampaignManager.doAction, MainActivity is opened from the
 * recorded intent, and the first fragment's option rows are checked. Tapping the right option and
 * then a wrong one shows that each new tap marks only the latest choice and resets the earlier one
 * to white.
 */
package com.garriza.campaign106;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.commonResources.QuizSounds;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C106: a picture question with text options; in learn mode the tapped option shows right or wrong. */
@RunWith(RobolectricTestRunner.class)
public class PictureQuizCampaignTest {

    @Test
    public void campaignOpensOnItsFirstPictureAndMarksARightAndAWrongOption() throws Exception {
        // Lets every answer sound load so QuizSounds.last can report which one played.
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first question has three answer_options, so the three-option row is used; the second
        // has two, which would use the two-option row.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page106',campaigns:["
                + "{campaign_type:106,campaign_name:'Fruit',about_exercise:'What is it?',play_mode:0,"
                + "questions:[{question_image_url:'apple.png',right_answer:'Apple',answer_options:['Pear','Apple','Plum']},"
                + "{question_image_url:'plum.png',right_answer:'Plum',answer_options:['Plum','Fig']}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Fruit", screen.getSupportActionBar().getTitle().toString());
        // The first question's fragment is the first one the fragment manager holds once setup has
        // finished.
        Fragment first = screen.getSupportFragmentManager().getFragments().get(0);
        View view = first.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.lloptions_three).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.lloptions_two).getVisibility());
        // Options fill tvOption1, tvOption2 and tvOption3 in answer_options order, so Pear is
        // tvOption1 and Apple, the right answer, is tvOption2.
        TextView pear = view.findViewById(R.id.tvOption1);
        TextView apple = view.findViewById(R.id.tvOption2);
        assertEquals("Apple", apple.getText().toString());

        apple.performClick();
        assertEquals(R.drawable.green, shadowOf(apple.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        pear.performClick();
        assertEquals(R.drawable.red, shadowOf(pear.getBackground()).getCreatedFromResId());
        // Tapping Pear turns Apple back to white, so only the latest tap stays marked.
        assertEquals(R.drawable.white, shadowOf(apple.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());
    }
}
