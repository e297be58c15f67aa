/*
 * Drives campaign type 120, filling the blank letters of a word, through open, which starts a
 * two-word campaign in a given mode and returns the Campp120 screen. The question grid gvQuestion
 * shows the word's letters with blanks. Tapping a blank selects it, and tapping a letter in
 * gvAnswer fills it. cell and background read a grid child's TextView and the drawable resource
 * its background came from, so each state appears as a drawable id. Mode 1 marks each fill right
 * or wrong; mode 2 shows only a test border and scores on ResultActivity.
 */
package com.garriza.campaign120;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.garriza.campaign.CampaignBooks;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.result.ResultActivity;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** C120: an empty cell of the question grid is filled from the grid of answer options; a test (mode 2) is scored on its result. */
@RunWith(RobolectricTestRunner.class)
public class GridFillCampaignTest {

    @Test
    public void campaignOpensOnTheFirstQuestionAndMarksAWrongThenARightFill() throws Exception {
        Campp120 screen = open(1);
        assertEquals("Words", screen.getTitle().toString());
        assertEquals("Fill the word", ((TextView) screen.findViewById(R.id.tvExerciseHeading)).getText().toString());
        assertEquals("Spell CAT", ((TextView) screen.findViewById(R.id.tvQuestionText)).getText().toString());
        GridView question = screen.findViewById(R.id.gvQuestion);
        GridView answers = screen.findViewById(R.id.gvAnswer);
        // Position 0 of CAT is the given letter C, drawn as filled.
        assertEquals("C", cell(question, 0).getText().toString());
        assertEquals(R.drawable.tv_question_filled, background(question, 0));

        // Position 1 is CAT's blank. Selecting it draws the boundary.
        tap(question, 1);
        assertEquals(R.drawable.tv_question_boundary, background(question, 1));
        // Answer position 1 is O, which is wrong for CAT.
        tap(answers, 1);
        assertEquals("O", cell(question, 1).getText().toString());
        assertEquals(R.drawable.tv_wrong_border, background(question, 1));
        // A second fill replaces the letter: answer position 0 is A, which is right.
        tap(answers, 0);
        assertEquals("A", cell(question, 1).getText().toString());
        assertEquals(R.drawable.tv_right_border, background(question, 1));
    }

    @Test
    public void aTestCountsDownAndEndsOnItsResultWithTheScore() throws Exception {
        Campp120 screen = open(2);
        // total_test_time 5 is shown as 05:00, so the value is read as minutes.
        assertEquals("05:00", ((TextView) screen.findViewById(R.id.tvTestTime)).getText().toString());
        GridView question = screen.findViewById(R.id.gvQuestion);
        GridView answers = screen.findViewById(R.id.gvAnswer);
        // Filling CAT's blank with A, which is right, shows only the test border instead of a
        // right or wrong mark.
        tap(question, 1);
        tap(answers, 0);
        assertEquals(R.drawable.tv_test_border, background(question, 1));
        screen.findViewById(R.id.ibRight).performClick();
        idle();
        // DOG's blank gets A, which is wrong. Choosing O afterwards would be right, but the letter
        // stays A, so the score stays at one right.
        tap(question, 1);
        tap(answers, 0);
        tap(question, 1);
        tap(answers, 1); // an ended test takes no letters
        assertEquals("A", cell(question, 1).getText().toString());

        // The latest dialog's Yes button starts ResultActivity from the campaign screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // CAT right and DOG wrong give 1/2 and 50%.
        assertEquals("Total Score 1/2  (50%)", ((TextView) result.findViewById(R.id.btnScore)).getText().toString());
    }

    @Test
    public void aCampaignWithoutDirectoryOrJsonOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CampaignBooks campaign = new CampaignBooks();
        campaign.setCampaign_type(120);
        // The campaign first has a type but no JSON, then gains JSON but gets an empty directory.
        // Neither call may start an Activity.
        CampaignManager.doAction(page, "/pages/1/", campaign, new Tag(), "/help/", "/app/");
        campaign.setJsonObject(new JSONObject("{questions:[]}"));
        CampaignManager.doAction(page, "", campaign, new Tag(), "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Opens the campaign of two words (CAT, then DOG: option 0 is right for the first only) in the mode. */
    private static Campp120 open(int mode) throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty string in question_options marks the blank, right_answer spells the whole word,
        // and both words share the answer options A and O.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page120',campaigns:["
                + "{campaign_type:120,campaign_id:12,campaign_name:'Words',about_exercise:'Fill the word',exercise_type:'1',mode:" + mode + ","
                + "total_test_time:5,questions:[{question_text:'Spell CAT',question_options:['C','','T'],answer_options:['A','O'],right_answer:['C','A','T']},"
                + "{question_text:'Spell DOG',question_options:['D','','G'],answer_options:['A','O'],right_answer:['D','O','G']}]}]}"));

        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(Campp120.class.getName(), intent.getComponent().getClassName());
        Campp120 screen = Robolectric.buildActivity(Campp120.class, intent).setup().get();
        // Lets the grids lay out their children before callers read them by position.
        idle();
        return screen;
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms, running immediate work and work delayed up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static TextView cell(GridView grid, int position) {
        // getChildAt indexes the laid-out children, which match adapter positions while the grid
        // shows from position 0. Each child is a ViewGroup whose first child is the letter
        // TextView.
        return (TextView) ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    private static int background(GridView grid, int position) {
        // Returns the drawable resource the cell's background was created from, so each state is
        // compared by resource id.
        return shadowOf(cell(grid, position).getBackground()).getCreatedFromResId();
    }

    private static void tap(GridView grid, int position) {
        // Passes the child view, its position and the position as id to the grid's item click
        // listener, as a real tap would, then idles.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle();
    }
}
