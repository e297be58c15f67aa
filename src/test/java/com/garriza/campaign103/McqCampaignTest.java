/*
 * Tests campaign type 103, a multiple-choice quiz. The first test builds a Tag with two exercises,
 * lets CampaignManager.doAction record the start of MainActivity, and opens it. It then taps a
 * right and a wrong option on the first exercise, and checks each option's background and the
 * sound PlayingAudio was given last. The second test runs six quiz campaign types, each with no
 * JSON or with an empty directory path, and expects no activity to start.
 */
package com.garriza.campaign103;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.commonResources.QuizSounds;
import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C103: the MCQ campaign of a page opens on its first question and marks the tapped options. */
@RunWith(RobolectricTestRunner.class)
public class McqCampaignTest {

    @Test
    public void mcqCampaignOpensOnItsFirstQuestionAndMarksARightAndAWrongOption() throws Exception {
        // Gives the shadow MediaPlayer media info for any source, so the answer sounds can be
        // loaded and QuizSounds.last can read which one was set.
        QuizSounds.playAll();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // correct_option 2 marks cat.png, the second option, which sits at adapter position 1; the
        // second exercise gives its answer as the string '1'.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page103',campaigns:["
                + "{campaign_type:103,campaign_name:'Animals',exercises:["
                + "{question:'Which one is a cat?',question_img_uri:'',option_view_type:'grid',correct_option:[2],"
                + "option_img_uri:['dog.png','cat.png','cow.png']},"
                + "{question:'Which one flies?',question_img_uri:'q.png',option_view_type:'list',correct_option:['1'],"
                + "option_img_uri:['bird.png','fish.png']}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Animals", screen.getSupportActionBar().getTitle().toString());
        // The first question lives in the pager adapter's fragment 0, so its views are read from
        // that fragment rather than from the activity.
        View first = screen.excercisePagerAdapter.getFragment(0).getView();
        assertEquals("Which one is a cat?", ((TextView) first.findViewById(R.id.tvQuestion)).getText().toString());
        GridView options = first.findViewById(R.id.gvOptions);
        assertEquals(3, options.getCount());

        // Taps position 1, cat.png, the right option.
        options.performItemClick(null, 1, 1);
        // getView with no recycled view builds a fresh row, so the green background must come from
        // the adapter's stored marks, not from the tapped view.
        assertEquals(R.drawable.green, shadowOf(options.getAdapter().getView(1, null, options).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.correct_answer_audio, QuizSounds.last());
        // Position 0, dog.png, is a wrong option.
        options.performItemClick(null, 0, 0);
        assertEquals(R.drawable.red, shadowOf(options.getAdapter().getView(0, null, options).getBackground()).getCreatedFromResId());
        assertEquals(R.raw.incorrect_audio, QuizSounds.last());
    }

    @Test
    public void quizCampaignsOpenNothingWithoutJsonOrPageDirectory() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = new Tag();
        // Quiz types 103, 105, 106, 108, 115 and 130 all go through the same two missing-input
        // cases.
        for (int type : new int[]{103, 105, 106, 108, 115, 130}) {
            CampaignBooks campaign = new CampaignBooks();
            campaign.setCampaign_type(type);
            // First case: a directory but no JSON on the campaign.
            CampaignManager.doAction(page, "/pages/1/", campaign, tag, "/help/", "/app/");
            // Second case: JSON with empty questions, exercises and options lists, paired with an
            // empty directory path on the next call.
            campaign.setJsonObject(new JSONObject("{questions:[],exercises:[],options:[]}"));
            CampaignManager.doAction(page, "", campaign, tag, "/help/", "/app/");
        }
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
