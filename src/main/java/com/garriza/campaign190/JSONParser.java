/*
 * Builds a CampData from the campaign JSON by passing each field to the Exercise setters, in array
 * order.
 */
package com.garriza.campaign190;

import com.garriza.campaign190.model.CampData;
import com.garriza.campaign190.model.Exercise;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads {"campaign_name", "exercise": [{"exercise_text", "exercise_img_uri", "exercise_audio_uri"}]};
 * null when there is no exercise.
 */
public class JSONParser {

    public static CampData parseCampData(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("exercise");
        if (array == null || array.length() == 0) {
            return null;
        }
        ArrayList<Exercise> exercises = new ArrayList<>();
        // optString returns "" for a missing key, so each setter gets "" rather than null. Each
        // array element must be a JSON object.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Exercise exercise = new Exercise();
            exercise.setQuestion_text(item.optString("exercise_text"));
            exercise.setQuestion_img_uri(item.optString("exercise_img_uri"));
            exercise.setExercise_audio_uri(item.optString("exercise_audio_uri"));
            exercises.add(exercise);
        }
        CampData campData = new CampData();
        // The name is "" when the key is absent.
        campData.setCampaignName(jsonObject.optString("campaign_name"));
        campData.setExercises(exercises);
        return campData;
    }
}
