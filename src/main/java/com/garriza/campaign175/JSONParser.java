/*
 * Converts a campaign JSON object into a CampData tree. It reads the top-level settings first,
 * then walks each exercise to build its letter cells, grid size and questions with answer index
 * arrays. Two top-level flags go into the DataHolder singleton instead of CampData, and exercise
 * audio paths are prefixed with the DataHolder base URI. isValid is the presence check used
 * throughout.
 */
package com.garriza.campaign175;

import com.garriza.campaign175.Model.CampData;
import com.garriza.campaign175.Model.Cell;
import com.garriza.campaign175.Model.Exercise;
import com.garriza.campaign175.Model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	private static final String KEY_IS_SEPARATE_QUESTION_TEXT = "is_separate_question_text";
	private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
	private static final String KEY_EXERCISES = "exercises";
	private static final String KEY_CHAPTER_NUMBER = "chapter_number";
	private static final String KEY_IMAGE_URI = "question_img_uri";
	private static final String KEY_ABOUT_EXERCISE = "question_heading";
	private static final String KEY_QUESTIONS = "questions";
	private static final String KEY_LETTERS = "letters";
	private static final String KEY_COLUMN = "column";
	private static final String KEY_ROW = "row";
	private static final String KEY_RIGHT_ANSWER = "answer_indexes";
	private static final String KEY_QUESTION_NUMBER = "question_number";
	private static final String KEY_QUESTION_HEADING_TEXT = "question_heading_text";
	private static final String KEY_QUESTION_TEXT = "text";
	private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
	private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";

	/**
	 * Parses the campaign JSON into a {@link CampData} object with its
	 * exercises, letter cells and questions
	 *
	 * @param jobj
	 *            : JSONObject that contains the complete campaign data
	 * @return : the parsed campaign data, or null if required keys are
	 *         missing
	 */
	public static CampData parseToArrayList(JSONObject jobj) {
		// Returns null when "exercises" is missing, or when any single exercise lacks letters, row
		// or column. On a type error the exception is logged and null is returned.
		JSONArray json = null;
		CampData campData = new CampData();
		try {
			if(isValid(jobj, KEY_CAMPAIGN_NAME)){
				campData.setCampaignName(jobj.getString(KEY_CAMPAIGN_NAME));
			}else{
				campData.setCampaignName("");
			}
			if(isValid(jobj, KEY_HELP_VIDEO_URI)){
				campData.setHelp_video_uri(jobj.getString(KEY_HELP_VIDEO_URI));
			}else{
				campData.setHelp_video_uri("");
			}

			if(isValid(jobj, KEY_HELP_VIDEO_ORIENTATION)){
				campData.setHelp_video_orientation(jobj.getString(KEY_HELP_VIDEO_ORIENTATION));
			}else{
				campData.setHelp_video_orientation("");
			}

			// A missing flag defaults to 0. Both flags are written to DataHolder before the
			// exercises check, so they stay updated even when the method later returns null.
			if(isValid(jobj, KEY_QUESTION_NUMBER_HIDE)){
				DataHolder.getInstance().setIs_question_number_hide(jobj.getInt(KEY_QUESTION_NUMBER_HIDE));
			}else{
				DataHolder.getInstance().setIs_question_number_hide(0);
			}

			if(isValid(jobj, KEY_IS_SEPARATE_QUESTION_TEXT)){
				DataHolder.getInstance().setIs_separate_question_text(jobj.getInt(KEY_IS_SEPARATE_QUESTION_TEXT));
			}else{
				DataHolder.getInstance().setIs_separate_question_text(0);
			}

			if(!isValid(jobj, KEY_EXERCISES)){
				return null;
			}
			json = jobj.getJSONArray(KEY_EXERCISES);
			ArrayList<Exercise> exerciseArrayList = new ArrayList<>();
			for(int i=0;i<json.length();i++){
				// jobj is reassigned to the current exercise here, so the top-level object can no
				// longer be reached; every later read in this loop refers to the exercise.
				jobj = json.getJSONObject(i);
				Exercise exerciseObj = new Exercise();
				if(isValid(jobj, KEY_ABOUT_EXERCISE)){
					exerciseObj.setAboutExercise(jobj.getString(KEY_ABOUT_EXERCISE));
				}else{
					exerciseObj.setAboutExercise("");
				}
				// When the key is present but the base URI is null, setHeading_audio is never
				// called. The exercise then keeps its default value, whereas an absent key sets
				// null explicitly.
				if(isValid(jobj, KEY_HEADING_AUDIO_URI)){
					if(DataHolder.getInstance().getBaseUri() != null){
						exerciseObj.setHeading_audio(DataHolder.getInstance().getBaseUri()+jobj.getString(KEY_HEADING_AUDIO_URI));
					}
				}else{
					exerciseObj.setHeading_audio(null);
				}
				if(isValid(jobj, KEY_QUESTION_NUMBER)){
					exerciseObj.setQuestionNumber(jobj.getInt(KEY_QUESTION_NUMBER));
				}else{
					exerciseObj.setQuestionNumber(0);
				}

				// An absent key leaves the field untouched. A present key with an empty value, or
				// a null base URI, gives null. Otherwise the base URI is prepended: base "B/" and
				// value "a.mp3" give "B/a.mp3".
				if(isValid(jobj, KEY_QUESTION_HEADING_AUDIO_URI)){
					if(DataHolder.getInstance().getBaseUri() != null){
						if(!jobj.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals("")){
							exerciseObj.setQuestion_heading_audio_uri(DataHolder.getInstance().getBaseUri()+jobj.getString(KEY_QUESTION_HEADING_AUDIO_URI));
						}else{
							exerciseObj.setQuestion_heading_audio_uri(null);
						}
					}else{
						exerciseObj.setQuestion_heading_audio_uri(null);
					}
				}

				if(!isValid(jobj, KEY_LETTERS)){
					return null;
				}
				JSONArray cellsJson = jobj.getJSONArray(KEY_LETTERS);
				ArrayList<Cell> cells = new ArrayList<>();
				// Each letter becomes a Cell with status 0 and its array index as position; for
				// example, letters ["A","B"] give cells at positions 0 and 1.
				for(int j=0;j<cellsJson.length();j++){
					Cell cell = new Cell();
					cell.setLetter(cellsJson.getString(j));
					cell.setStatus(0);
					cell.setPosition(j);
					cells.add(cell);
				}
				exerciseObj.setCells(cells);
				if(!isValid(jobj, KEY_ROW)){
					return null;
				}
				exerciseObj.setRows(jobj.getInt(KEY_ROW));
				if(!isValid(jobj, KEY_COLUMN)){
					return null;
				}
				exerciseObj.setColumns(jobj.getInt(KEY_COLUMN));
				if(isValid(jobj, KEY_CHAPTER_NUMBER)){
					exerciseObj.setChapterNumber(jobj.getInt(KEY_CHAPTER_NUMBER));
				}
				// Without a questions array the exercise is set to null and skipped later, rather
				// than the whole parse failing.
				if(isValid(jobj, KEY_QUESTIONS)){
					ArrayList<Question> questions = new ArrayList<>();
					JSONArray queryJson = jobj.getJSONArray(KEY_QUESTIONS);
					for(int q=0;q<queryJson.length();q++){
						// jobj is reassigned again, now to each question. This works only because
						// every exercise field was read before this loop.
						jobj = queryJson.getJSONObject(q);
						Question question = new Question();
						if(isValid(jobj, KEY_QUESTION_NUMBER)){
							question.setQuestionNumber(jobj.getInt(KEY_QUESTION_NUMBER));
						}else{
							question.setQuestionNumber(0);
						}
						if(isValid(jobj, KEY_QUESTION_TEXT)){
							question.setQuestionText(jobj.getString(KEY_QUESTION_TEXT));
						}else{
							question.setQuestionText("");
						}
						if(isValid(jobj, KEY_QUESTION_HEADING_TEXT)){
							question.setQuestion_heading_text(jobj.getString(KEY_QUESTION_HEADING_TEXT));
						}else{
							question.setQuestion_heading_text(null);
						}
						if(isValid(jobj, KEY_IMAGE_URI)){
							question.setImageUri(jobj.getString(KEY_IMAGE_URI));
						}
						// answer_indexes is the one required question field: without it the
						// question is dropped. Its values are copied in order, so [2,5] becomes
						// int[]{2,5}.
						if(isValid(jobj, KEY_RIGHT_ANSWER)){
							JSONArray answersJsonArray = jobj.getJSONArray(KEY_RIGHT_ANSWER);
							int[] answer = new int[answersJsonArray.length()];
							for(int a=0;a<answersJsonArray.length();a++){
								answer[a] = answersJsonArray.getInt(a);
							}
							question.setRightAnswer(answer);
						}else{
							question = null;
						}
						if(question != null) {
							questions.add(question);
						}
					}

					// setQuestions is called only when at least one question survived the
					// filtering above.
					if(questions.size() > 0){
						exerciseObj.setQuestions(questions);
					}

				}else{
					exerciseObj = null;
				}

				// An exercise is added only when it is still non-null and reports at least one
				// question.
				if(exerciseObj != null && exerciseObj.getQuestions().size() > 0){
					exerciseArrayList.add(exerciseObj);
				}
			}
			campData.setExercises(exerciseArrayList);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return campData;
	}

	/**
	 * A key counts only when both arguments are non-null, the key exists and its value is not JSON
	 * null. An empty string value still counts as valid.
	 */
	private static boolean isValid(JSONObject objJson,String key) throws JSONException{
		if(objJson != null && key != null && objJson.has(key) && !objJson.isNull(key)){
			return true;
		}else{
			return false;
		}
	}
}
