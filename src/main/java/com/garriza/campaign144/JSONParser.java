package com.garriza.campaign144;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	
	public static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	public static final String KEY_EXERCISE_TITLE = "exercise_title";
	public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
	public static final String KEY_EXERCISE_WORD = "word";
	public static final String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
	
	/**
	 * A new list is created on every call, given to that result and kept here as the latest one.
	 */
	public static ArrayList<Exercise> exercises = new ArrayList<Exercise>();

	
	public static CampaignContent parseCampaignContent(JSONObject jsonObject) {
		CampaignContent campaignContent = new CampaignContent();
		// The list is replaced even for null input, so a null object yields an empty exercise list.
		exercises = new ArrayList<Exercise>();
		try {
			if (jsonObject == null) {
				campaignContent.setExercises(exercises);
				return campaignContent;
			}
			
			String campaignName = isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME) ? jsonObject
					.getString(KEY_CAMPAIGN_NAME) : "";
			campaignContent.setCampaign_name(campaignName);
			
			
			if(isValidJSONObject(jsonObject, KEY_HELP_VIDEO_URI)) {
				campaignContent.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
			} else {
				campaignContent.setHelp_video_uri("");
			}
			
			if(isValidJSONObject(jsonObject, KEY_HELP_VIDEO_ORIENTATION)) {
				campaignContent.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
			} else {
				campaignContent.setHelp_video_orientation("");
			}

			
			String exerciseTitle = isValidJSONObject(jsonObject, KEY_EXERCISE_TITLE) ?
					jsonObject.getString(KEY_EXERCISE_TITLE) : "";
			// The title goes to DataHolder, not into the returned content.
			DataHolder.getInstance().setExerciseTitle(exerciseTitle);

			// getJSONArray throws JSONException when "exercise" is missing or is not an array. The
			// catch below then returns the content with name, uri and orientation set and the
			// exercises parsed so far.
			JSONArray exerciseArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
			if (isValidJSONArray(exerciseArray)) {
				for (int i = 0; i < exerciseArray.length(); i++) {
					Exercise exercise = new Exercise();
					// A non-object element throws ClassCastException, which the catch below does
					// not handle.
					JSONObject exerciseObject = (JSONObject) exerciseArray.get(i);
					String word = isValidJSONObject(exerciseObject,
							KEY_EXERCISE_WORD) ? exerciseObject
							.getString(KEY_EXERCISE_WORD) : "";
					exercise.setWord(word);

					String pre_recorded_audio_uri = isValidJSONObject(
							exerciseObject, KEY_EXERCISE_PRE_RECORDED_AUDIO_URI) ? exerciseObject
							.getString(KEY_EXERCISE_PRE_RECORDED_AUDIO_URI)
							: "";
					exercise.setPre_recorded_audio_uri(pre_recorded_audio_uri);

					exercises.add(exercise);
				} // for loop end

			}
			campaignContent.setExercises(exercises);
		} catch (JSONException e) {
			e.printStackTrace();
			campaignContent.setExercises(exercises);
		}
		
		return campaignContent;
	}
	
	/**
	 * checks if the JSONObject has a non-null value for the key
	 */
	private static boolean isValidJSONObject(JSONObject mJSONObject,
			String key_name) {
		// A missing key and an explicit JSON null are treated the same. Callers then fall back to
		// "".
		if (mJSONObject != null && mJSONObject.has(key_name)
				&& !mJSONObject.isNull(key_name)) {
			return true;
		}
		return false;
	}

	/**
	 * checks if JSONArray is valid or not null
	 */
	private static boolean isValidJSONArray(JSONArray exercises) {
		if (exercises != null) {
			return true;
		}
		return false;
	}
	
}
