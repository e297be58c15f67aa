/*
 * Turns a campaign JSON object into a CampData holding one Exercise per entry of the "questions"
 * array. Several campaign-wide settings (heading, hide flags, test time, math mode, show-answer
 * flag) go into the DataHolder singleton, not into the returned CampData. parseToArrayList fills
 * optional fields with defaults and throws JSONException when a required one is missing. It
 * catches that exception, and NullPointerException, and returns null. parseExercise reads only the
 * first question with a smaller set of fields and passes JSONException to its caller. Relative
 * audio and image paths are prefixed with DataHolder's base URI, so that URI should be set before
 * parsing.
 */
package com.garriza.campaign109;

import com.garriza.campaign109.model.CampData;
import com.garriza.campaign109.model.Clue;
import com.garriza.campaign109.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser
{
	/**
	 * JSON keys looked up by exact string, so each value must match the incoming data character
	 * for character.
	 */
	private static final String KEY_QUESTION = "question";
	private static final String KEY_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_EXERCISE_TYPE = "exercise_type";
	private static final String KEY_VALIDATION_TYPE = "validation_type";
	private static final String KEY_RIGHT_ANSWERS = "right_answers";
	private static final String KEY_TEST_TIME = "total_test_time";
	private static final String KEY_PLAY_MODE = "play_mode";
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_ANSWERS_SENSITIVE = "answer_case_sensitive";
	private static final String KEY_MEDIA_TYPE = "media_types";
	private static final String KEY_TOTAL_BLANKS = "total_blanks";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	private static final String KEY_ABOUT_EXERCISE = "about_exercise";
	private static final String KEY_QUESTION_IMAGE_URIs = "question_image_uris";
	private static final String KEY_QUESTION_NUMBER = "question_number";
	private static final String KEY_IS_QUESTION_HEADING_HIDE ="is_question_heading_hide";
	private static final String KEY_QUESTION_HEADING = "qustions_heading";
	private static final String KEY_IMAGE_AS_CLUE ="is_image_clue";
	private static final String KEY_HINT ="hint";
	private static final String KEY_SOLUTION ="solution";
	private static final String KEY_CLUES ="clues";
	private static final String KEY_CLUE_NO ="clue_no";
	private static final String KEY_CLUE_TEXT ="clue_text";
	private static final String KEY_CLUE_IMAGE ="clue_image_uri";
	private static final String KEY_QUESTIONS_ARRAY ="questions";
	private static final String KEY_IS_MULTIPLE_ANSWER ="is_multiple_answer";
	private static final String KEY_RIGHT_MULTI_ANS ="right_multi_ans";
	private static final String KEY_IS_OPTION_NUMBER_HIDE ="is_option_no_hide";
	private static final String KEY_MATH_MODE="math_mode";
	private static final String KEY_SHOW_RIGHT_ANSWER="showRightAns";


	public Parser()
	{

	}
	/**
	 * Method for parsing the campaign data and its exercises
	 * @param json JSONObject read from the downloaded file
	 * @return parsed exercise data, or null if parsing fails
	 */

	public static CampData parseToArrayList(JSONObject json)
	{
		// Returned only when every question parses; any failure below returns null instead.
		CampData campData=new CampData();
		new Parser();
		JSONObject jsonObject;
		try
		{
			// Every DataHolder setting is written on every call, falling back to a default when
			// the key is absent or JSON null, so values from an earlier campaign are never left
			// behind.
			if(isValidField(json,KEY_ABOUT_EXERCISE))
			{
				DataHolder.getInstance().setExerciseHeading(json.getString(KEY_ABOUT_EXERCISE));
			}
			else
			{
				DataHolder.getInstance().setExerciseHeading(null);
			}

			if(isValidField(json,KEY_IS_QUESTION_HEADING_HIDE))
			{
				DataHolder.getInstance().setQuestionHeadingHide(json.getInt(KEY_IS_QUESTION_HEADING_HIDE));
			}
			else
			{
				DataHolder.getInstance().setQuestionHeadingHide(0);
			}



			if(isValidField(json,KEY_IS_OPTION_NUMBER_HIDE))
			{
				DataHolder.getInstance().setIsOptionNumberHide(json.getInt(KEY_IS_OPTION_NUMBER_HIDE));
			}
			else
			{
				DataHolder.getInstance().setIsOptionNumberHide(0);
			}




			// CampData string fields default to "" rather than null when missing.
			if(isValidField(json,KEY_CAMPAIGN_NAME))
			{
				campData.setCampaignName(json.getString(KEY_CAMPAIGN_NAME));

			}
			else
			{
				campData.setCampaignName("");
			}

			if(isValidField(json,KEY_HELP_VIDEO_URI))
			{
				campData.setHelp_video_uri(json.getString(KEY_HELP_VIDEO_URI));
			}
			else
			{
				campData.setHelp_video_uri("");
			}
			if(isValidField(json,KEY_HELP_VIDEO_ORIENTATION))
			{
				campData.setHelp_video_orientation(json.getString(KEY_HELP_VIDEO_ORIENTATION));
			}
			else
			{
				campData.setHelp_video_orientation("");
			}
			if(isValidField(json,KEY_PLAY_MODE))
			{
				campData.setPlayMode(json.getInt(KEY_PLAY_MODE));
			}
			else
			{
				campData.setPlayMode(0);
			}

			// The flag records whether the time came from the data. With no total_test_time the
			// value is 30 and the default flag is true; with total_test_time 45 it is 45 and
			// false.
			if(isValidJSONObject(json,KEY_TEST_TIME))
			{
				DataHolder.getInstance().setTestTimeValue(json.getInt(KEY_TEST_TIME));
				DataHolder.getInstance().setTestTimeDefault(false);
			}
			else
			{
				DataHolder.getInstance().setTestTimeValue(30);
				DataHolder.getInstance().setTestTimeDefault(true);
			}

			if(isValidField(json,KEY_MATH_MODE))
			{
				DataHolder.getInstance().setMathMode(json.getInt(KEY_MATH_MODE));
			}
			else
			{
				DataHolder.getInstance().setMathMode(0);
			}

			if(isValidField(json,KEY_SHOW_RIGHT_ANSWER))
			{
				DataHolder.getInstance().setShowRightAns(json.getInt(KEY_SHOW_RIGHT_ANSWER));
			}
			else
			{
				DataHolder.getInstance().setShowRightAns(0);
			}
			ArrayList<Exercise> exerciseData=new ArrayList<Exercise>();
			if(isValidField(json,KEY_QUESTIONS_ARRAY))
			{
				JSONArray jArrayExercise=json.getJSONArray(KEY_QUESTIONS_ARRAY);
				int validationType;
				// A missing required field in any entry throws, which aborts the whole campaign
				// rather than skipping that one exercise.
				for(int i=0;i<jArrayExercise.length();i++)
				{
					Exercise exercise=new Exercise();
					// Each exercise stores the total number of questions, so with 5 entries every
					// Exercise gets 5.
					exercise.setExerciseSize(jArrayExercise.length());
					jsonObject=jArrayExercise.getJSONObject(i);

					// exercise_type and validation_type are required for every entry.
					if(isValidField(jsonObject,KEY_EXERCISE_TYPE))
					{
						exercise.setExerciseType(jsonObject.getInt(KEY_EXERCISE_TYPE));
					}
					else
					{
						throw  new JSONException("InvalidValueExceptioninexercise_typefield");
					}

					if(isValidField(jsonObject,KEY_VALIDATION_TYPE))
					{
						validationType=jsonObject.getInt(KEY_VALIDATION_TYPE);
						exercise.setValidationType(validationType);
					}
					else
					{
						throw  new JSONException("InvalidValueException invalidation_typefield");
					}



					if(isValidField(jsonObject,KEY_AUDIO_URI))
					{
						exercise.setAudio_uri((jsonObject.getString(KEY_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri())+jsonObject.getString(KEY_AUDIO_URI));
					}
					else
					{
						exercise.setAudio_uri(null);
					}

					/* A campaign-level heading audio overrides the per-exercise one */
					if(isValidJSONObject(json,KEY_AUDIO_URI))
					{
						// When the campaign level has this key, a null base URI or an empty
						// campaign value clears the audio, even if this exercise supplied its own.
						if(DataHolder.getInstance().getBaseUri()!=null)
						{
							
							if(!json.getString(KEY_AUDIO_URI).equals(""))
							{
								exercise.setAudio_uri((json.getString(KEY_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri())+json.getString(KEY_AUDIO_URI));

							}	else
							{
								exercise.setAudio_uri(null);
							}


						}
						else
						{
							exercise.setAudio_uri(null);
						}
					}


					// Absent image_clue means 0; absent media_types becomes -1, which keeps
					// "missing" apart from a real 0.
					if(isValidField(jsonObject,KEY_IMAGE_AS_CLUE))
					{
						exercise.setImage_clue(jsonObject.getInt(KEY_IMAGE_AS_CLUE));
					}
					else
					{
						exercise.setImage_clue(0);
					}

					if(isValidField(jsonObject,KEY_MEDIA_TYPE))
					{
						exercise.setMedia_types(jsonObject.getInt(KEY_MEDIA_TYPE));
					}
					else
					{
						exercise.setMedia_types(-1);
					}


					// Solution and hint values are stored as given, without the base-URI prefix
					// used for audio and images.
					if(isValidField(jsonObject,KEY_SOLUTION))
					{
						exercise.setSolutionUri(jsonObject.getString(KEY_SOLUTION));
					}
					else
					{
						exercise.setSolutionUri(null);
					}

					if(isValidField(jsonObject,KEY_HINT))
					{
						exercise.setHintUri(jsonObject.getString(KEY_HINT));
					}
					else
					{
						exercise.setHintUri(null);
					}



					// An absent clues key stores null, while an empty array stores an empty list.
					// Each clue field is read on its own and becomes null when missing.
					if(isValidField(jsonObject,KEY_CLUES))
					{

						JSONArray array=jsonObject.getJSONArray(KEY_CLUES);

						ArrayList<Clue> clues= new ArrayList<Clue>();
						JSONObject jsonObject1;
						for(int k=0;k<array.length();k++)
						{
							Clue clue=new Clue();
							jsonObject1=array.getJSONObject(k);

							if(isValidJSONObject(jsonObject1,KEY_CLUE_NO))
							{
								clue.setClue_no(jsonObject1.getString(KEY_CLUE_NO));
							}
							else
							{
								clue.setClue_no(null);
							}
							if(isValidJSONObject(jsonObject1,KEY_CLUE_TEXT))
							{
								clue.setClue_text(jsonObject1.getString(KEY_CLUE_TEXT));
							}
							else
							{
								clue.setClue_text(null);
							}

							if(isValidJSONObject(jsonObject1,KEY_CLUE_IMAGE))
							{
								clue.setClue_image(jsonObject1.getString(KEY_CLUE_IMAGE));
							}
							else
							{
								clue.setClue_image(null);
							}
							clues.add(clue);
						}
						exercise.setClues(clues);
					}
					else
					{
						exercise.setClues(null);
					}

					if(isValidField(jsonObject,KEY_ANSWERS_SENSITIVE))
					{
						exercise.setAnswer_case_sensitive(jsonObject.getInt(KEY_ANSWERS_SENSITIVE));

					}
					else
					{
						exercise.setAnswer_case_sensitive(0);
					}


					// Types 2 and 3 require question_image_uris. An empty array is accepted but
					// leaves the image list unset instead of storing an empty array.
					if(exercise.exerciseType==2||exercise.exerciseType==3)
					{
						if(isValidField(jsonObject,KEY_QUESTION_IMAGE_URIs))
						{
							JSONArray imageUris=jsonObject.getJSONArray(KEY_QUESTION_IMAGE_URIs);
							String[] image_uri=new String[imageUris.length()];

							if(imageUris.length()>0)
							{
								String image_path;
								for(int j=0;j<imageUris.length();j++)
								{
									image_path=imageUris.getString(j);
									if(image_path==null)
									{
										throw new JSONException("InvalidValueException inquestion_image_urisfield, one of the value is null");
									}
									else if(image_path.contains("http://")||image_path.contains("https://")||image_path.contains("file:///"))
									{
										image_uri[j]=image_path;

									}
									else if(!DataHolder.getInstance().getBaseUri().endsWith("/"))
									{
										image_uri[j]="file:///"+DataHolder.getInstance().getBaseUri()+"/"+image_path;

									}
									else
									{
										image_uri[j]="file:///"+DataHolder.getInstance().getBaseUri()+image_path;
									}
								}
								exercise.setQuestionImagesUri(image_uri);
							}

						}
						else
						{
							throw  new JSONException("InvalidValueException inquestion_image_urisfield");
						}
						// question_number is read only for types 2 and 3 and defaults to 0.
						if(isValidField(jsonObject,KEY_QUESTION_NUMBER))
						{
							exercise.setQuestion_number(jsonObject.getInt(KEY_QUESTION_NUMBER));
						}
						else
						{
							exercise.setQuestion_number(0);
						}
					}
					if(isValidField(jsonObject,KEY_QUESTION_HEADING))
					{
						exercise.setQuestion_heading(jsonObject.getString(KEY_QUESTION_HEADING));
					}
					else
					{
						exercise.setQuestion_heading(null);
					}

					// Types 1, 3 and 4 require question text, so type 3 needs both images and a
					// question.
					if(exercise.exerciseType==1||exercise.exerciseType==3||exercise.exerciseType==4)
					{
						if(isValidField(jsonObject,KEY_QUESTION))
						{
							exercise.setQuestion(jsonObject.getString(KEY_QUESTION));
						}
						else
						{
							throw  new JSONException("InvalidValueException inquestionfield");
						}	
					}




					// Read before the answer blocks below, because the multiple-answer flag
					// decides which answer field is required.
					if(isValidJSONObject(jsonObject,KEY_IS_MULTIPLE_ANSWER))
					{
						exercise.setIsMultipleAnswer(jsonObject.getInt(KEY_IS_MULTIPLE_ANSWER));
					}
					else
					{
						exercise.setIsMultipleAnswer(0);
					}




					// A single-answer exercise with validation type 2 requires right_answers. Each
					// value is trimmed, and an empty array stores null answers rather than
					// failing.
					if(exercise.getValidationType()==2&&exercise.getIsMultipleAnswer()==0)
					{

						if(isValidField(jsonObject,KEY_RIGHT_ANSWERS))
						{
							String[] ans;
							JSONArray ansArray=jsonObject.getJSONArray(KEY_RIGHT_ANSWERS);
							ans=new String[ansArray.length()];
							if(ansArray.length()>0)
							{
								String value;
								for(int j=0;j<ansArray.length();j++)
								{
									value=ansArray.getString(j);
									if(value==null)
									{
										throw new JSONException("InvalidValueExceptioninright_answersfield, one of the value is null");
									}
									else
									{
										ans[j]=value.trim();
									}
								}
								exercise.setRightAnswer(ans);
							}
							else
							{

								exercise.setRightAnswer(null);
							}
						}
						else
						{
							throw  new JSONException("InvalidValueExceptioninright_answersfield");
						}
					}


					// total_blanks is required for every exercise, whatever its type.
					if(isValidField(jsonObject,KEY_TOTAL_BLANKS))
					{
						exercise.setTotalBlanks(jsonObject.getInt(KEY_TOTAL_BLANKS));
					}
					else
					{
						throw  new JSONException("InvalidValueExceptionintotal_blanksfield");
					}




					// Multiple answers are read when the flag is 1 and the validation type is
					// anything but 1. An absent right_multi_ans stores null, but an empty inner
					// array throws.
					if(exercise.getValidationType()!=1&&exercise.getIsMultipleAnswer()==1)
					{

						if(isValidField(jsonObject,KEY_RIGHT_MULTI_ANS))
						{

							JSONArray ansArray=jsonObject.getJSONArray(KEY_RIGHT_MULTI_ANS);
							JSONArray temp;
							ArrayList<Exercise.MultipleAnswer> multAns=new ArrayList<Exercise.MultipleAnswer>();
							Exercise.MultipleAnswer  multRightAns;
							String[] ans;
							for(int k=0;k<ansArray.length();k++)
							{
								// Each inner array becomes one MultipleAnswer, so
								// [["a"],["b","c"]] yields two entries, the second holding "b" and
								// "c".
								temp=ansArray.getJSONArray(k);
								ans=new String[temp.length()];
								multRightAns=new Exercise.MultipleAnswer();
								if(ans.length>0)
								{
									String value;
									for(int l=0;l<temp.length();l++)
									{
										value=temp.getString(l);
										if(value==null)
										{

											throw new JSONException("InvalidValueExceptioninright_multi_ansfield, one of the value is null");
										}
										else
										{
											ans[l]=value.trim();
											// The same array is passed again on every pass. After
											// the loop the entry holds all trimmed values of the
											// inner array.
											multRightAns.setMultipleRightAnswer(ans);
										}
									}
									// Index k always equals the list size here, because each
									// earlier pass either added one entry or threw, so this
									// appends.
									multAns.add(k, multRightAns);
								}
								else
								{
									throw new JSONException("InvalidValueExceptioninright_multi_ansfield, empty array");
								}
							}
							exercise.setMultipleRightAnswers(multAns);
						}
						else
						{
							exercise.setMultipleRightAnswers(null);
						}
					}

					exerciseData.add(exercise);
				}
				campData.setExerciseData(exerciseData);
			}
			else
			{
				throw  new JSONException("InvalidValueExceptioninquestionsfield");
			}
		}
		catch(JSONException | NullPointerException e)
		{
			e.printStackTrace();
			return null;
		}
		return campData;
	}

	/**
	 * Method to validate if a field is present and has a non null value.
	 *
	 * @throws NullPointerException
	 */
	private static boolean isValidField(JSONObject jsonObject, String fieldKey) throws NullPointerException {
		// True only when the object is non-null, has the key, and the value is not JSON null. This
		// gives the same result as isValidJSONObject.
		boolean status = true;

		/*Check if Json object has the key*/
		if(jsonObject!=null&&jsonObject.has(fieldKey))
		{
			/*check if Json object has the NULL value of required key*/
			if(jsonObject.isNull(fieldKey))
			{
				status = false;
			}
		}
		else
		{
			status = false;
		}

		return status;
	}

	/**
	 * Parses only the first entry of "questions". It returns null when json is null or the array
	 * is missing or empty, and throws JSONException for missing required fields. It sets no audio,
	 * clues, hints or DataHolder values. Unlike parseToArrayList, validation type 2 always
	 * requires a non-empty right_answers array, whatever the multiple-answer flag.
	 */
	public static Exercise parseExercise(JSONObject json) throws JSONException {
		Exercise exercise = null;
		if (json != null && isValidJSONObject(json, KEY_QUESTIONS_ARRAY)) {
			JSONArray jArrayExercise = json.getJSONArray(KEY_QUESTIONS_ARRAY);
			JSONObject jo;
			int validationType;
			// Entries after index 0 are ignored.
			if (jArrayExercise != null && jArrayExercise.length() > 0) {
				exercise = new Exercise();
				jo = jArrayExercise.getJSONObject(0);

				if (jo != null && isValidJSONObject(jo, KEY_EXERCISE_TYPE)) {
					exercise.setExerciseType(jo.getInt(KEY_EXERCISE_TYPE));
				} else {
					throw  new JSONException("InvalidValueExceptioninexercise_typefield");
				}

				if (jo != null && isValidJSONObject(jo, KEY_VALIDATION_TYPE)) {
					validationType = jo.getInt(KEY_VALIDATION_TYPE);
					exercise.setValidationType(validationType);
				} else {
					throw  new JSONException("InvalidValueException invalidation_typefield");
				}

				// Image paths are built with the same rules as in parseToArrayList. Here a null
				// base URI with a relative path raises NullPointerException to the caller, since
				// nothing catches it.
				if (exercise.exerciseType == 2 || exercise.exerciseType == 3)
				{
					if (jo != null && isValidJSONObject(jo, KEY_QUESTION_IMAGE_URIs)) {
						JSONArray imageUris = jo.getJSONArray(KEY_QUESTION_IMAGE_URIs);
						String[] image_uri = new String[imageUris.length()];

						if (imageUris.length() > 0)
						{
							String image_path;
							for (int j = 0; j < imageUris.length(); j++) {
								image_path = imageUris.getString(j);
								if (image_path == null)
								{
									throw new JSONException("InvalidValueException inquestion_image_urisfield, one of the value is null");
								} else if (image_path.contains("http://") || image_path.contains("https://") || image_path.contains("file:///"))
								{
									image_uri[j] = image_path;

								} else if (!DataHolder.getInstance().getBaseUri().endsWith("/"))
								{
									image_uri[j] = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + image_path;

								} else {
									image_uri[j] = "file:///" + DataHolder.getInstance().getBaseUri() + image_path;
								}
							}
							exercise.setQuestionImagesUri(image_uri);
						}

					} else
					{
						throw new JSONException("InvalidValueException inquestion_image_urisfield");
					}
				}

				if(exercise.exerciseType==1||exercise.exerciseType==3||exercise.exerciseType==4)
				{
					if (isValidJSONObject(jo, KEY_QUESTION)) {
						exercise.setQuestion(jo.getString(KEY_QUESTION));
					} else {
						throw  new JSONException("InvalidValueException inquestionfield");
					}
				}

				// An empty right_answers array throws here, whereas parseToArrayList stores null
				// for it.
				if (exercise.getValidationType() == 2) {
					if (isValidJSONObject(jo, KEY_RIGHT_ANSWERS)) {
						String[] ans;
						JSONArray ansArray = jo.getJSONArray(KEY_RIGHT_ANSWERS);
						ans = new String[ansArray.length()];
						if (ansArray.length() > 0) {
							String value;
							for (int j = 0; j < ansArray.length(); j++) {
								value = ansArray.getString(j);
								if (value == null) {
									throw new JSONException("InvalidValueExceptioninright_answersfield, one of the value is null");
								} else {
									ans[j] = value.trim();
								}
							}
							exercise.setRightAnswer(ans);
						} else {
							throw new JSONException("InvalidValueExceptioninright_answersfield, empty array");
						}
					} else {
						throw new JSONException("InvalidValueExceptioninright_answersfield");
					}
				}

				if (isValidJSONObject(jo, KEY_TOTAL_BLANKS)) {
					exercise.setTotalBlanks(jo.getInt(KEY_TOTAL_BLANKS));
				} else {
					throw new JSONException("InvalidValueExceptionintotal_blanksfield");
				}

				// Read after the answers, so the flag has no effect on which answer field this
				// method requires.
				if (isValidJSONObject(jo, KEY_IS_MULTIPLE_ANSWER)) {
					exercise.setIsMultipleAnswer(jo.getInt(KEY_IS_MULTIPLE_ANSWER));
				} else {
					exercise.setIsMultipleAnswer(0);
				}

			}
		}
		return exercise;
	}

	/**
	 * Returns the about_exercise text, or null when json is null or the key is absent or JSON
	 * null. It does not touch DataHolder.
	 */
	public static String parseExerciseHeading(JSONObject json) throws JSONException {
		String heading = null;
		if (json != null) {
			if (isValidJSONObject(json, KEY_ABOUT_EXERCISE)) {
				heading = json.getString(KEY_ABOUT_EXERCISE);
			}
		}
		return heading;
	}

	/**
	 * Method to validate if a JSONObject is not null and has the required key with a non null value.
	 */
	private static boolean isValidJSONObject(JSONObject jsonObject, String jsonKey)
	{
		// The if-body is empty on purpose. Status becomes false when any of the three checks
		// fails.
		boolean status = true;
		if(jsonObject != null && jsonObject.has(jsonKey) && !jsonObject.isNull(jsonKey))
		{
		}
		else
		{
			status = false;
		}

		return status;
	}

	/**
	 * Method to validate that the array is not null.
	 */
	private static boolean isValidJSONArray(JSONArray jsonArray)
	{
		// Returns true for any non-null array, including an empty one.
		boolean status = true;
		if(jsonArray==null)
		{
			status = false;
		}
		return status;
	}
}
