/*
 * Turns a campaign JSON into a CampaignContent and hands it to MainActivity as the "camp_data"
 * extra, after storing baseUri in DataHolder for later image lookups. runCampaign returns without
 * starting anything when the JSON is missing or baseUri is empty. Required keys are read with
 * get*, so a missing exercises, correct_option or option_img_uri array throws a JSONException.
 * runCampaign only logs that exception, and no activity starts.
 */
package com.garriza.campaign103;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the MCQ campaign JSON {campaign_name, exercises[]{question, question_img_uri,
 * option_view_type, correct_option[] (1-based), option_img_uri[]}} and starts MainActivity.
 */
public class CampaignLauncher {

    public void runCampaign(String baseUri, JSONObject campJson, Context context) {
        if (campJson == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // Stored before parsing, so it stays set even when parse throws.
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
     * Fields read with optString become "" when absent, while the array keys are required. For
     * example, an exercise with three option_img_uri entries gets userAnswer ["", "", ""].
     */
    static CampaignContent parse(JSONObject json) throws JSONException {
        ArrayList<Exercise> exercises = new ArrayList<Exercise>();
        JSONArray array = json.getJSONArray("exercises");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Exercise exercise = new Exercise();
            exercise.setQuestion(object.optString("question"));
            exercise.setQuestion_img_uri(object.optString("question_img_uri"));
            exercise.setOption_view_type(object.optString("option_view_type"));
            exercise.setCorrect_option(strings(object.getJSONArray("correct_option")));
            exercise.setOption_img_uri(strings(object.getJSONArray("option_img_uri")));
            // One "" per option, as resetExercise builds it, so onOptionClick can set() any index.
            ArrayList<String> userAnswer = new ArrayList<String>();
            for (int j = 0; j < exercise.getOption_img_uri().size(); j++) {
                userAnswer.add("");
            }
            exercise.setUserAnswer(userAnswer);
            exercises.add(exercise);
        }
        CampaignContent content = new CampaignContent();
        content.setCampaign_name(json.optString("campaign_name"));
        content.setExercises(exercises);
        return content;
    }

    /**
     * Converts each element with getString, which coerces numbers to text, so correct_option [2]
     * becomes "2".
     */
    private static ArrayList<String> strings(JSONArray array) throws JSONException {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
