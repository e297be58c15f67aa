/*
 * Turns the campaign JSON into a CampData of multiple-choice exercises. Every key is read only
 * after isValid confirms it is present and not JSON null, with a default otherwise. Exercises
 * lacking a question, options or right answers are skipped. test_with_correct_answer is written
 * into the DataHolder singleton instead of the CampData.
 */
package com.garriza.campaign171;

import com.garriza.campaign171.model.CampData;
import com.garriza.campaign171.model.Exercise;
import com.garriza.campaign171.model.Option;
import com.garriza.campaign171.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the MCQ campaign (the keys of campaign 118's questions). An exercise without a question,
 * options or right answers is left out; a malformed entry ends the parse with what was read.
 */
public class JSONParser {

    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_QUESTION_IMAGE = "question_image_uri";
    private static final String KEY_OPTIONS = "options";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_OPTION_IMAGE = "option_image_uri";
    private static final String KEY_RIGHT_ANSWERS = "right_answers";
    private static final String KEY_OPTION_VIEW_TYPE = "option_view_type";

    /**
     * Returns null when any JSONException is thrown, for example when an exercise or option entry
     * is not an object or a number field is not numeric. Otherwise it returns the filled CampData.
     */
    public static CampData parseToArrayList(JSONObject obj) {
        CampData data = new CampData();
        ArrayList<Exercise> exercises = new ArrayList<>();
        data.setExercises(exercises);
        try {
            data.setCampaignName(isValid(obj, KEY_CAMPAIGN_NAME) ? obj.getString(KEY_CAMPAIGN_NAME) : "");
            data.setHelp_video_uri(isValid(obj, KEY_HELP_VIDEO_URI) ? obj.getString(KEY_HELP_VIDEO_URI) : "");
            data.setHelp_video_orientation(isValid(obj, KEY_HELP_VIDEO_ORIENTATION) ? obj.getString(KEY_HELP_VIDEO_ORIENTATION) : "");
            data.setPlayMode(isValid(obj, KEY_PLAY_MODE) ? obj.getInt(KEY_PLAY_MODE) : 0);
            // When the key is absent the default is 1, which lets pages show the right answers
            // after a result.
            DataHolder.getInstance().setTest_with_correct_answer(
                    isValid(obj, KEY_TEST_WITH_CORRECT_ANSWER) ? obj.getInt(KEY_TEST_WITH_CORRECT_ANSWER) : 1);
            // A missing exercises key gives an empty array, so the CampData has no exercises
            // instead of failing.
            JSONArray exerciseArray = isValid(obj, KEY_EXERCISES) ? obj.getJSONArray(KEY_EXERCISES) : new JSONArray();
            for (int i = 0; i < exerciseArray.length(); i++) {
                JSONObject exerciseObj = exerciseArray.getJSONObject(i);
                if (!isValid(exerciseObj, KEY_QUESTION)) continue;
                JSONObject questionObj = exerciseObj.getJSONObject(KEY_QUESTION);
                if (!isValid(questionObj, KEY_OPTIONS) || !isValid(questionObj, KEY_RIGHT_ANSWERS)) continue;
                Exercise exercise = new Exercise();
                exercise.setAboutExercise(isValid(exerciseObj, KEY_ABOUT_EXERCISE) ? exerciseObj.getString(KEY_ABOUT_EXERCISE) : "");
                // The stored path has DataHolder's base URI in front. An absent key gives an empty
                // string, which the page treats as having no audio.
                exercise.setHeading_audio(isValid(exerciseObj, KEY_HEADING_AUDIO_URI)
                        ? DataHolder.getInstance().getBaseUri() + exerciseObj.getString(KEY_HEADING_AUDIO_URI) : "");
                Question question = new Question();
                // The fallback counts raw array positions, skipped entries included: if entry 0 is
                // skipped, entry 1 becomes question 2.
                question.setQuestionNumber(isValid(questionObj, KEY_QUESTION_NUMBER) ? questionObj.getInt(KEY_QUESTION_NUMBER) : i + 1);
                question.setChapterNumber(isValid(questionObj, KEY_CHAPTER_NUMBER) ? questionObj.getInt(KEY_CHAPTER_NUMBER) : 0);
                question.setQuestionText(isValid(questionObj, KEY_QUESTION_TEXT) ? questionObj.getString(KEY_QUESTION_TEXT) : null);
                question.setQuestionImage(isValid(questionObj, KEY_QUESTION_IMAGE) ? questionObj.getString(KEY_QUESTION_IMAGE) : null);
                question.setOptionViewType(isValid(questionObj, KEY_OPTION_VIEW_TYPE) ? questionObj.getInt(KEY_OPTION_VIEW_TYPE) : 0);
                ArrayList<Option> options = new ArrayList<>();
                // This read cannot hit a missing key, since isValid was checked at the skip above.
                JSONArray optionArray = questionObj.getJSONArray(KEY_OPTIONS);
                for (int j = 0; j < optionArray.length(); j++) {
                    JSONObject optionObj = optionArray.getJSONObject(j);
                    Option option = new Option();
                    // Text or image missing is stored as null, and the page then shows an empty
                    // text or hides the image.
                    option.setOptionText(isValid(optionObj, KEY_OPTION_TEXT) ? optionObj.getString(KEY_OPTION_TEXT) : null);
                    option.setOptionImage(isValid(optionObj, KEY_OPTION_IMAGE) ? optionObj.getString(KEY_OPTION_IMAGE) : null);
                    options.add(option);
                }
                question.setOptions(options);
                // right answers are 0-based option indexes
                JSONArray rightArray = questionObj.getJSONArray(KEY_RIGHT_ANSWERS);
                int[] rightAnswer = new int[rightArray.length()];
                for (int j = 0; j < rightArray.length(); j++) {
                    rightAnswer[j] = rightArray.getInt(j);
                }
                question.setRightAnswer(rightAnswer);
                exercise.setQuestion(question);
                exercises.add(exercise);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns false for a null object, a missing key or a JSON null value, so callers never read a
     * null as a string or a number.
     */
    private static boolean isValid(JSONObject obj, String key) {
        return obj != null && obj.has(key) && !obj.isNull(key);
    }
}
