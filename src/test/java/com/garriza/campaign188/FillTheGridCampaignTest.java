/*
 * Robolectric tests for campaign type 188. In this campaign the question text is split at '~'
 * marks into a grid of cells (`gv_cells`) with a blank, and a second grid (`gv_options`) offers
 * letters. `doAction` must launch `MainActivity` on the first question that has a blank.
 * `blankStyle` reads which border drawable the blank cell wears, and `pick` taps an option the way
 * a user would. A question without a blank is skipped, and a campaign with no data must start
 * nothing.
 */
package com.garriza.campaign188;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.manager.CampaignType;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C188: the question text shows as a grid with blanks; a picked option fills the marked blank, right or wrong. */
@RunWith(RobolectricTestRunner.class)
public class FillTheGridCampaignTest {

    /**
     * Idles the looper so the grid's adapter views are laid out and refreshed after a pick. It
     * then returns the resource id the cell's `fl_view` background was created from, as recorded
     * by the drawable's shadow.
     */
    private static int blankStyle(GridView cells, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(cells.getChildAt(position).findViewById(R.id.fl_view).getBackground()).getCreatedFromResId();
    }

    private static void pick(GridView options, int position) {
        // `performItemClick` goes through the grid's `OnItemClickListener`. The position is passed
        // as the item id too, and `getChildAt(position)` matches only while every option is on
        // screen.
        options.performItemClick(options.getChildAt(position), position, position);
    }

    @Test
    public void gridOpensOnItsFirstQuestionAndMarksAPickedOption() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // "c~a~t" splits into the cells "c", a blank for "a", and "t". Option 0, "o", is therefore
        // wrong and option 1, "a", is right.
        String json = "{\"campaign_type\":188,\"campaign_name\":\"Words\",\"about_exercise\":\"Fill in the missing letter\",\"exercises\":["
                + "{\"question_number\":\"1\",\"question_heading\":\"A pet\",\"question_text\":\"c~a~t\",\"options\":[\"o\",\"a\"]}]}";
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page188',campaigns:[" + json + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("Fill in the missing letter", ((TextView) activity.findViewById(R.id.tv_about_exercise)).getText().toString());
        // The heading is shown after `question_number` and ". ".
        assertEquals("1. A pet", ((TextView) activity.findViewById(R.id.tv_question_text)).getText().toString());
        GridView cells = activity.findViewById(R.id.gv_cells);
        GridView options = activity.findViewById(R.id.gv_options);
        // Before any pick, cell 1 is the blank and wears the test border.
        assertEquals(R.drawable.tv_test_border_188, blankStyle(cells, 1));
        assertEquals("t", ((TextView) cells.getChildAt(2).findViewById(R.id.tv_Question_Text)).getText().toString());

        pick(options, 0);
        // Picking "o" marks the blank with the wrong border.
        assertEquals(R.drawable.tv_wrong_border_188, blankStyle(cells, 1));
        pick(options, 1);
        // Picking "a" after a wrong pick still switches the blank to the right border.
        assertEquals(R.drawable.tv_right_border_188, blankStyle(cells, 1));
        // The blank's edit field then holds the picked letter.
        assertEquals("a", ((TextView) cells.getChildAt(1).findViewById(R.id.et_Fill_Text)).getText().toString());
    }

    @Test
    public void aQuestionWithoutABlankIsLeftOutAndTheOthersOpen() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // "dog" has no '~', so question 1 has no blank and must be left out.
        String json = "{\"campaign_type\":188,\"campaign_name\":\"Words\",\"exercises\":["
                + "{\"question_number\":\"1\",\"question_heading\":\"No blank\",\"question_text\":\"dog\",\"options\":[\"o\"]},"
                + "{\"question_number\":\"2\",\"question_heading\":\"A pet\",\"question_text\":\"c~a~t\",\"options\":[\"o\",\"a\"]}]}";
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page188',campaigns:[" + json + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The activity opens on question 2, shown as "2. A pet".
        assertEquals("2. A pet", ((TextView) activity.findViewById(R.id.tv_question_text)).getText().toString());
    }

    @Test
    public void aCampaignWithoutDataOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // This tag has no `campaigns` array at all.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page188'}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_188);
        // A real page directory is passed, so the refusal can come only from the data-less
        // campaign.
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), noJson, tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
