/*
 * Opens campaign type 115 from a bare host Activity and checks grading through one ListView of
 * options, llOptions, which the activity owns and every question page shares. QuizSounds.playAll
 * is called first, and QuizSounds.last is then read to see which sound resource an answer played.
 * Choosing an option writes its text into the current page's tvAnswer and gives that view a green
 * or red background.
 */
package com.garriza.campaign115;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.commonResources.QuizSounds;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C115: question pages answered from one shared option list. */
@RunWith(RobolectricTestRunner.class)
public class SharedOptionsCampaignTest {

    @Test
    public void campaignOpensOnItsFirstQuestionAndGradesTheChosenOption() throws Exception {
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // correct_option is given once as the string '1' and once as the number 2. Tapping
        // position 0, Paris, is graded right for France, so the value counts options from one.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page115',campaigns:["
                + "{campaign_type:115,campaign_name:'Capitals',exercise_title:'Pick the capital',"
                + "options:['Paris','Rome','Oslo'],exercises:[{question:'France',question_img_uri:'',correct_option:'1'},"
                + "{question:'Italy',question_img_uri:'',correct_option:2}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        // The host's shadow holds the Intent doAction started, and MainActivity is built from it.
        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Capitals", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Pick the capital", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        // The first question page's view comes from ExerciseAdapter.getFragment(0), while the
        // options list sits on the activity itself.
        View first = ((ExerciseAdapter) ((ViewPager) screen.findViewById(R.id.pager)).getAdapter()).getFragment(0).getView();
        assertEquals("France", ((TextView) first.findViewById(R.id.tvQuestion)).getText().toString());
        ListView options = screen.findViewById(R.id.llOptions);
        // All three shared options are listed, whichever question is shown.
        assertEquals(3, options.getCount());
        TextView answer = first.findViewById(R.id.tvAnswer);

        // Position 0 is Paris, France's correct option, so the answer turns green and the correct
        // sound plays.
        options.performItemClick(null, 0, 0);
        assertEquals("Paris", answer.getText().toString());
        assertEquals(R.drawable.option_item_green_background, shadowOf(answer.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        // A second choice on the same page replaces the answer. Oslo at position 2 is wrong, so
        // the background turns red and the incorrect sound plays.
        options.performItemClick(null, 2, 2);
        assertEquals("Oslo", answer.getText().toString());
        assertEquals(R.drawable.option_item_red_background, shadowOf(answer.getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());
    }
}
