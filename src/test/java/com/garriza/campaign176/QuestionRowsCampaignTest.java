/*
 * Tests campaign 176 end to end. A CampaignBooks without JSON is rejected, then a tag built from
 * JSON launches MainActivity, whose ViewPager holds an exercise fragment with a question, a
 * RecyclerView of option rows and an answer box. Tapping a row copies its text into the box and
 * colours the box by comparing the text with right_answer. A second test calls JSONParser directly
 * to show how heading audio names resolve against the base directory set in DataHolder.
 */
package com.garriza.campaign176;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C176: pick the answer of a question from its rows; the answer box shows it right or wrong. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRowsCampaignTest {

    private static final String JSON = "{\"campaign_type\":176,\"campaign_name\":\"Capitals\",\"exercises\":[{\"question_heading\":\"Choose\","
            + "\"question_text\":\"Capital of France?\",\"options\":[\"Rome\",\"Paris\"],\"right_answer\":\"Paris\"}]}";

    @Test
    public void aWrongThenARightRowShowInTheAnswerBoxAndResetClearsIt() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A campaign object with only its type set and no parsed content must not open anything,
        // even with a valid tag folder.
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(176);
        CampaignManager.doAction(page, MyUtils.getTagDirPath(7, "p176"), noJson, new Tag(), "", "");
        assertNull(shadowOf(page).getNextStartedActivity());

        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p176',campaigns:[" + JSON + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The action bar title comes from campaign_name.
        assertEquals("Capitals", main.getSupportActionBar().getTitle().toString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the adapter has added page 0, instantiateItem returns that same fragment, so its
        // view is the one on screen.
        View exercise = ((Fragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0)).getView();
        assertEquals("Capital of France?", ((TextView) exercise.findViewById(R.id.tvQuestionText)).getText().toString());
        RecyclerView rows = exercise.findViewById(R.id.rvExercise);
        TextView answerBox = exercise.findViewById(R.id.tvAnswerBox);

        // Row 0 is Rome, not the right_answer Paris, so the box shows it in the wrong colour. A
        // later tap replaces both the text and the colour.
        rows.getChildAt(0).performClick();
        assertEquals("Rome", answerBox.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.wrong_ans_color176), ((ColorDrawable) answerBox.getBackground()).getColor());
        rows.getChildAt(1).performClick();
        assertEquals("Paris", answerBox.getText().toString());
        assertEquals(ContextCompat.getColor(main, R.color.right_ans_color176), ((ColorDrawable) answerBox.getBackground()).getColor());

        // Reset clears the box text; the test checks only the text, not the colour.
        main.findViewById(R.id.btReset).performClick();
        assertEquals("", answerBox.getText().toString());
    }

    @Test
    public void aHeadingAudioNameIsJoinedToTheBaseDirectoryAndAFullPathIsKept() throws Exception {
        // Relative audio names are joined to this base with a slash, so a.mp3 becomes
        // /books/7/p176/a.mp3. A name that already starts with a slash is kept as it is.
        DataHolder.getInstance().setBaseUri("/books/7/p176");
        CampaignContent content = JSONParser.parseCampaignContent(new JSONObject("{exercises:["
                + "{question_heading_audio_uri:'a.mp3',options:['x']},{question_heading_audio_uri:'/shared/b.mp3',options:['x']}]}"));
        assertEquals("/books/7/p176/a.mp3", content.getExercises().get(0).getHeading_audio_uri());
        assertEquals("/shared/b.mp3", content.getExercises().get(1).getHeading_audio_uri());
    }
}
