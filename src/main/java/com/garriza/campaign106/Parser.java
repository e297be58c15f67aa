/*
 * Turns a campaign JSON object into a CampData. Each entry of the questions array becomes an
 * Exercise holding its image URL, right answer and option strings. Optional top-level fields are
 * then read, with defaults when they are missing. The about_exercise heading is written both to
 * the shared DataHolder and to the result. Any exception is printed, and the partly filled
 * CampData is returned.
 */
package com.garriza.campaign106;

import com.garriza.campaign106.model.CampData;
import com.garriza.campaign106.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_QUESTION_IMAGE = "question_image_url";
	private static final String KEY_OPTIONS = "answer_options";
	private static final String KEY_RIGHT_ANSWERE = "right_answer";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	private static final String KEY_QUESTIONS_ARRAY = "questions";
	private static final String HEADING = "about_exercise";
	private static final String KEY_PLAY_MODE = "play_mode";

	private static final String KEY_STATUS = "status";

	/**
	 * Missing keys for questions, a question's image, right answer or options, or about_exercise
	 * throw inside the try. Exercise data and the optional fields are set only after the whole
	 * loop, so an error in any question leaves all of them unset.
	 */
	static CampData parseToArrayList(JSONObject jsonObject) {
		ArrayList<Exercise> exercises = null;

		CampData campaignData = new CampData();
		try {

			exercises = new ArrayList<Exercise>();
			JSONArray jsonArrayQuestions = jsonObject
					.getJSONArray(KEY_QUESTIONS_ARRAY);
			for (int i = 0; i < jsonArrayQuestions.length(); i++) {

				Exercise exercise = new Exercise();
				JSONObject questionObject = jsonArrayQuestions.getJSONObject(i);
				exercise.setQuestionImageUri(questionObject
						.getString(KEY_QUESTION_IMAGE));
				exercise.setRightAnswer(questionObject
						.getString(KEY_RIGHT_ANSWERE));
				JSONArray jsonArrayOptions = questionObject
						.getJSONArray(KEY_OPTIONS);

				String options[] = new String[jsonArrayOptions.length()];
				for (int j = 0; j < jsonArrayOptions.length(); j++) {
					// Each option must be a JSON string. Any other value type throws a
					// ClassCastException, which the catch below takes, and the rest of the parse
					// is abandoned.
					options[j] = (String) jsonArrayOptions.get(j);
				}
				exercise.setOptions(options);
				exercises.add(exercise);
			}
			
			/*A missing or null campaign_name falls back to an empty string*/			
			if (isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME)) {
				campaignData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
			}else{
				campaignData.setCampaignName("");
			}
			
			
			if (isValidJSONObject(jsonObject, KEY_HELP_VIDEO_URI)) {
				campaignData.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
			}else{
				campaignData.setHelp_video_uri("");
			}
			
			if (isValidJSONObject(jsonObject, KEY_HELP_VIDEO_ORIENTATION)) {
				campaignData.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
			}else{
				campaignData.setHelp_video_orientation("");
			}
			
			// If this key is absent, heading audio is left unset. An empty value or a missing base
			// URI gives null. A web address is kept; other values are appended to the base URI:
			// base "a/" and "b.mp3" give "a/b.mp3".
			if (isValidJSONObject(jsonObject, KEY_QUESTION_HEADING_AUDIO_URI)) {
				if(DataHolder.getInstance().getBaseUri()!=null){
					if(jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals("")){
						campaignData.setHeading_audio(null);
					}else{
						campaignData.setHeading_audio((jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri()) + jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI));
					}
				}else{
					campaignData.setHeading_audio(null);
				}
			}
			campaignData.setExerciseData(exercises);
			// The heading goes into the shared DataHolder as well, which is where
			// PagerItemFragment reads it when it builds its heading.
			DataHolder.getInstance().setExerciseHeading(
					jsonObject.getString(HEADING));
			campaignData.setExerciseHeading(jsonObject.getString(HEADING));
			// A missing or null play_mode gives 0.
			if (isValidJSONObject(jsonObject, KEY_PLAY_MODE)) {
				campaignData.setPlayMode(jsonObject.getInt(KEY_PLAY_MODE));
			}else{
				campaignData.setPlayMode(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return campaignData;

	}

	/**
	 * Returns true only when the object is non-null and the key is present with a value that is
	 * not JSON null.
	 */
	private static boolean isValidJSONObject(JSONObject jsonObject,
			String keyParent) {
		if (jsonObject != null) {
			if (jsonObject.has(keyParent)) {
				if (!jsonObject.isNull(keyParent)) {
					return true;
				}
			}
		}
		return false;
	}

}
