/*
 * Robolectric tests drive the word-search campaign the way the app starts it.
 * CampaignManager.initialize builds a Tag from JSON that wraps the campaign, doAction fires an
 * intent from a plain host activity, and that intent launches MainActivity. The grid is read
 * through its RecyclerView children, and each colour check idles the main looper first so pending
 * rebinds have run. The fixture is a 2 by 3 grid of C A T over D O G, with CAT at cells 0 to 2 and
 * DOG at cells 3 to 5.
 */
package com.garriza.campaign175;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C175: a word search opens on its first grid; a found word turns green, a wrong pick red. */
@RunWith(RobolectricTestRunner.class)
public class WordSearchCampaignTest {
    /**
     * answer_indexes are grid positions counted row by row, so with row 2 and column 3, cell 3 is
     * the first letter of the second row, D.
     */
    private static final String JSON = "{\"campaign_type\":175,\"campaign_name\":\"Find the words\",\"exercises\":[{\"question_heading\":\"Find the animals\","
            + "\"row\":2,\"column\":3,\"letters\":[\"C\",\"A\",\"T\",\"D\",\"O\",\"G\"],\"questions\":["
            + "{\"question_number\":1,\"text\":\"CAT\",\"answer_indexes\":[0,1,2]},{\"question_number\":2,\"text\":\"DOG\",\"answer_indexes\":[3,4,5]}]}]}";

    /**
     * Reads the letter's background as a ColorDrawable, so it fails with a cast error if the cell
     * uses any other drawable. The child index matches the grid position only while all six cells
     * are attached in order.
     */
    private static int color(RecyclerView grid, int cell) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ColorDrawable) grid.getChildAt(cell).findViewById(R.id.tvLetter).getBackground()).getColor();
    }

    private static void pick(RecyclerView grid, int... cells) {
        for (int cell : cells) {
            // Clicks go straight to the item views without idling, so a selection made here is
            // visible only after color() idles the looper.
            grid.getChildAt(cell).performClick();
        }
    }

    @Test
    public void wordSearchOpensOnItsGridAndMarksFoundAndWrongWords() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page175',campaigns:[" + JSON + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Find the animals", ((TextView) activity.findViewById(R.id.tvHead)).getText().toString());
        assertEquals("Q1. CAT\nQ2. DOG", ((TextView) activity.findViewById(R.id.tv_option)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals("D", ((TextView) grid.getChildAt(3).findViewById(R.id.tvLetter)).getText().toString());

        // Picking cells 2, 0, 1 still forms CAT, so the check below shows that the order of
        // picking does not matter.
        pick(grid, 2, 0, 1);
        // Before the check, a picked cell carries only the selection colour.
        assertEquals(activity.getResources().getColor(R.color.selected_state_background_cell), color(grid, 0));
        activity.findViewById(R.id.btCheck).performClick();
        assertEquals(activity.getResources().getColor(R.color.right_ans_color175), color(grid, 1));

        // D and O are two of the three DOG cells, so the check marks them wrong while the earlier
        // CAT stays green.
        pick(grid, 3, 4);
        activity.findViewById(R.id.btCheck).performClick();
        assertEquals(activity.getResources().getColor(R.color.wrong_ans_color175), color(grid, 4));
        assertEquals(activity.getResources().getColor(R.color.right_ans_color175), color(grid, 0));
    }

    @Test
    public void aFoundLetterTappedOnAndOffAgainStaysGreen() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page175',campaigns:[" + JSON + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);

        // After CAT is confirmed, tapping cell 0 twice toggles it on and off, and the test expects
        // the found colour to win over any selection change.
        pick(grid, 0, 1, 2);
        activity.findViewById(R.id.btCheck).performClick();
        pick(grid, 0, 0);
        assertEquals(activity.getResources().getColor(R.color.right_ans_color175), color(grid, 0));
    }

    @Test
    public void aCampaignWithoutItsFolderOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page175',campaigns:[" + JSON + "]}"));
        // With an empty tag folder, doAction starts nothing, so getNextStartedActivity returns
        // null.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "help/", "app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
