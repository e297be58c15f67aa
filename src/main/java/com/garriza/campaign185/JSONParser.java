/*
 * Turns a campaign JSON object into a CampData tree of exercises, cells and questions, and also
 * writes several campaign-wide flags into the DataHolder singleton as a side effect.
 * parseToArrayList reads the top-level settings first, filling in empty strings or zero when they
 * are missing. It then walks the exercises array, decoding each letter string into a Cell and each
 * question object into a Question whose answer map comes from toMap. isValid guards every read, so
 * an absent key and a JSON null are treated alike. DataHolder's base URI has to be set before
 * parsing, because media paths are only built when it is non-null.
 */
package com.garriza.campaign185;

import com.garriza.campaign185.Model.CampData;
import com.garriza.campaign185.Model.Cell;
import com.garriza.campaign185.Model.Exercise;
import com.garriza.campaign185.Model.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state and every member is static, so across calls the only shared state it
 * touches is the DataHolder singleton.
 */
public class JSONParser {

    private static final String KEY_EXERCISES = "exercises";

    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    /**
     * Public, unlike the other keys, so code outside this class can name the same field.
     */
    public static final String KEY_VIDEO_URI = "intro_video_uri_120";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_CAMP_MODE = "play_mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_IS_QUESTIONS_BASIS_RESULT = "is_questions_basis_result";
    private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";

    private static final String KEY_QUESTIONS = "questions";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_QUESTION_TEXT = "text";
    private static final String KEY_QUESTION_HEADING_TEXT = "question_heading_text";
    private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";

    private static final String KEY_IMAGE_URI = "image_uri";
    private static final String KEY_RIGHT_ANSWER = "answer_indexes";
    private static final String KEY_LETTERS = "letters";
    private static final String KEY_ROW = "row";
    private static final String KEY_COLUMN = "column";
    private static final String KEY_TEST_TIME = "total_test_time";
	private static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    private static final String KEY_WORD_INDEX = "word_index";

    /**
     * @param jsonObject this will take json object and parse it into campaign data
     * @return this will return parsed campaign data, or null when exercises, letters, row or column are missing
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {
        // The object is built before the try block. An exception partway through is printed, and
        // null is returned.
        CampData campData = new CampData();
        try {

            Exercise exercise;
            Question question;
            Cell cell;

            if (isValid(jsonObject, KEY_CAMPAIGN_NAME)) {
                campData.setCampaignName(jsonObject.getString(KEY_CAMPAIGN_NAME));
            } else {
                campData.setCampaignName("");
            }

            if (isValid(jsonObject, KEY_HELP_VIDEO_URI)) {
                campData.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
            } else {
                campData.setHelp_video_uri("");
            }

            if (isValid(jsonObject, KEY_HELP_VIDEO_ORIENTATION)) {
                campData.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
            } else {
                campData.setHelp_video_orientation("");
            }

            // Each DataHolder flag is written in both branches, so a later parse always overwrites
            // what an earlier parse left there instead of inheriting it.
            if (isValid(jsonObject, KEY_QUESTION_NUMBER_HIDE)) {
                DataHolder.getInstance().setIs_question_number_hide(jsonObject.getInt(KEY_QUESTION_NUMBER_HIDE));
            } else {
                DataHolder.getInstance().setIs_question_number_hide(0);
            }

            if (isValid(jsonObject, KEY_CAMP_MODE)) {
                campData.setCampMode(jsonObject.getInt(KEY_CAMP_MODE));
            } else {
                campData.setCampMode(0);
            }

            if (isValid(jsonObject, KEY_MODE)) {
                DataHolder.getInstance().setExerciseMode(jsonObject.getInt(KEY_MODE));
            } else {
                DataHolder.getInstance().setExerciseMode(0);
            }

            if (isValid(jsonObject, KEY_IS_QUESTIONS_BASIS_RESULT)) {
                DataHolder.getInstance().setIsQuestionsBasisResult(jsonObject.getInt(KEY_IS_QUESTIONS_BASIS_RESULT));
            } else {
                DataHolder.getInstance().setIsQuestionsBasisResult(0);
            }

            if (isValid(jsonObject, KEY_BACK_TO_CAMPAIGN)) {
                DataHolder.getInstance().setBackToCampaign(jsonObject.getInt(KEY_BACK_TO_CAMPAIGN));
            } else {
                DataHolder.getInstance().setBackToCampaign(0);
            }


            if (isValid(jsonObject, KEY_VIDEO_URI) && DataHolder.getInstance().getBaseUri() != null) {
                if (jsonObject.getString(KEY_VIDEO_URI).equals(""))
                    campData.setVideo_uri(null);
                else
                    campData.setVideo_uri(DataHolder.getInstance().getBaseUri() + jsonObject.getString(KEY_VIDEO_URI));

            }

           // A missing test time falls back to 30, and the default flag is set to true so that
           // callers can tell the fallback apart from an explicit value of 30.
           if (isValid(jsonObject, KEY_TEST_TIME)) {
                DataHolder.getInstance().setTestTimeValue(jsonObject.getInt(KEY_TEST_TIME));
                DataHolder.getInstance().setTestTimeDefault(false);
            } else {
                DataHolder.getInstance().setTestTimeValue(30);
                DataHolder.getInstance().setTestTimeDefault(true);
            }


            // Returning null here leaves the DataHolder flags already written above in place, even
            // though no CampData is returned.
            if (isValid(jsonObject, KEY_EXERCISES)) {

                ArrayList<Exercise> exercisesArrayList = new ArrayList<>();

                JSONArray jsonExerciseArray = jsonObject.getJSONArray(KEY_EXERCISES);

                for (int i = 0; i < jsonExerciseArray.length(); i++) {

                    JSONObject obj = jsonExerciseArray.getJSONObject(i);
                    exercise = new Exercise();

                    if (isValid(obj, KEY_ABOUT_EXERCISE)) {
                        exercise.setAboutExercise(obj.getString(KEY_ABOUT_EXERCISE));
                    } else {
                        exercise.setAboutExercise("");
                    }

                    // If the key is absent, setQuestion_heading_audio_uri is never called. Null is
                    // set only when the key is present but empty or when there is no base URI.
                    if (isValid(obj, KEY_QUESTION_HEADING_AUDIO_URI)) {

                        if (DataHolder.getInstance().getBaseUri() != null) {

                            if (!obj.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals("")) {
                                exercise.setQuestion_heading_audio_uri(DataHolder.getInstance().getBaseUri() + obj.getString(KEY_QUESTION_HEADING_AUDIO_URI));
                            } else {
                                exercise.setQuestion_heading_audio_uri(null);
                            }
                        } else {
                            exercise.setQuestion_heading_audio_uri(null);
                        }


                    }

                    if (isValid(obj, KEY_QUESTION_NUMBER)) {
                        exercise.setQuestionNumber(obj.getInt(KEY_QUESTION_NUMBER));
                    } else {
                        exercise.setQuestionNumber(0);
                    }

                    // Letters are mandatory, so one exercise without them makes the whole parse
                    // return null, discarding the exercises already collected.
                    if (isValid(obj, KEY_LETTERS)) {

                        ArrayList<Cell> cells = new ArrayList<>();

                        JSONArray jsonLetterArray = obj.getJSONArray(KEY_LETTERS);
                        for (int j = 0; j < jsonLetterArray.length(); j++) {

                            // "#" marks a status 1 letter, empty is status 4, "$" is an answer box (status 2),
                            // otherwise shown text (status 3); a "@" suffix carries the word index
                            cell = new Cell();
                            // substring(1) drops the first character, so "#A" yields the letter
                            // "A".
                            if (jsonLetterArray.getString(j).contains("#")) {
                                cell.setStatus(1);
                                cell.setLetter(jsonLetterArray.getString(j).substring(1));
                            } else if (jsonLetterArray.getString(j).isEmpty()) {
                                cell.setStatus(4);
                            } else if (jsonLetterArray.getString(j).contains("$") && !jsonLetterArray.getString(j).contains("@")) {
                                cell.setStatus(2);
                                int editTextLength = jsonLetterArray.getString(j).substring(1).length();

                                // Keeps the longest answer-box length seen so far across all cells
                                // of this exercise.
                                if (editTextLength > exercise.getNoOfAnsValueLength()) {
                                    exercise.setNoOfAnsValueLength(editTextLength);
                                }

                            } else if (jsonLetterArray.getString(j).contains("$") && jsonLetterArray.getString(j).contains("@")) {

                                cell.setStatus(2);
                                // For a trimmed "$cat@2", the value is the text between index 1
                                // and '@' ("cat", length 3) and the word index is everything after
                                // '@' ("2").
                                String editBoxValue = jsonLetterArray.getString(j).trim().substring(1, jsonLetterArray.getString(j).trim().indexOf('@'));
                                String wordIndex = jsonLetterArray.getString(j).trim().substring(jsonLetterArray.getString(j).trim().indexOf('@') + 1);
                                cell.setIndexNumber(wordIndex);
                                int editTextLength = editBoxValue.length();

                                if (editTextLength > exercise.getNoOfAnsValueLength()) {
                                    exercise.setNoOfAnsValueLength(editTextLength);
                                }
                            } else if (!jsonLetterArray.getString(j).contains("$") && jsonLetterArray.getString(j).contains("@")) {

                                // For "dog@1", the letter is "dog" and the index is "1". The
                                // length of this shown text feeds the answer-length maximum, not
                                // the show-text maximum updated in the plain case below.
                                cell.setStatus(3);
                                String textBoxValue = jsonLetterArray.getString(j).trim().substring(0, jsonLetterArray.getString(j).trim().indexOf('@'));
                                String wordIndex = jsonLetterArray.getString(j).trim().substring(jsonLetterArray.getString(j).trim().indexOf('@') + 1);
                                cell.setIndexNumber(wordIndex);
                                cell.setLetter(textBoxValue);
                                int editTextLength = textBoxValue.length();

                                if (editTextLength > exercise.getNoOfAnsValueLength()) {
                                    exercise.setNoOfAnsValueLength(editTextLength);
                                }

                            } else {
                                // Plain text is shown as given. "cat" raises the show-text maximum
                                // to at least 3.
                                cell.setStatus(3);
                                cell.setLetter(jsonLetterArray.getString(j));
                                int textLength = jsonLetterArray.getString(j).length();

                                if (textLength > exercise.getNoOfShowTextValueLength()) {
                                    exercise.setNoOfShowTextValueLength(textLength);
                                }
                            }

                            // Position is the index in the letters array, so cells keep the input
                            // order.
                            cell.setPosition(j);
                            cells.add(cell);
                        }
                        exercise.setCells(cells);

                    } else
                        return null;


                    // Row and column are mandatory like letters. If either is missing, the entire
                    // parse returns null rather than skipping the exercise.
                    if (isValid(obj, KEY_ROW)) {
                        exercise.setRows(obj.getInt(KEY_ROW));
                    } else return null;

                    if (isValid(obj, KEY_COLUMN)) {
                        exercise.setColumns(obj.getInt(KEY_COLUMN));
                    } else return null;

                    // Chapter number is optional and, unlike most fields, gets no default when
                    // missing.
                    if (isValid(obj, KEY_CHAPTER_NUMBER)) {
                        exercise.setChapterNumber(obj.getInt(KEY_CHAPTER_NUMBER));
                    }


                    // An exercise without a questions key is set to null here and later dropped by
                    // the null check before it is added, without failing the parse.
                    if (isValid(obj, KEY_QUESTIONS)) {
                        ArrayList<Question> questions = new ArrayList<>();

                        JSONArray jsonQuestionArray = obj.getJSONArray(KEY_QUESTIONS);

                        for (int j = 0; j < jsonQuestionArray.length(); j++) {

                            JSONObject jsonObject1 = jsonQuestionArray.getJSONObject(j);
                            question = new Question();

                            if (isValid(jsonObject1, KEY_QUESTION_NUMBER)) {
                                question.setQuestionNumber(jsonObject1.getInt(KEY_QUESTION_NUMBER));
                            } else {
                                question.setQuestionNumber(0);
                            }

                            if (isValid(jsonObject1, KEY_QUESTION_TEXT)) {
                                question.setQuestionText(jsonObject1.getString(KEY_QUESTION_TEXT));
                            } else {
                                question.setQuestionText("");
                            }

                            if (isValid(jsonObject1, KEY_QUESTION_HEADING_TEXT)) {
                                question.setQuestion_heading_text(jsonObject1.getString(KEY_QUESTION_HEADING_TEXT));
                            } else {
                                question.setQuestion_heading_text(null);
                            }

                            // Question.setImageUri keeps a web or file:/// address as given and
                            // turns any other name into a file:/// path under the base URI.
                            if (isValid(jsonObject1, KEY_IMAGE_URI)) {
                                question.setImageUri(jsonObject1.getString(KEY_IMAGE_URI));
                            }

                            // A question without answer_indexes is discarded. The other questions
                            // of the same exercise are still kept.
                            if (isValid(jsonObject1, KEY_RIGHT_ANSWER)) {
                                question.setRightAnswer(toMap(jsonObject1.getJSONObject(KEY_RIGHT_ANSWER)));
                            } else question = null;

                            if (question != null) {
                                questions.add(question);
                            }

                        }
                        // setQuestions is called only when at least one question survived.
                        if (questions.size() > 0)
                            exercise.setQuestions(questions);
                    } else
                        exercise = null;


                    // Only exercises that got at least one kept question reach the result list.
                    if (exercise != null && exercise.getQuestions().size() > 0)
                        exercisesArrayList.add(exercise);

                }

                // The list can be empty if every exercise was dropped, and a non-null CampData is
                // still returned in that case.
                campData.setExercises(exercisesArrayList);

            } else return null;

        } catch (Exception e) {
            // Reached by failures such as getInt on a non-numeric value, getJSONObject on an entry
            // that is not an object, or substring when the '@' position makes the range invalid.
            // The caller only sees null.
            e.printStackTrace();
            return null;
        }

        return campData;

    }

    /**
     * @param obj  json object
     * @param name key to check in json object
     * @return this will return true if key exists and its value is not null, else return false
     * @throws JSONException
     */
    private static boolean isValid(JSONObject obj, String name) throws JSONException {

        // A key present with a JSON null value counts as missing, so "key": null takes the same
        // default branch as an absent key.
        return obj != null && name != null && obj.has(name) && !obj.isNull(name);
    }

    /**
     * @param jsonobj this will take json object and get key and value pair form json object
     * @return this will return hash map with each key and its string value
     * @throws JSONException
     */
    public static HashMap<String, String> toMap(JSONObject jsonobj) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        // Each key of the answer object becomes one map entry with its value read through
        // getString. An empty object yields an empty map.
        Iterator keys = jsonobj.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            String value = jsonobj.getString(key);
            map.put(key, value);

        }
        return map;
    }

}
