/*
 * Robolectric tests for campaign type 190, where each exercise's text is read aloud. The launch
 * intent from `doAction` is replayed into `MainActivity`, whose fragment manager holds one
 * fragment per exercise, in order. `colourAfterSaying` presses a fragment's mic, answers the
 * recognizer request that the mic click started with chosen words, and returns the text's colour.
 * That colour must be the right or wrong colour depending on whether the words match the text. A
 * missing directory, missing JSON or an empty exercise list must start nothing.
 */
package com.garriza.campaign190;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** C190: the user reads the page's text aloud; the speech recognizer's words are checked against it. */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudCampaignTest {

    @Test
    public void spokenTextMatchingThePageTurnsItRightAndOtherWordsWrong() throws Exception {
        // The directory is the one the tag below resolves to, so "hello.mp3" is found as the first
        // exercise's audio.
        String dir = MyUtils.getTagDirPath(7, "page190");
        File audio = new File(dir, "hello.mp3");
        new FileOutputStream(audio).close();
        // The audio is registered as 1000 ms with no preparation delay, as `ShadowMediaPlayer`
        // needs for any source it plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page190',campaigns:[{campaign_type:190,"
                + "'campaign_name':'Read aloud','exercise':["
                + "{'exercise_text':'Hello, world!','exercise_audio_uri':'hello.mp3'},{'exercise_text':'Доброй ночи!'}]}]}"));

        // as MultiCampaignFragment starts the tapped campaign
        CampaignManager.doAction(page, MyUtils.getTagDirPath(tag.getBookId(), tag.getTrackableName()), tag.getCampaigns().get(0), tag,
                MyUtils.getHelpVideoPath() + "help/", MyUtils.getAppContentPath());

        MainActivity reader = Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Fragment 0 belongs to the first exercise; the test reads its views directly.
        View view = reader.getSupportFragmentManager().getFragments().get(0).getView();
        TextView text = view.findViewById(R.id.tv_question_text);
        assertEquals("Hello, world!", text.getText().toString());
        // The sound button is visible because this exercise has an `exercise_audio_uri`.
        assertEquals(View.VISIBLE, view.findViewById(R.id.img_btn_text_sound).getVisibility());
        // `RECORD_AUDIO` is granted before the first mic click, which must then start the
        // recognizer straight away.
        shadowOf(reader.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // "hello world" must match "Hello, world!", so capitals and punctuation are not compared.
        assertEquals(reader.getResources().getColor(R.color.right_ans_color190), colourAfterSaying(reader, view, "hello world"));
        // Different words turn the text to the wrong-answer colour.
        assertEquals(reader.getResources().getColor(R.color.wrong_ans_color190), colourAfterSaying(reader, view, "yellow word"));
        View second = reader.getSupportFragmentManager().getFragments().get(1).getView(); // Cyrillic letters are compared too
        // Lower-case "доброй" must match the capitalised text, with the "!" ignored.
        assertEquals(reader.getResources().getColor(R.color.right_ans_color190), colourAfterSaying(reader, second, "доброй ночи"));
        assertEquals(reader.getResources().getColor(R.color.wrong_ans_color190), colourAfterSaying(reader, second, "спокойной ночи"));
    }

    /**
     * Each call uses up one recorded activity-for-result. If the mic click started nothing,
     * `listening` would be null and the next line would throw.
     */
    private static int colourAfterSaying(MainActivity reader, View view, String words) {
        view.findViewById(R.id.img_mic).performClick();
        ShadowActivity.IntentForResult listening = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listening.intent.getAction());
        // A single candidate is passed in `EXTRA_RESULTS`, the list a speech recognizer returns.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        // `receiveResult` finds the request that started this intent and delivers `RESULT_OK` with
        // the words to the reader's result handling.
        shadowOf(reader).receiveResult(listening.intent, Activity.RESULT_OK, heard);
        // Idling runs any work posted while the result is handled, before the colour is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) view.findViewById(R.id.tv_question_text)).getCurrentTextColor();
    }

    @Test
    public void noPageDirectoryNoJsonOrNoExerciseStartsNothing() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The first campaign has one exercise; the second has an empty list.
        Tag tag = CampaignManager.initialize(page, null, new JSONObject("{id:1,book_id:7,trackable_name:'page190',campaigns:["
                + "{campaign_type:190,exercise:[{exercise_text:'a'}]},{campaign_type:190,exercise:[]}]}"));
        CampaignBooks noJson = new CampaignBooks();
        noJson.setCampaign_type(CampaignType.CAMPAIGN_190);
        // A complete campaign with an empty directory path must not launch.
        CampaignManager.doAction(page, "", tag.getCampaigns().get(0), tag, "/help/", "/app/");
        // A directory without campaign JSON must not launch either.
        CampaignManager.doAction(page, "/pages/1/", noJson, tag, "/help/", "/app/");
        // A directory and JSON with no exercises is the third refused case.
        CampaignManager.doAction(page, "/pages/1/", tag.getCampaigns().get(1), tag, "/help/", "/app/");
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
