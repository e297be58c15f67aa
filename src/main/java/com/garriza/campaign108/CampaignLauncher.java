/*
 * Builds a CampData from the campaign JSON and starts MainActivity with it as "camp_data", after
 * saving baseUri in DataHolder. runCampaign returns early for missing JSON or an empty baseUri. It
 * only prints a JSONException, so a malformed campaign opens nothing.
 */
package com.garriza.campaign108;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign108.model.CampData;
import com.garriza.campaign108.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {campaign_name, about_exercise, play_mode, questions[]{question, have_image ("y"/"n"),
 * question_image_url, answer_options[], right_answer}} and starts MainActivity.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject campJson, Context context) {
        if (campJson == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // Saved before parsing, so it stays set even when parse throws.
        DataHolder.getInstance().setBaseUri(baseUri);
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("camp_data", parse(campJson));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every question needs right_answer and answer_options. question and question_image_url fall
     * back to "", have_image falls back to "n", and play_mode falls back to 0.
     */
    static CampData parse(JSONObject json) throws JSONException {
        ArrayList<Exercise> exercises = new ArrayList<Exercise>();
        JSONArray array = json.getJSONArray("questions");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Exercise exercise = new Exercise();
            exercise.setQuestion(object.optString("question"));
            exercise.setHaveImage(object.optString("have_image", "n"));
            exercise.setImageUri(object.optString("question_image_url"));
            exercise.setRightAnswer(object.getString("right_answer"));
            JSONArray options = object.getJSONArray("answer_options");
            // Option texts keep their JSON order, and getString coerces numbers to text, so an
            // option 4 becomes "4".
            String[] texts = new String[options.length()];
            for (int j = 0; j < texts.length; j++) {
                texts[j] = options.getString(j);
            }
            exercise.setOptions(texts);
            exercises.add(exercise);
        }
        CampData campData = new CampData();
        campData.setCampaignName(json.optString("campaign_name"));
        // The JSON key about_exercise feeds the exercise heading, which is "" when the key is
        // absent.
        campData.setExerciseHeading(json.optString("about_exercise"));
        campData.setPlayMode(json.optInt("play_mode"));
        campData.setExerciseData(exercises);
        return campData;
    }
}
