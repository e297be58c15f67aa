/*
 * Turns a campaign JSON object into a CampaignContent. The name, help video URI and orientation go
 * on the campaign, while the exercise title, question heading audio URI and question-number-hide
 * flag go into the DataHolder singleton. Each exercise entry becomes an Exercise holding a
 * Question and Answers, collected in the static exercises list that is set on the result. Missing
 * or JSON-null optional fields fall back to "" or 0, and any JSONException makes the whole call
 * return null.
 */
package com.garriza.campaign143;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_SOLUTION_VIDEO_URL = "video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	public static final String KEY_CAMPAIGN_NAME = "campaign_name";
	public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
	public static final String KEY_EXERCISE_TITLE = "exercise_title";
	public static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
	private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
	public static final String KEY_TEXT = "text";
	public static final String KEY_IS_WEB_VIEW = "is_web_view";
	public static final String KEY_AUDIO_URI = "audio_uri";
	public static final String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
	public static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
	public static final String KEY_ANSWER_IMAGE_URI = "answer_image_uri";


	/**
	 * Shared static list, cleared at the start of every parse and refilled; the parse result is
	 * given this same list.
	 */
	public static ArrayList<Exercise> exercises = new ArrayList<Exercise>();


	public static CampaignContent parseCampaignContent(JSONObject jsonObject) {

		CampaignContent campaign_temp = new CampaignContent();
		exercises.clear();

		try {
			// With a null object all parsing is skipped, and a campaign with only the empty
			// exercise list set is returned, not null.
			if (jsonObject != null) {

				campaign_temp.setCampaign_name(isValidJSONObject(jsonObject, KEY_CAMPAIGN_NAME) ? jsonObject.getString(KEY_CAMPAIGN_NAME) : "");

				if (isValidJSONObject(jsonObject, KEY_HELP_VIDEO_URI))
					campaign_temp.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
				else
					campaign_temp.setHelp_video_uri("");

				if (isValidJSONObject(jsonObject, KEY_HELP_VIDEO_ORIENTATION))
					campaign_temp.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
				else
					campaign_temp.setHelp_video_orientation("");

				// DataHolder is written before the exercises are parsed, so a later JSONException
				// returns null but leaves these values updated.
				DataHolder.getInstance().setExerciseTitle(isValidJSONObject(jsonObject, KEY_EXERCISE_TITLE) ? jsonObject.getString(KEY_EXERCISE_TITLE) : "");
				DataHolder.getInstance().setQuestionHeadingAudioUri(isValidJSONObject(jsonObject, KEY_QUESTION_HEADING_AUDIO_URI) ? jsonObject.getString(KEY_QUESTION_HEADING_AUDIO_URI) : "");

				// org.json's getInt accepts numbers or numeric strings; any other value throws,
				// and the parse returns null.
				if (isValidJSONObject(jsonObject, KEY_QUESTION_NUMBER_HIDE))
					DataHolder.getInstance().setIs_question_number_hide(jsonObject.getInt(KEY_QUESTION_NUMBER_HIDE));
				else
					DataHolder.getInstance().setIs_question_number_hide(0);

				// getJSONArray throws when "exercise" is absent. The catch then returns null.
				JSONArray exerciseArray = jsonObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);

				// isValidJSONArray rejects only null, so an empty array passes and produces no
				// exercises.
				if (exerciseArray != null && isValidJSONArray(exerciseArray)) {
					for (int i = 0; i < exerciseArray.length(); i++) {
						Exercise exercise = new Exercise();                        // creating exercise Object

						JSONObject excercise_data_JsonObject = (JSONObject) exerciseArray.get(i);

						// "question" and "answer" are required. If either is missing, parsing
						// stops at that entry and null is returned.
						JSONObject question_data_jsonObject = excercise_data_JsonObject.getJSONObject("question");

						Question exercise_question = new Question();
						exercise_question.setQuestion_text(isValidJSONObject(question_data_jsonObject, KEY_TEXT) ? question_data_jsonObject.getString(KEY_TEXT) : "");
						exercise_question.setQuestionImageUri(isValidJSONObject(question_data_jsonObject, KEY_QUESTION_IMAGE_URI) ? question_data_jsonObject.getString(KEY_QUESTION_IMAGE_URI) : "");
						exercise_question.setQuestion_audio_uri(isValidJSONObject(question_data_jsonObject, KEY_AUDIO_URI) ? question_data_jsonObject.getString(KEY_AUDIO_URI) : "");

						exercise.setQuestion(exercise_question);

						JSONObject answer_data_jsonObject = excercise_data_JsonObject.getJSONObject("answer");

						Answers answers = new Answers();
						answers.setAnswer_text(isValidJSONObject(answer_data_jsonObject, KEY_TEXT) ? answer_data_jsonObject.getString(KEY_TEXT) : "");
						// is_web_view defaults to 0 when absent, like the hide flag.
						answers.setIs_web_view(isValidJSONObject(answer_data_jsonObject, KEY_IS_WEB_VIEW) ? answer_data_jsonObject.getInt(KEY_IS_WEB_VIEW) : 0);
						answers.setAnswerImageUri(isValidJSONObject(answer_data_jsonObject, KEY_ANSWER_IMAGE_URI) ? answer_data_jsonObject.getString(KEY_ANSWER_IMAGE_URI) : "");
						answers.setAnswer_audio_uri(isValidJSONObject(answer_data_jsonObject, KEY_AUDIO_URI) ? answer_data_jsonObject.getString(KEY_AUDIO_URI) : "");
						// Unlike the other answer fields, a missing solution video is stored as
						// null rather than "".
						if (isValidJSONObject(answer_data_jsonObject, KEY_SOLUTION_VIDEO_URL))
							answers.setSolution_video_url(answer_data_jsonObject.getString(KEY_SOLUTION_VIDEO_URL));
						else
							answers.setSolution_video_url(null);
						exercise.setAnswers(answers);
						exercises.add(exercise);

					}
				}

			}
				// Also runs for a null input, so every non-null result carries the list.
				campaign_temp.setExercises(exercises);

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return campaign_temp;
	}

	/**
	 * True only when the object is non-null and the key is present with a non-null JSON value; for
	 * example, {"text": null} gives false for "text".
	 */
	private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
		boolean value = true;
		if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
			value = false;
		}
		return value;
	}

	private static boolean isValidJSONArray(JSONArray jsonArray) {
		boolean value = true;
		if (jsonArray == null) {
			value = false;
		}
		return value;
	}


}
