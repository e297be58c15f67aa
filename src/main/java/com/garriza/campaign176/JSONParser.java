/*
 * Turns a campaign JSON object into CampaignContent: the top-level name, help video address,
 * orientation and play mode, then each exercise. Missing or JSON-null keys fall back to "", 0 or
 * null, and an exercise whose options key is missing or null is skipped. The exercise list is
 * attached before the loop and grows as entries are read. Any JSONException, such as a wrong value
 * type, makes the whole call return null.
 */
package com.garriza.campaign176;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the question-rows campaign. An exercise without options is left out; a malformed entry
 * ends the parse with what was read.
 */
public class JSONParser {

    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_QUESTION_HEADING = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_RIGHT_ANSWER = "right_answer";

    public static CampaignContent parseCampaignContent(JSONObject obj) {
        CampaignContent campaignContent = new CampaignContent();
        ArrayList<Exercise> exercises = new ArrayList<>();
        campaignContent.setExercises(exercises);
        try {
            campaignContent.setCampaign_name(isValid(obj, KEY_CAMPAIGN_NAME) ? obj.getString(KEY_CAMPAIGN_NAME) : "");
            campaignContent.setHelp_video_uri(isValid(obj, KEY_HELP_VIDEO_URI) ? obj.getString(KEY_HELP_VIDEO_URI) : "");
            campaignContent.setHelp_video_orientation(isValid(obj, KEY_HELP_VIDEO_ORIENTATION) ? obj.getString(KEY_HELP_VIDEO_ORIENTATION) : "");
            // getInt also accepts a numeric string. Any other non-number throws, and the method
            // returns null.
            campaignContent.setPlayMode(isValid(obj, KEY_PLAY_MODE) ? obj.getInt(KEY_PLAY_MODE) : 0);
            JSONArray exerciseArray = isValid(obj, KEY_EXERCISES) ? obj.getJSONArray(KEY_EXERCISES) : new JSONArray();
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject exerciseObj = exerciseArray.getJSONObject(i);
                // Only a missing or null options key skips the entry; an empty array still yields
                // an exercise with no rows.
                if (!isValid(exerciseObj, KEY_OPTIONS)) continue;
                Exercise exercise = new Exercise();
                exercise.setQuestion_heading(isValid(exerciseObj, KEY_QUESTION_HEADING) ? exerciseObj.getString(KEY_QUESTION_HEADING) : "");
                // A name is resolved against the base directory; a full path or address is kept.
                String audio = isValid(exerciseObj, KEY_HEADING_AUDIO_URI) ? exerciseObj.getString(KEY_HEADING_AUDIO_URI) : "";
                String base = DataHolder.getInstance().getBaseUri();
                exercise.setHeading_audio_uri(audio.isEmpty() || audio.startsWith("/") || audio.contains("://")
                        ? audio : base + (base.endsWith("/") ? "" : "/") + audio);
                exercise.setQuestion_text(isValid(exerciseObj, KEY_QUESTION_TEXT) ? exerciseObj.getString(KEY_QUESTION_TEXT) : "");
                // null rather than "" is what hides the image in the header. The setter resolves
                // any other value against the base URI.
                exercise.setQuestion_image_uri(isValid(exerciseObj, KEY_QUESTION_IMAGE_URI) ? exerciseObj.getString(KEY_QUESTION_IMAGE_URI) : null);
                // The key was checked at the top of the loop, but a value that is not an array
                // throws and ends the parse with null.
                JSONArray optionArray = exerciseObj.getJSONArray(KEY_OPTIONS);
                for (int j = 0; j < optionArray.length(); j++) {
                    // getString turns numbers and booleans into their text, so every option is
                    // stored as a string.
                    exercise.getOptions().add(optionArray.getString(j));
                }
                // A missing right answer stays null. No pick can equal it, so every choice then
                // sounds and shows as wrong.
                exercise.setRight_answer(isValid(exerciseObj, KEY_RIGHT_ANSWER) ? exerciseObj.getString(KEY_RIGHT_ANSWER) : null);
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Partial results are dropped: the caller gets null, not the exercises read so far.
            return null;
        }
        return campaignContent;
    }

    private static boolean isValid(JSONObject obj, String key) {
        // True only for a present, non-null value; an empty string still counts as valid.
        return obj != null && obj.has(key) && !obj.isNull(key);
    }
}
