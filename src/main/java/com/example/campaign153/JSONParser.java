/*
 * Turns a campaign JSON object into a CampaignContent holding campaign settings and a list of
 * Exercise objects. parseCampaignContent reads the top-level keys and calls parseExercise153 once
 * for each entry of the "questions" array. Each exercise keeps its statements twice: a fixed array
 * in source order and a list that the adapter later reorders. The static question_no counter is
 * shared across calls and advanced before each exercise is parsed, so exercises are numbered in
 * the order they are read. Keys that are missing or JSON null fall back to defaults instead of
 * failing.
 */
package com.example.campaign153;

import com.example.campaign153.model.CampaignContent;
import com.example.campaign153.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_CAMPAIGN_EXERCISE = "questions";
    private static final String KEY_TIMER_STATUS = "is_timer";
    private static final String KEY_TIMER_STATUS_DURATION = "timer_limit_in_seconds";
    private static final String KEY_CHAPTER_NO = "chapter_number";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANSWER = "answer";
    private static final String KEY_EXERCISE_HEADING = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_TIMER = "timer";
    private static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_GLOBAL_TIMER = "is_global_timer";
    private static final String KEY_PLAY_MODE = "play_mode";

    /**
     * Running exercise number shared by every call on this class; nothing here resets it, so a
     * second campaign parsed in the same process continues from the previous count (for example 4,
     * 5, 6 after a three-question campaign).
     */
    private static int question_no = 0;

    public JSONParser() {
    }

    // parsing JSON object to get all quiz details
    public static CampaignContent parseCampaignContent(JSONObject exe) {
        // A JSONException stops parsing and returns null.
        CampaignContent campaignContent = new CampaignContent();
        JSONArray questionsArray;
        try {
            if (isValidJSONObject(exe, KEY_CAMPAIGN_NAME)) {
                String campaignName = exe.getString(KEY_CAMPAIGN_NAME);
                campaignContent.setCampaign_name(campaignName);
            }
            // Optional help-video fields default to the empty string, so later readers get ""
            // rather than null when the key is absent.
            if (isValidJSONObject(exe, KEY_HELP_VIDEO_URI)) {
                String helpVideoUri = exe.getString(KEY_HELP_VIDEO_URI);
                campaignContent.setHelp_video_uri(helpVideoUri);
            } else {
                campaignContent.setHelp_video_uri("");
            }
            if (isValidJSONObject(exe, KEY_HELP_VIDEO_ORIENTATION)) {
                String helpVideoOrientation = exe.getString(KEY_HELP_VIDEO_ORIENTATION);
                campaignContent.setHelp_video_orientation(helpVideoOrientation);
            } else {
                campaignContent.setHelp_video_orientation("");
            }
            // is_global_timer is read as an int flag and defaults to 0 when missing.
            if (isValidJSONObject(exe, KEY_GLOBAL_TIMER)) {
                int global_timer_status = exe.getInt(KEY_GLOBAL_TIMER);
                campaignContent.setGlobal_timer_status(global_timer_status);
            } else {
                campaignContent.setGlobal_timer_status(0);
            }
            // An absent or null "questions" key leaves questionsArray null, which later yields an
            // empty exercise list rather than an error.
            if (isValidJSONObject(exe, KEY_CAMPAIGN_EXERCISE)) {
                questionsArray = exe.getJSONArray(KEY_CAMPAIGN_EXERCISE);
            } else {
                questionsArray = null;
            }
            ArrayList<Exercise> exercises = new ArrayList<Exercise>();
            if (questionsArray != null) {
                for (int j = 0; j < questionsArray.length(); j++) {
                    // The counter is advanced before parsing, so the first question of the first
                    // campaign gets number 1.
                    question_no++;
                    // parseExercise153 catches its own JSONException and returns a partly filled
                    // Exercise, so a bad question does not abort the campaign; only errors raised
                    // here (such as a non-object array entry) reach the catch below.
                    Exercise exercise = JSONParser.parseExercise153(questionsArray.getJSONObject(j));
                    if (exercise != null) {
                        exercises.add(exercise);
                    }
                }
            }
            // play_mode defaults to 0, and the exercise list is attached only after every question
            // has been parsed.
            if (isValidJSONObject(exe, KEY_PLAY_MODE)) {
                int playMode = exe.getInt(KEY_PLAY_MODE);
                campaignContent.setPlayMode(playMode);
            } else {
                campaignContent.setPlayMode(0);
            }
            campaignContent.setExercises(exercises);
        } catch (JSONException jsonEx) {
            jsonEx.printStackTrace();
            return null;
        }
        return campaignContent;
    }

    /**
     * Builds one Exercise from a question object: heading text and audio, image, timer settings,
     * chapter, the statement list in two forms, and the answer list with a blank user-answer slot
     * per answer. Any JSONException stops reading at that point and the partly filled exercise is
     * still returned.
     */
    public static Exercise parseExercise153(JSONObject eo) {
        Exercise exercise = new Exercise();
        ArrayList<String> changedQuestionList = new ArrayList<String>();
        ArrayList<String> answerList = new ArrayList<String>();
        try {
            if (isValidJSONObject(eo, KEY_EXERCISE_HEADING)) {
                String questionHEading = eo.getString(KEY_EXERCISE_HEADING);
                exercise.setQuestion_heading(questionHEading);
            } else {
                exercise.setQuestion_heading("");
            }
            if (isValidJSONObject(eo, KEY_HEADING_AUDIO_URI) && DataHolder.getInstance().getBaseUri() != null
                    && !eo.getString(KEY_HEADING_AUDIO_URI).equals("")) {
                exercise.setHeading_audio_uri(
                        DataHolder.getInstance().getBaseUri() + eo.getString(KEY_HEADING_AUDIO_URI));
            } else {
                exercise.setHeading_audio_uri("");
            }
            // When this key is absent, no setter is called and the Exercise keeps its own default;
            // the adapter hides the audio button only when this value is null.
            if (isValidJSONObject(eo, KEY_QUESTION_HEADING_AUDIO_URI)) {
                // Setting Question Heading Audio
                if (DataHolder.getInstance().getBaseUri() != null) {
                    if (!eo.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals("")) {
                        exercise.setQuestion_heading_audio_uri(
                                (eo.getString(KEY_QUESTION_HEADING_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri()) + eo.getString(KEY_QUESTION_HEADING_AUDIO_URI)
                        );
                    } else {
                        // An empty value or a missing base URI stores null, which the adapter
                        // treats as no heading audio.
                        exercise.setQuestion_heading_audio_uri(null);
                    }
                } else {
                    exercise.setQuestion_heading_audio_uri(null);
                }
            }
            // The image URI is stored without the base-URI prefix, and null when absent; the
            // adapter hides the image for both null and "".
            if (isValidJSONObject(eo, KEY_QUESTION_IMAGE_URI)) {
                exercise.setQuestion_image_uri(
                        eo.getString(KEY_QUESTION_IMAGE_URI)
                );
            } else {
                exercise.setQuestion_image_uri(null);
            }
            // Takes the counter value set by parseCampaignContent just before this call.
            exercise.setQuestion_no(question_no);
            if (isValidJSONObject(eo, KEY_TIMER)) {
                // Timer settings sit in a nested object; getJSONObject throws if "timer" is not an
                // object, which ends parsing of this exercise.
                JSONObject jTimerStatus = eo.getJSONObject(KEY_TIMER);
                if (jTimerStatus != null) {
                    if (isValidJSONObject(jTimerStatus, KEY_TIMER_STATUS)) {
                        int timer_status = jTimerStatus.getInt(KEY_TIMER_STATUS);
                        exercise.setTimer_status(timer_status);
                    }
                    if (isValidJSONObject(jTimerStatus, KEY_TIMER_STATUS_DURATION)) {
                        int timer_status_duration = jTimerStatus.getInt(KEY_TIMER_STATUS_DURATION);
                        exercise.setTimer_limit_in_seconds(timer_status_duration);
                    }
                }
            }
            if (isValidJSONObject(eo, KEY_CHAPTER_NO)) {
                int chapterNo = eo.getInt(KEY_CHAPTER_NO);
                exercise.setChapter_number(chapterNo);
            }
            JSONArray questionJsonArray;
            if (isValidJSONObject(eo, KEY_QUESTION)) {
                questionJsonArray = eo.getJSONArray(KEY_QUESTION);
            } else {
                questionJsonArray = null;
            }
            if (isValidJSONArray(questionJsonArray)) {
                // defaultQuestion keeps the statements in source order and is never reordered; the
                // adapter indexes it by the 1-based answer numbers. For ["B","A","C"], both
                // structures start as B, A, C.
                final String[] defaultQuestion = new String[questionJsonArray.length()];
                int index = 0;
                while (index < questionJsonArray.length()) {
                    if (questionJsonArray.getString(index) != null) {
                        // changedQuestionList is the mutable copy the adapter swaps items in as
                        // the user reorders the list.
                        changedQuestionList.add(questionJsonArray.getString(index));
                    }
                    defaultQuestion[index] = questionJsonArray.getString(index);
                    index++;
                }
                exercise.setChangedQuestion(changedQuestionList);
                exercise.setDefaultQuestion(defaultQuestion);
            }
            // An absent answer key leaves answer and userAnswer unset on the exercise.
            JSONArray answerJsonArray = null;
            if (isValidJSONObject(eo, KEY_ANSWER)) {
                answerJsonArray = eo.getJSONArray(KEY_ANSWER);
            }
            if (isValidJSONArray(answerJsonArray)) {
                int index = 0;
                while (index < answerJsonArray.length()) {
                    if (answerJsonArray.getString(index) != null) {
                        // Each answer entry is expected to be a 1-based index into
                        // defaultQuestion, which the adapter parses with Integer.parseInt.
                        answerList.add(answerJsonArray.getString(index));
                    }
                    index++;
                }
                exercise.setAnswer(answerList);
                // One empty slot per answer, so userAnswer has the same length as answer and the
                // adapter can set each index directly.
                final ArrayList<String> userAnswerList = new ArrayList<String>();
                for (index = 0; index < answerJsonArray.length(); index++) {
                    userAnswerList.add("");
                }
                exercise.setUserAnswer(userAnswerList);
            }
        } catch (JSONException e) {
            // The exception is logged and the exercise is still returned with whatever was set
            // before the failing key.
            e.printStackTrace();
        }
        return exercise;
    }

    /**
     * True only when the object is non-null and holds the key with a value other than JSON null.
     */
    private static boolean isValidJSONObject(JSONObject jObject, String key) {
        return jObject != null && jObject.has(key) && !jObject.isNull(key);
    }

    /**
     * Only a null check; an empty array passes and produces empty lists.
     */
    private static boolean isValidJSONArray(JSONArray jArray) {
        return jArray != null;
    }
}
