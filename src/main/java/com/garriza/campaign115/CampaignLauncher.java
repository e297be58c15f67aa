/*
 * Stores the base URI in the shared DataHolder before parsing, then starts MainActivity only if
 * parsing succeeds. On a JSONException the stack trace is printed and nothing opens, but the base
 * URI has already been stored.
 */
package com.garriza.campaign115;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {campaign_name, exercise_title, options[], exercises[]{question, question_img_uri,
 * correct_option (1-based number in options)}} and starts MainActivity.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject campJson, Context context) {
        // Null JSON, or a null or empty base URI, returns without storing anything.
        if (campJson == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        try {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("camp_data", parse(campJson));
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static CampaignContent parse(JSONObject json) throws JSONException {
        CampaignContent content = new CampaignContent();
        // optString turns a missing name or title into an empty string. A missing options array,
        // exercises array or correct_option throws instead, which aborts the launch.
        content.setCampaign_name(json.optString("campaign_name"));
        content.setExercise_title(json.optString("exercise_title"));
        JSONArray options = json.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            content.getOptions().add(options.getString(i));
        }
        JSONArray array = json.getJSONArray("exercises");
        ArrayList<Exercise> exercises = content.getExercises();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Exercise exercise = new Exercise();
            exercise.setQuestion(object.optString("question"));
            exercise.setQuestion_img_uri(object.optString("question_img_uri"));
            // getString also accepts a JSON number, turning 2 into "2".
            exercise.setCorrect_option(object.getString("correct_option"));
            exercises.add(exercise);
        }
        return content;
    }
}
