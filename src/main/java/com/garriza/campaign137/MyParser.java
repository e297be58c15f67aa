/*
 * Turns the campaign JSON into a CampData with one Exercise per element of the "exercise" array,
 * in array order. A missing array gives an empty list rather than null. The heading is stored in
 * DataHolder instead of CampData, so this must run before MainActivityColor reads it in onCreate.
 */
package com.garriza.campaign137;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads {"campaign_name", "exercise_heading", "help_video_uri", "help_video_orientation",
 * "exercise": [{"image_uri"}]}; the heading goes to DataHolder. Missing keys give "".
 */
public class MyParser {

    public static CampData parseTOArrayList(JSONObject jsonObject) {
        CampData campData = new CampData();
        campData.setCampaignName(jsonObject.optString("campaign_name"));
        campData.setHelp_video_uri(jsonObject.optString("help_video_uri"));
        campData.setHelp_video_orientation(jsonObject.optString("help_video_orientation"));
        DataHolder.getInstance().setExerciseHeading(jsonObject.optString("exercise_heading"));
        ArrayList<Exercise> exercises = new ArrayList<>();
        JSONArray array = jsonObject.optJSONArray("exercise");
        for (int i = 0; array != null && i < array.length(); i++) {
            Exercise exercise = new Exercise();
            exercise.setImage_uri(array.optJSONObject(i).optString("image_uri"));
            exercises.add(exercise);
        }
        campData.setExerciseData(exercises);
        return campData;
    }
}
