/*
 * Tests the mixed campaign 181, whose exercises each name a camp_type and carry content in that
 * type's own format: a 171 multiple-choice question and a 153 list. ExercisePagerAdapter gives one
 * fragment per exercise. The shared check and right buttons of MainActivity act on the current
 * page, and each page colours its answers with its own type's resources.
 */
package com.garriza.campaign181;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C181: a mixed test shows each exercise with the page of its own campaign type. */
@RunWith(RobolectricTestRunner.class)
public class MixedTestCampaignTest {

    /**
     * In the 171 question, right_answers holds index 1, which is option 4, so picking option 0,
     * text 3, is wrong.
     */
    private static final String JSON = "{\"campaign_type\":181,\"campaign_name\":\"Mixed\",\"exercises\":["
            + "{\"camp_type\":171,\"exercises\":[{\"question\":{\"question_number\":1,\"question_text\":\"2+2\","
            + "\"options\":[{\"option_text\":\"3\"},{\"option_text\":\"4\"}],\"right_answers\":[1]}}]},"
            + "{\"camp_type\":153,\"questions\":[{\"question\":[\"one\",\"two\"],\"answer\":[\"1\",\"2\"]}]}]}";

    @Test
    public void aWrongMcqAnswerAndARightOrderAreShownByTheirOwnPages() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p181',campaigns:[" + JSON + "]}"));
        // A null tag folder stops doAction before any activity is started.
        CampaignManager.doAction(page, null, tag.getCampaigns().get(0), tag, "", "");
        assertNull(shadowOf(page).getNextStartedActivity());

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Mixed", main.getSupportActionBar().getTitle().toString());
        ViewPager pager = main.findViewById(R.id.viewPager);
        shadowOf(Looper.getMainLooper()).idle();
        ExercisePagerAdapter adapter = (ExercisePagerAdapter) pager.getAdapter();

        ViewGroup options = adapter.getFragment(0).getView().findViewById(R.id.llOptions);
        options.getChildAt(0).performClick();
        main.findViewById(R.id.btCheck).performClick();
        assertEquals(ContextCompat.getColor(main, R.color.wrong_ans_color171), ((ColorDrawable) options.getChildAt(0).getBackground()).getColor());

        main.findViewById(R.id.ibRight).performClick();
        // Page 1 is checked without moving any row, and its second row then gets the 153 correct
        // background, so the order as given counts as right.
        main.findViewById(R.id.btCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The 153 fragment's root view is the RecyclerView itself.
        RecyclerView rows = (RecyclerView) adapter.getFragment(1).getView();
        View row = rows.getChildAt(1).findViewById(R.id.rlListItem);
        // The drawable is compared by the resource id Robolectric recorded when creating it, since
        // a drawable background has no colour to read.
        assertEquals(R.drawable.camp153_correct_answer_bg, shadowOf(row.getBackground()).getCreatedFromResId());
    }

    @Test
    public void anElementThatIsNoExerciseLeavesTheOthersShown() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'p181',campaigns:["
                + JSON.replace("\"exercises\":[{\"camp_type\":171", "\"exercises\":[\"x\",{\"camp_type\":171") + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
