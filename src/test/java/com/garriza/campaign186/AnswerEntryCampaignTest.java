/*
 * Robolectric tests run campaign type 186 end to end. A bare Activity stands in for the page,
 * `CampaignManager.initialize` parses a tag JSON holding the campaign, and `doAction` is expected
 * to record an intent for `MainActivity`, which the test then builds itself. Typed answers are
 * graded by `btCheck`, and the grades are read back from `activity.campData`. A fully right
 * question leads through a confirm dialog to a sub-question popup. The tests also cover a declined
 * reset, a restore with the popup open, and two inputs for which `doAction` must start nothing.
 */
package com.garriza.campaign186;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garriza.campaign186.Model.Question;
import com.garriza.manager.CampaignManager;
import com.garriza.model.Tag;
import com.garriza.util.MyUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** C186: typed answers per row are marked right or wrong; a fully right question opens its second part. */
@RunWith(RobolectricTestRunner.class)
public class AnswerEntryCampaignTest {
    /**
     * Holds one exercise with one question whose `option_answer` pairs map a clue to its answer:
     * row 0 is "It says moo" → "cow" and row 1 is "It says baa" → "sheep". Its sub-question's
     * right option, "sheep", sits at index 1.
     */
    private static final String JSON = "{\"campaign_type\":186,\"campaign_name\":\"Animals\",\"about_exercise\":\"Write the animal\","
            + "\"exercises\":[{\"questions\":[{\"question_text\":\"Farm animals\",\"option_answer\":[{\"It says moo\":\"cow\"},{\"It says baa\":\"sheep\"}]}],"
            + "\"sub_questions\":[{\"question_text\":\"Which one gives wool?\",\"options\":[\"cow\",\"sheep\"],\"answer\":\"sheep\"}]}]}";

    /**
     * Idles the main looper first so the RecyclerView finishes any pending layout before a child
     * is read. `getChildAt` counts laid-out children, so the index equals the adapter position
     * only while the list starts at its first row, as with these two unscrolled rows.
     */
    private static View row(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getChildAt(position);
    }

    @Test
    public void rowsAreCheckedAndARightQuestionOpensItsSubQuestion() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // `org.json` accepts the unquoted keys and single quotes here. `book_id` 7 and
        // `trackable_name` 'page186' are the values later passed to `getTagDirPath`.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page186',campaigns:[" + JSON + "]}"));
        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        // `getNextStartedActivity` returns the intent `doAction` recorded; null would mean it
        // declined to launch.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records started intents but does not launch them, so the test builds
        // `MainActivity` from the intent by hand.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Write the animal", ((TextView) activity.findViewById(R.id.tv_about_exercise)).getText().toString());
        assertEquals("Farm animals", ((TextView) activity.findViewById(R.id.tv_question_text)).getText().toString());
        RecyclerView rows = activity.findViewById(R.id.rv_options);
        // Row 1 shows the clue of the second pair, so the rows keep the JSON's order and display
        // the keys, not the answers.
        assertEquals("It says baa", ((TextView) row(rows, 1).findViewById(R.id.tv_list_item)).getText().toString());

        ((EditText) row(rows, 0).findViewById(R.id.et_list_item)).setText("Cow");
        ((EditText) row(rows, 1).findViewById(R.id.et_list_item)).setText("goat");
        // The check reads the text typed into each row, so both edits must come before the click.
        activity.findViewById(R.id.btCheck).performClick();
        Question question = activity.campData.getExercises().get(0).getQuestions().get(0);
        // Statuses live on the question's cells in row order. "Cow" against the answer "cow" must
        // give 1, so letter case is not compared.
        assertEquals(1, question.getCells().get(0).getStatus());
        // "goat" against "sheep" gives 2, the wrong mark.
        assertEquals(2, question.getCells().get(1).getStatus());

        ((EditText) row(rows, 1).findViewById(R.id.et_list_item)).setText("sheep");
        // With both rows now right, the check shows a dialog instead of only marking cells.
        activity.findViewById(R.id.btCheck).performClick();
        // Confirming with `btnYes` is what leads to the sub-question popup.
        ShadowDialog.getLatestDialog().findViewById(com.example.commonResources.R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the latest dialog is the popup, not the confirm dialog that preceded it.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Which one gives wool?", ((TextView) popup.findViewById(R.id.tv_popup_about_exercise)).getText().toString());
        RecyclerView options = popup.findViewById(R.id.rv_popup_options);
        // Option 0 is "cow", not the answer "sheep", so `btDone` must stay hidden.
        row(options, 0).findViewById(R.id.tv_option).performClick();
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.btDone).getVisibility());
        // Option 1 is "sheep", the sub-question's answer, which makes `btDone` visible.
        row(options, 1).findViewById(R.id.tv_option).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.btDone).getVisibility());
    }

    @Test
    public void aResetDialogLeftWithItsFirstButtonDoesNotWipeTheNextCompletedQuestionWhosePopupSurvivesARestore() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page186',campaigns:[" + JSON + "]}"));
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());
        Intent intent = shadowOf(page).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        // `clickMenuItem` routes the reset item through the activity's options-menu handling,
        // which shows a confirm dialog.
        shadowOf(activity).clickMenuItem(R.id.action_reset_page);
        // Declining with `btnNo` must leave the page as it is.
        ShadowDialog.getLatestDialog().findViewById(com.example.commonResources.R.id.btnNo).performClick();

        RecyclerView rows = activity.findViewById(R.id.rv_options);
        ((EditText) row(rows, 0).findViewById(R.id.et_list_item)).setText("cow");
        ((EditText) row(rows, 1).findViewById(R.id.et_list_item)).setText("sheep");
        // The later assertions fail if the declined reset wiped this question after it was
        // answered.
        activity.findViewById(R.id.btCheck).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.example.commonResources.R.id.btnYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 ("sheep") still holds status 1 after the confirm, so the right answers survived.
        assertEquals(1, activity.campData.getExercises().get(0).getQuestions().get(0).getCells().get(1).getStatus());
        assertEquals("Which one gives wool?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_about_exercise)).getText().toString());

        // the screen restored with the popup open shows it again
        Dialog popup = ShadowDialog.getLatestDialog();
        // `saveInstanceState` fills the Bundle the way the framework would before the activity is
        // recreated.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // A new `MainActivity` receives the saved Bundle in `onCreate`, as after a configuration
        // change.
        Robolectric.buildActivity(MainActivity.class, intent).setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        // `assertNotSame` proves the restored activity built a new popup rather than the old
        // dialog still being the latest one.
        assertNotSame(popup, ShadowDialog.getLatestDialog());
        assertEquals("Which one gives wool?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_about_exercise)).getText().toString());
    }

    @Test
    public void aCampaignWithoutFolderOrExercisesOpensNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The second campaign has only its type, so it has no exercises.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page186',campaigns:[" + JSON + ",{campaign_type:186}]}"));
        // An empty directory path must stop the first, otherwise complete, campaign.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "help/", "app/");
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(1), tag, "help/", "app/");
        // Neither call may start an activity, so no intent is recorded.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
