/*
 * Turns campaign JSON into a parcelable CampaignContent and opens MainActivity with it under
 * "camp_data". Null JSON or a missing or empty base URI starts nothing. A JSON error is printed
 * and no screen opens. The base URI is kept process-wide in DataHolder.
 */
package com.garriza.campaign130;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses {campaign_name, exercise_title, heading_audio, exercises[]{left_img_uri, left_img_desc,
 * right_img_uri, right_img_desc, right_answer (1-based row of the right image that matches this
 * row's left image)}} and starts MainActivity.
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

    static CampaignContent parse(JSONObject json, String baseUri) throws JSONException {
        ArrayList<Exercises> exercises = new ArrayList<Exercises>();
        // getJSONArray and getString throw on a missing key, so each exercise needs left_img_uri,
        // right_img_uri and right_answer. optString gives the descriptions an empty string when
        // they are absent.
        JSONArray array = json.getJSONArray("exercises");
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Exercises exercise = new Exercises();
            exercise.setLeft_img_uri(object.getString("left_img_uri"));
            exercise.setLeft_img_desc(object.optString("left_img_desc"));
            exercise.setRight_img_uri(object.getString("right_img_uri"));
            exercise.setRight_img_desc(object.optString("right_img_desc"));
            exercise.setRightAnswer(object.getString("right_answer"));
            exercises.add(exercise);
        }
        CampaignContent content = new CampaignContent();
        content.setCampaign_name(json.optString("campaign_name"));
        content.setExercise_title(json.optString("exercise_title"));
        // A heading audio is kept only when its file is in the page directory.
        File audio = new File(baseUri, json.optString("heading_audio"));
        // An absent heading_audio gives an empty name, and the File would then name the directory
        // itself, which exists. The empty check stops the directory from being taken as the audio.
        if (!json.optString("heading_audio").equals("") && audio.exists()) {
            content.setHeading_audio(audio.getPath());
        }
        content.setExercises(exercises);
        return content;
    }
}
