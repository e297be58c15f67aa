/*
 * Turns campaign JSON into a CampaignContent of Exercise objects, each with a Question, an Answers
 * object and optional answer steps. Top-level settings (exercise title, heading audio,
 * question-number flag) go to the DataHolder singleton rather than the returned object. Model
 * setters resolve relative URIs against DataHolder's base URI, so that base must be set before
 * parsing, as CampaignLauncher does. Missing or JSON-null optional keys become "" or 0. Missing
 * required structure raises JSONException, and then the whole call returns null.
 */
package com.garriza.campaign195;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {


    public static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_CAMPAIGN_EXERCISE = "exercise";
    public static final String KEY_QUESTION_IMAGE_URI = "question_image_uri";
    public static final String KEY_QUESTION_HEADING_AUDIO_URI = "question_heading_audio_uri";
    public static final String KEY_AUDIO_URI = "audio_uri";
    public static final String KEY_TEXT = "text";
    public static final String KEY_ANSWER_IMAGE_URI = "answer_image_uri";
    public static final String KEY_IS_WEB_VIEW = "is_web_view";
    public static final String KEY_EXERCISE_TITLE = "exercise_title";
    public static final String KEY_EXERCISE_PRE_RECORDED_AUDIO_URI = "pre_recorded_audio_uri";
    private static final String KEY_SOLUTION_VIDEO_URL = "video_uri";

    private static final String KEY_ANSWER_STEPS = "steps";
    private static final String KEY_ANSWER_STEPS_TEXT = "text";
    private static final String KEY_ANSWER_STEPS_AUDIO_URI = "step_audio_uri";
    private static final String KEY_ANSWER_STEPS_IMAGE_URI = "step_image_uri";

    private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";


    /**
     * One static list is shared by every call. parseCampaignContent clears it on entry and hands
     * this same object to the result, so a later parse empties the exercise list of content
     * returned earlier.
     */
    public static ArrayList<Exercise> exercises = new ArrayList<Exercise>();

    public static CampaignContent parseCampaignContent(JSONObject campaignContent) {

        CampaignContent exercisesContent = new CampaignContent();
        exercises.clear();
        String temp = "";
        // A JSONException stops parsing before setExercises runs, and the method then returns
        // null instead of the partly filled content.
        try {
            // With a null argument, the result has a null name and the empty shared list, and
            // DataHolder is left as it was.
            if(campaignContent!=null) {
                temp = isValidJSONObject(campaignContent, "campaign_name") ? campaignContent.getString("campaign_name") : "";
                exercisesContent.setCampaign_name(temp);

                temp = isValidJSONObject(campaignContent, KEY_EXERCISE_TITLE) ? campaignContent.getString(KEY_EXERCISE_TITLE) : "";
                DataHolder.getInstance().setExerciseTitle(temp);

                temp = isValidJSONObject(campaignContent, KEY_QUESTION_HEADING_AUDIO_URI) ? campaignContent.getString(KEY_QUESTION_HEADING_AUDIO_URI) : "";
                // A non-empty relative heading audio value is resolved here, so DataHolder's base
                // URI must already be set.
                DataHolder.getInstance().setQuestionHeadingAudioUri(temp);

                // An absent or JSON-null value resets the flag to 0, so a value from an earlier
                // campaign does not carry over.
                if (isValidJSONObject(campaignContent, KEY_QUESTION_NUMBER_HIDE)) {
                    DataHolder.getInstance().setIs_question_number_hide(campaignContent.getInt(KEY_QUESTION_NUMBER_HIDE));
                } else {
                    DataHolder.getInstance().setIs_question_number_hide(0);
                }

                // The "exercise" array is required: without it, getJSONArray throws and the whole
                // parse returns null. An empty array gives an empty exercise list.
                JSONArray exercise = campaignContent.getJSONArray("exercise");

                if (isValidJSONArray(exercise)) {
                    for (int p = 0; p < exercise.length(); p++) {
                        Exercise parcelableExercise = new Exercise();
                        // Each element must be an object. Any other kind, including JSON null,
                        // fails this cast with ClassCastException, which the JSONException handler
                        // does not catch.
                        JSONObject jsonExercise = (JSONObject) exercise.get(p);

                        // Every exercise requires both a "question" and an "answer" object; if
                        // either is missing, the whole campaign is discarded.
                        JSONObject jsonQuestion = jsonExercise.getJSONObject("question");

                        Question question = new Question();

                        temp = isValidJSONObject(jsonQuestion, KEY_TEXT) ? jsonQuestion.getString(KEY_TEXT) : "";
                        question.setQuestion_text(temp);

                        temp = isValidJSONObject(jsonQuestion, KEY_QUESTION_IMAGE_URI) ? jsonQuestion.getString(KEY_QUESTION_IMAGE_URI) : "";
                        question.setQuestionImageUri(temp);

                        temp = isValidJSONObject(jsonQuestion, KEY_AUDIO_URI) ? jsonQuestion.getString(KEY_AUDIO_URI) : "";
                        question.setQuestion_audio_uri(temp);
                        parcelableExercise.setQuestion(question);


                        JSONObject jsonAnswer = jsonExercise.getJSONObject("answer");

                        Answers answers = new Answers();
                        temp = isValidJSONObject(jsonAnswer, KEY_TEXT) ? jsonAnswer.getString(KEY_TEXT) : "";
                        answers.setAnswer_text(temp);

                        // For example, an answer of {"text":"4","is_web_view":1} gives text "4",
                        // flag 1, image and audio "", no solution video and null steps.
                        int value = isValidJSONObject(jsonAnswer, KEY_IS_WEB_VIEW) ? jsonAnswer.getInt(KEY_IS_WEB_VIEW) : 0;
                        answers.setIs_web_view(value);

                        temp = isValidJSONObject(jsonAnswer, KEY_ANSWER_IMAGE_URI) ? jsonAnswer.getString(KEY_ANSWER_IMAGE_URI) : "";
                        answers.setAnswerImageUri(temp);

                        temp = isValidJSONObject(jsonAnswer, KEY_AUDIO_URI) ? jsonAnswer.getString(KEY_AUDIO_URI) : "";
                        answers.setAnswer_audio_uri(temp);

                        if (isValidJSONObject(jsonAnswer, KEY_SOLUTION_VIDEO_URL)) {
                            answers.setSolution_video_url(jsonAnswer.getString(KEY_SOLUTION_VIDEO_URL));
                        } else {
                            answers.setSolution_video_url(null);
                        }

                        if (isValidJSONObject(jsonAnswer, KEY_SOLUTION_VIDEO_URL)) {
                            answers.setSolution_video_url(jsonAnswer.getString(KEY_SOLUTION_VIDEO_URL));
                        } else {
                            answers.setSolution_video_url(null);
                        }

                        // A "steps" key that is absent or JSON null leaves stepsAnswers null. An
                        // empty array gives an empty list, because isValidJSONArray only rules out
                        // null.
                        if (isValidJSONObject(jsonAnswer, KEY_ANSWER_STEPS)) {

                            JSONArray jsonArraySteps = jsonAnswer.getJSONArray(KEY_ANSWER_STEPS);
                            if (isValidJSONArray(jsonArraySteps)) {

                                ArrayList<StepsAnswer> stepsAnswers = new ArrayList<>();
                                for (int sc = 0; sc < jsonArraySteps.length(); sc++) {

                                    JSONObject jsonStep = (JSONObject) jsonArraySteps.get(sc);
                                    StepsAnswer stepsAnswer = new StepsAnswer();

                                    // Step keys are read the same way: absent ones give "", which
                                    // is passed to the StepsAnswer setters.
                                    temp = isValidJSONObject(jsonStep, KEY_ANSWER_STEPS_TEXT) ? jsonStep.getString(KEY_ANSWER_STEPS_TEXT) : "";
                                    stepsAnswer.setStep_answer_text(temp);

                                    temp = isValidJSONObject(jsonStep, KEY_ANSWER_STEPS_IMAGE_URI) ? jsonStep.getString(KEY_ANSWER_STEPS_IMAGE_URI) : "";
                                    stepsAnswer.setStep_answerImageUri(temp);

                                    temp = isValidJSONObject(jsonStep, KEY_ANSWER_STEPS_AUDIO_URI) ? jsonStep.getString(KEY_ANSWER_STEPS_AUDIO_URI) : "";
                                    stepsAnswer.setStep_answer_audio_uri(temp);

                                    stepsAnswers.add(stepsAnswer);
                                }

                                answers.setStepsAnswers(stepsAnswers);

                            } else {
                                answers.setStepsAnswers(null);
                            }
                        } else {
                            answers.setStepsAnswers(null);
                        }

                        parcelableExercise.setAnswers(answers);

                        // Exercises are added in array order, so list index p matches the JSON
                        // position.
                        exercises.add(parcelableExercise);
                    }
                }
            }
            exercisesContent.setExercises(exercises);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }


        return exercisesContent;

    }

    private static boolean isValidJSONObject(JSONObject jsonObject, String tagName) {

        // True only when the object exists, has the key and the value is not JSON null.
        return jsonObject != null && jsonObject.has(tagName) && !jsonObject.isNull(tagName);
    }

    private static boolean isValidJSONArray(JSONArray jsonArray) {
        return jsonArray != null;
    }
}
