/*
 * Turns a campaign JSON object into a CampData holding the campaign fields and a list of
 * exercises. As a side effect it writes test-wide settings (test time, question-number hiding,
 * math mode, option display type, test-with-correct-answer) into the DataHolder singleton. Audio
 * URIs are prefixed with DataHolder's base URI, so that base URI has to be set before parsing for
 * audio to be filled in. Each entry of the exercises array becomes an Exercise only if it has a
 * question object with both a question number and a parts array; other entries are silently
 * dropped.
 */
package com.garriza.campaign158;

import com.garriza.campaign158.model.CampData;
import com.garriza.campaign158.model.Exercise;
import com.garriza.campaign158.model.Part;
import com.garriza.campaign158.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	/**
	 * JSON field names looked up in the input; a constant's name does not always match its text
	 * (KEY_ABOUT_EXERCISE reads "question_heading"), so go by the string value.
	 */
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_PLAY_MODE = "play_mode";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	private static final String KEY_EXERCISES = "exercises";
	private static final String KEY_PARTS = "parts";
	private static final String KEY_OPTION_VIEW_TYPE = "option_view_type";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
	private static final String KEY_ABOUT_EXERCISE = "question_heading";
	private static final String KEY_QUESTION_HEADING_IMAGE = "qustions_heading_images_uri";
	private static final String KEY_QUESTION = "question";
	private static final String KEY_CHAPTER_NUMBER = "chapter_number";
	private static final String KEY_MEDIA_TYPE = "media_types";
	private static final String KEY_SOLUTION = "solution";
	private static final String KEY_HINT = "hint";
	private static final String KEY_QUESTION_NUMBER = "question_number";
	private static final String KEY_TEST_TIME = "total_test_time";
	private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
	private static final String KEY_OPTION_TEXT = "option_text";
	private static final String KEY_QUESTION_TEXT = "question_text";
	private static final String KEY_OPTIONS = "options";
	private static final String KEY_RIGHT_ANSWER = "right_answer";
	private static final String KEY_MATH_MODE = "math_mode";
	private static final String KEY_SHOW_OPTION_TYPE = "show_option_type";
	private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
	/**
	 * Returns null when the input has no usable "exercises" key or when any read throws, for
	 * example a field of the wrong type; otherwise the exercise list may be shorter than the JSON
	 * array, and can be empty.
	 */
	public static CampData parseToArrayList(JSONObject ob) {
		CampData pack = new CampData();

		try {

			if (isValid(ob, KEY_CAMPAIGN_NAME)) {
				pack.setCampaignName(ob.getString(KEY_CAMPAIGN_NAME));
			} else {
				pack.setCampaignName("");
			}
			
			// Play mode falls back to 0 when the key is absent or JSON null, the same default used
			// for the other integer settings below.
			if (isValid(ob, KEY_PLAY_MODE)) {
				pack.setPlayMode(ob.getInt(KEY_PLAY_MODE));
			} else {
				pack.setPlayMode(0);
			}

			if (isValid(ob, KEY_HELP_VIDEO_URI)) {
				pack.setHelp_video_uri(ob.getString(KEY_HELP_VIDEO_URI));
			} else {
				pack.setHelp_video_uri("");
			}
			if (isValid(ob, KEY_HELP_VIDEO_ORIENTATION)) {
				pack.setHelp_video_orientation(ob.getString(
						KEY_HELP_VIDEO_ORIENTATION));
			} else {
				pack.setHelp_video_orientation("");
			}
			// Example: "total_test_time": 45 stores 45 with the default flag false; with the key
			// missing, 30 is stored and the flag is true, so callers can tell a configured time
			// from the fallback.
			if (isValid(ob, KEY_TEST_TIME)) {
				int timeInMins = ob.getInt(KEY_TEST_TIME);
				DataHolder.getInstance().setTestTimeValue(timeInMins);
				DataHolder.getInstance().setTestTimeDefault(false);
			} else {
				// default to 30 mins
				DataHolder.getInstance().setTestTimeValue(30);
				DataHolder.getInstance().setTestTimeDefault(true);
			}
			if(isValid(ob, KEY_QUESTION_NUMBER_HIDE)){
				DataHolder.getInstance().setIs_question_number_hide(ob.getInt(KEY_QUESTION_NUMBER_HIDE));
			}else {
				// default is_question_number_hide
				DataHolder.getInstance().setIs_question_number_hide(0);
			}
			if(isValid(ob, KEY_MATH_MODE)){
				DataHolder.getInstance().setMathMode(ob.getInt(KEY_MATH_MODE));
			}
			else {
				DataHolder.getInstance().setMathMode(0);
			}
			if(isValid(ob, KEY_SHOW_OPTION_TYPE)){
				DataHolder.getInstance().setShowOptionType(ob.getInt(KEY_SHOW_OPTION_TYPE));
			}
			else {
				DataHolder.getInstance().setShowOptionType(0);
			}
			if(isValid(ob, KEY_TEST_WITH_CORRECT_ANSWER)){
				DataHolder.getInstance().setTest_with_correct_answer(ob.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
			}
			else {
				DataHolder.getInstance().setTest_with_correct_answer(0);
			}
			// When exercises are missing the result is null, but the DataHolder settings above
			// have already been overwritten by this call.
			if (isValid(ob, KEY_EXERCISES)) {

				ArrayList<Exercise> exercisesList = new ArrayList<>();
				JSONArray exercises = ob.getJSONArray(KEY_EXERCISES);

				for (int i = 0; i < exercises.length(); i++) {

					JSONObject exerciseJsonObject = exercises.getJSONObject(i);

					Exercise exercise = new Exercise();

					// first audio
					if (isValid(exerciseJsonObject, KEY_HEADING_AUDIO_URI)) {
						if (DataHolder.getInstance().getBaseUri() != null)
							exercise.setHeading_audio(DataHolder.getInstance()
									.getBaseUri()
									+ exerciseJsonObject
											.getString(KEY_HEADING_AUDIO_URI));

					} else {
						exercise.setHeading_audio("");
					}
					// second audio

					if (isValid(exerciseJsonObject,
							KEY_QUESTION_HEADING_AUDIO_URI)) {
						if (DataHolder.getInstance().getBaseUri() != null) {
							if (!exerciseJsonObject.getString(
									KEY_QUESTION_HEADING_AUDIO_URI).equals(""))
								exercise.setQuestion_heading_audio_uri(DataHolder
										.getInstance().getBaseUri()
										+ exerciseJsonObject
												.getString(KEY_QUESTION_HEADING_AUDIO_URI));
							else {
								exercise.setQuestion_heading_audio_uri(null);
							}
						} else {
							exercise.setQuestion_heading_audio_uri(null);
						}
					}

					// getting About Exercise text that is q.no#1, part #1 etc
					if (isValid(exerciseJsonObject, KEY_ABOUT_EXERCISE)) {
						exercise.setAboutExercise((exerciseJsonObject
								.getString(KEY_ABOUT_EXERCISE)));
					} else {
						// about exercise is not available
						exercise.setAboutExercise("");
					}

					if (isValid(exerciseJsonObject, KEY_QUESTION_HEADING_IMAGE)) {
						exercise.setQuestion_heading_image_uri((exerciseJsonObject
								.getString(KEY_QUESTION_HEADING_IMAGE)));
					} else {
						exercise.setQuestion_heading_image_uri(null);
					}

					// question set - Q.No and array of parts
					if (isValid(exerciseJsonObject, KEY_QUESTION)) {
						JSONObject questionObject = exerciseJsonObject
								.getJSONObject(KEY_QUESTION);
						Question ques = new Question();
						if (isValid(questionObject, KEY_CHAPTER_NUMBER)) {
							ques.setChapterNumber(questionObject
									.getInt(KEY_CHAPTER_NUMBER));
						}

						if (isValid(questionObject, KEY_MEDIA_TYPE)) {
							ques.setMedia_types(questionObject
									.getInt(KEY_MEDIA_TYPE));
						} else {

							ques.setMedia_types(-1);
						}

						if (isValid(questionObject, KEY_SOLUTION)) {
							ques.setSolutionUri(questionObject
									.getString(KEY_SOLUTION));
						} else {

							ques.setSolutionUri(null);
						}

						if (isValid(questionObject, KEY_HINT)) {
							ques.setHintUri(questionObject.getString(KEY_HINT));
						} else {
							ques.setHintUri(null);
						}

						// Both keys are required: without either, ques becomes null and the whole
						// exercise is dropped, even if chapter, media type, hint and solution were
						// already read.
						if (isValid(questionObject, KEY_QUESTION_NUMBER)
								&& isValid(questionObject, KEY_PARTS)) {

							ques.setQuestionNumber(questionObject
									.getInt(KEY_QUESTION_NUMBER));

							// part fill up JSONArray
							JSONArray parts = questionObject
									.getJSONArray(KEY_PARTS);

							ArrayList<Part> questionsSetPartArray = new ArrayList<>();

							// Parts are added in JSON array order, so a part's list index matches
							// its position in the "parts" array.
							for (int ii = 0; ii < parts.length(); ii++) {

								JSONObject subPartObject = parts
										.getJSONObject(ii);

								Part subPart = new Part();

								// this is the text part of part
								if (isValid(subPartObject, KEY_QUESTION_TEXT)) {
									subPart.setQuestionText(subPartObject
											.getString(KEY_QUESTION_TEXT));
								}

								// if option
								if (isValid(subPartObject, KEY_OPTIONS)
										&& isValid(subPartObject,
												KEY_RIGHT_ANSWER)) {
									// sub parts options
									JSONArray optionsSubPartArray = subPartObject
											.getJSONArray(KEY_OPTIONS);
									// first value of options is a "Select Option" placeholder
									String[] options = new String[optionsSubPartArray
											.length() + 1];

									// The loop runs length + 1 times so index 0 gets the
									// placeholder; example: ["A","B"] becomes ["Select
									// Option","A","B"], shifting each JSON option up by one index.
									for (int iii = 0; iii <= optionsSubPartArray
											.length(); iii++) {
										if (iii == 0) {
											options[0] = "Select Option";
										} else {
											options[iii] = optionsSubPartArray
													.getString(iii - 1);
										}
									}
									if (options.length > 0) {
										subPart.setOptions(options);
									} else {
										subPart.setOptions(null);
									}
									// The right answer is stored exactly as read from JSON,
									// without adjusting for the placeholder shift.
									subPart.setRightAnswer(subPartObject
											.getInt(KEY_RIGHT_ANSWER));
									
								
								} else {
									subPart.setOptions(null);
									subPart.setRightAnswer(-1);
								}

								questionsSetPartArray.add(subPart);
								// The same list object is set again on each iteration, so after
								// the loop the question holds every part; with an empty parts
								// array this is never called.
								ques.setQuestionParts(questionsSetPartArray);

							}
						} else {
							ques = null;
						}
						if (ques != null) {
							exercise.setQuestion(ques);
						} else {
							exercise = null;
						}

					} else {
						exercise = null;
					}

					// Only exercises that survived every check are kept, so list positions need
					// not match JSON array positions.
					if (exercise != null) {
						exercisesList.add(exercise);
					}
				}
				pack.setExercises(exercisesList);

			} else {
				pack = null;
			}

		} catch (Exception exception) {
			// Errors are logged and null is returned. DataHolder values set before the failure
			// keep their values.
			exception.printStackTrace();
			pack = null;

		}

		return pack;
	}

	/**
	 * True only when the key exists and its value is not JSON null, letting callers treat "key":
	 * null the same as a missing key.
	 */
	private static boolean isValid(JSONObject ob, String key)
			throws JSONException {
		return ((ob != null && key != null && ob.has(key)) && !ob.isNull(key));
	}
}
