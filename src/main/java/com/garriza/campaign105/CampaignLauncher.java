/*
 * Builds a CampData from the campaign JSON and starts MainActivity with it as the "camp_data"
 * extra, after storing baseUri in DataHolder. runCampaign does nothing without JSON or a non-empty
 * baseUri, and it only prints a JSONException from parse, so no activity starts in that case.
 * Every question requires question_type, question, right_answer and answer_options; the other keys
 * fall back to defaults.
 */
package com.garriza.campaign105;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign105.model.CampData;
import com.garriza.campaign105.model.Exercise;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {campaign_name, column_count, play_mode, questions[]{question_type ("image"/"text"),
 * question, answer_options[], right_answer, question_heading_audio_uri}} and starts MainActivity.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject campJson, Context context) {
        if (campJson == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("camp_data", parse(campJson, baseUri));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static CampData parse(JSONObject json, String baseUri) throws JSONException {
        ArrayList<Exercise> exercises = new ArrayList<Exercise>();
        JSONArray array = json.getJSONArray("questions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Exercise exercise = new Exercise();
            exercise.setQuestionType(object.getString("question_type"));
            exercise.setQuestion(object.getString("question"));
            exercise.setRightAnswer(object.getString("right_answer"));
            JSONArray options = object.getJSONArray("answer_options");
            // Options keep their JSON order and text. MainActivity later compares a tapped
            // option's text with right_answer exactly as given.
            String[] texts = new String[options.length()];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = options.getString(j);
            }
            exercise.setOptions(texts);
            // A heading audio is kept only when its file is in the page directory.
            File audio = new File(baseUri, object.optString("question_heading_audio_uri"));
            // The raw key is checked first because an absent key gives "", and new File(baseUri,
            // "") names the page directory itself, which exists.
            if (!object.optString("question_heading_audio_uri").equals("") && audio.exists()) {
                exercise.setHeading_audio(audio.getPath());
            }
            exercises.add(exercise);
        }
        CampData campData = new CampData();
        campData.setCampaignName(json.optString("campaign_name"));
        // column_count defaults to 2 when absent, and play_mode defaults to 0.
        campData.setColumnCount(json.optInt("column_count", 2));
        campData.setPlayMode(json.optInt("play_mode"));
        campData.setExerciseData(exercises);
        return campData;
    }
}
