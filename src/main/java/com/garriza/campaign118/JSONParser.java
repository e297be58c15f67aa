/*
 * Turns a campaign JSON object into a CampData holding a list of exercises, each with one question
 * and its options and right answers. parseToArrayList reads the top-level keys first. It writes
 * some of them into the CampData and many display flags into the shared DataHolder singleton, then
 * walks the "exercises" array. Every key lookup goes through isValid, so a missing or JSON-null
 * value takes a default instead of throwing. Values already stored in DataHolder, such as the math
 * mode and base URI, steer how later question and option fields are built.
 */
package com.garriza.campaign118;

import com.garriza.campaign118.model.CampData;
import com.garriza.campaign118.model.Exercise;
import com.garriza.campaign118.model.Option;
import com.garriza.campaign118.model.Question;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; everything parsed lands either in the returned CampData or in the
 * DataHolder singleton.
 */
public class JSONParser {

    /**
     * These constants are the JSON key names the parser reads at the top level and in exercise,
     * question and option objects. Each string must match the feed exactly as spelled here, or
     * that key is treated as absent and gets its default.
     */
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_ABOUT_EXERCISE = "question_heading";
    private static final String KEY_HEADING_AUDIO_URI = "heading_audio_uri";
    private static final String KEY_TITLE_AUDIO_URI = "question_heading_audio_uri";
    private static final String KEY_TEST_WITH_CORRECT_ANSWER = "test_with_correct_answer";
    private static final String KEY_ANY_ANS_MAY_CORRECT = "any_ans_may_correct";
    private static final String KEY_MATH_MODE = "math_mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_CHAPTER_NUMBER = "chapter_number";
    private static final String KEY_IS_RANDOM = "is_random";
    private static final String KEY_CAMP_MODE = "play_mode";
    private static final String KEY_HIDE_OPTION_STRIP = "is_hide_option_separater";
    private static final String KEY_QUESTION_NUMBER = "question_number";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_QUESTION_IMAGE = "question_image_uri";
    private static final String KEY_QUESTION_AUDIO_URI = "question_audio_uri";
    private static final String KEY_SUB_QUESTION_TEXT = "sub_question_text";
    private static final String KEY_OPTION = "options";
    private static final String KEY_OPTION_TEXT = "option_text";
    private static final String KEY_OPTION_IMAGE = "option_image_uri";
    private static final String KEY_RIGHT_ANSWER = "right_answers";
    public static final String KEY_VIDEO_URI = "intro_video_uri_118";
    private static final String KEY_CAMPAIGN_NAME="campaign_name";
    private static final String KEY_OPTION_VIEW_TYPE = "option_view_type";
    private static final String KEY_MEDIA_TYPE = "media_types";
    private static final String KEY_TEST_TIME = "total_test_time";
    private static final String KEY_SOLUTION = "solution";
    private static final String KEY_HINT = "hint";
    private static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    private static final String KEY_QUESTION_NUMBER_HIDE = "is_question_number_hide";
    private static final String KEY_IS_QUES_STRIP_HIDE = "is_qus_strip_hide";
    private static final String KEY_IS_ZOOM_BUTTON_HIDE = "is_zoom_btn_hide";
    private static final String KEY_IS_ZOOM_BUTTON_HIDE_QUESTION = "is_qus_zoom_btn_hide";
    private static final String KEY_HIDE_HINT="hide_hint";
    private static final String KEY_HELP_VIDEO_URI="help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION="help_video_orientation";
    private static final String KEY_ANSWER_HINT_TEXT="answer_hint_text";
    private static final String KEY_ANSWER_SOLUTION_TEXT="answer_solution_text";
    private static final String KEY_SOLUTION_VIDEO_URL="solution_video_url";


    /**
     * Returns null when "mode" or "exercises" is missing. Any exception thrown during parsing is
     * printed and null is returned as well.
     */
    public static CampData parseToArrayList(JSONObject obj) {
        // The result is filled as keys are read. It is replaced by null when "exercises" is
        // missing, and discarded when "mode" is missing or an exception is caught.
        CampData data = new CampData();
        try {

            // Optional string fields fall back to an empty string, so callers of these getters see
            // "" rather than null when the key is absent or JSON null.
            if (isValid(obj, KEY_CAMPAIGN_NAME)) {
                data.setCampaignName(obj.getString(KEY_CAMPAIGN_NAME));
            }else{data.setCampaignName("");}

            if (isValid(obj, KEY_HELP_VIDEO_URI)) {
                data.setHelp_video_uri(obj.getString(KEY_HELP_VIDEO_URI));
            }else{data.setHelp_video_uri("");}

            if (isValid(obj, KEY_HELP_VIDEO_ORIENTATION)) {
                data.setHelp_video_orientation(obj.getString(KEY_HELP_VIDEO_ORIENTATION));
            }else{data.setHelp_video_orientation("");}

            if (isValid(obj, KEY_IS_RANDOM)) {
                    data.setIs_random(obj.getString(KEY_IS_RANDOM));
                }else{data.setIs_random("");}

            // play_mode defaults to 0. A value that getInt cannot read as a number throws, and the
            // whole parse then returns null through the catch.
            if (isValid(obj, KEY_CAMP_MODE)) {
                data.setCampMode(obj.getInt(KEY_CAMP_MODE));
                }else{data.setCampMode(0);}

            // From here, display flags go to the DataHolder singleton instead of the returned
            // CampData. They outlive this call and are overwritten by each later parse. Absent
            // flags are reset to 0, so a setting from an earlier parse does not carry over.
            if (isValid(obj, KEY_HIDE_HINT)){
                DataHolder.getInstance().setHideHint(obj.getInt(KEY_HIDE_HINT));
            }else{ DataHolder.getInstance().setHideHint(0);}

            // A given total_test_time is stored with the default flag false. Without it the value
            // becomes 30 and the flag true, which lets readers tell an explicit 30 from the
            // fallback.
            if (isValid(obj, KEY_TEST_TIME)) {
                DataHolder.getInstance().setTestTimeValue(obj.getInt(KEY_TEST_TIME));
                DataHolder.getInstance().setTestTimeDefault(false);
            }
            else{DataHolder.getInstance().setTestTimeValue(30);DataHolder.getInstance().setTestTimeDefault(true);}

            if (isValid(obj, KEY_HIDE_OPTION_STRIP)) {
                DataHolder.getInstance().setHideOptionStrip(obj.getInt(KEY_HIDE_OPTION_STRIP));
            }else{DataHolder.getInstance().setHideOptionStrip(0);}

            if (isValid(obj, KEY_QUESTION_NUMBER_HIDE)) {
                DataHolder.getInstance().setIs_question_number_hide(obj.getInt(KEY_QUESTION_NUMBER_HIDE));
            }else{DataHolder.getInstance().setIs_question_number_hide(0);}

            if (isValid(obj, KEY_IS_QUES_STRIP_HIDE)) {
                DataHolder.getInstance().setIsQuestionStripHide(obj.getInt(KEY_IS_QUES_STRIP_HIDE));
            }else{DataHolder.getInstance().setIsQuestionStripHide(0);}

            if (isValid(obj, KEY_IS_ZOOM_BUTTON_HIDE)) {
                DataHolder.getInstance().setIsZoomBtnHide(obj.getInt(KEY_IS_ZOOM_BUTTON_HIDE));
            }else{DataHolder.getInstance().setIsZoomBtnHide(0);}

            if (isValid(obj, KEY_IS_ZOOM_BUTTON_HIDE_QUESTION)) {
                DataHolder.getInstance().setIsZoomBtnHideQuestion(obj.getInt(KEY_IS_ZOOM_BUTTON_HIDE_QUESTION));
            }else{DataHolder.getInstance().setIsZoomBtnHideQuestion(0);}

            if (isValid(obj, KEY_BACK_TO_CAMPAIGN)) {
                DataHolder.getInstance().setBackToCampaign(obj.getInt(KEY_BACK_TO_CAMPAIGN));
            }else{DataHolder.getInstance().setBackToCampaign(0);}

            // "mode" is the only top-level key besides "exercises" that is required. Returning
            // here leaves the DataHolder values written above in place while the caller gets null.
            // Example: a null obj makes every isValid call false, so control falls through the
            // defaults above and returns null at this point.
            if (isValid(obj, KEY_MODE)) {
                DataHolder.getInstance().setExerciseMode(obj.getInt(KEY_MODE));
            }else{return null;}
            // The math mode must be stored before the exercise loop, because the question and
            // option text handling below reads it back from DataHolder.
            if (isValid(obj, KEY_MATH_MODE)) {
                DataHolder.getInstance().setMathMode(obj.getInt(KEY_MATH_MODE));
            }else{DataHolder.getInstance().setMathMode(0);}

            // Unlike the other flags, test_with_correct_answer defaults to 1 when absent.
            if (isValid(obj, KEY_TEST_WITH_CORRECT_ANSWER)) {
                DataHolder.getInstance().setTest_with_correct_answer(obj.getInt(KEY_TEST_WITH_CORRECT_ANSWER));
            }else{DataHolder.getInstance().setTest_with_correct_answer(1);}

            // The intro video URI is null when absent, whereas the other top-level string fields
            // default to "".
            if (isValid(obj, KEY_VIDEO_URI)) {
                String videoUri = obj.getString(KEY_VIDEO_URI);
                data.setVideo_uri(videoUri);
            }else{data.setVideo_uri(null);}

                if (isValid(obj, KEY_EXERCISES)) {
                    ArrayList<Exercise> exerciseList = new ArrayList<Exercise>();
                    Exercise exercise;
                    // Declared outside the loop. It is reassigned for every exercise that has a
                    // "question" object, so no value carries between iterations that reach the
                    // checks below.
                    Question question = null;

                    // Each array element must be an object. A non-object entry throws and ends
                    // parsing with null instead of skipping just that exercise.
                    JSONArray excercises_arr = obj.getJSONArray(KEY_EXERCISES);
                    for (int i = 0; i < excercises_arr.length(); i++) {
                        JSONObject exerciseObj = excercises_arr.getJSONObject(i);

                        exercise = new Exercise();

                        // Audio paths are stored with the DataHolder base URI prefixed by plain
                        // string joining. For example, base "assets/" and "h1.mp3" give
                        // "assets/h1.mp3". When the key is present but no base URI is held, the
                        // setter is not called here.
                        if (isValid(exerciseObj, KEY_HEADING_AUDIO_URI)) {
                            if(DataHolder.getInstance().getBaseUri()!=null){
                            exercise.setHeading_audio(DataHolder.getInstance().getBaseUri() + exerciseObj.getString(KEY_HEADING_AUDIO_URI));
                            }
                        }else{exercise.setHeading_audio("");}

                        if (isValid(exerciseObj, KEY_ANY_ANS_MAY_CORRECT)) {
                            exercise.setAnyAnsMayCorrect(exerciseObj.getInt(KEY_ANY_ANS_MAY_CORRECT));
                        }else{exercise.setAnyAnsMayCorrect(0);}

                        if (isValid(exerciseObj, KEY_ABOUT_EXERCISE)) {
                            exercise.setAboutExercise(exerciseObj.getString(KEY_ABOUT_EXERCISE));
                        }else{exercise.setAboutExercise("");}

                        if (isValid(exerciseObj, KEY_TITLE_AUDIO_URI)) {
                            if(DataHolder.getInstance().getBaseUri()!=null) {
                                exercise.setHeading_title_audio(DataHolder.getInstance().getBaseUri() + exerciseObj.getString(KEY_TITLE_AUDIO_URI));
                            }
                        }else{exercise.setHeading_title_audio("");}

                        // An exercise without a "question" object is dropped entirely.
                        if (isValid(exerciseObj, KEY_QUESTION)) {
                            JSONObject questionObj = exerciseObj.getJSONObject(KEY_QUESTION);
                            question = new Question();

                            if (isValid(questionObj, KEY_CHAPTER_NUMBER)) {
                                question.setChapterNumber(questionObj.getInt(KEY_CHAPTER_NUMBER));
                            }
                            // A question is kept only when it has a question_number plus either
                            // question_text, or question_image_uri together with options and
                            // right_answers. Example: number 3 with an image and options but no
                            // right_answers fails, so the question and its exercise are dropped.
                            // Number 3 with only text passes.
                            if (isValid(questionObj, KEY_QUESTION_NUMBER)
                                    && ( isValid(questionObj, KEY_QUESTION_TEXT)
                                    || (isValid(questionObj, KEY_QUESTION_IMAGE)
                                    && isValid(questionObj, KEY_OPTION) && isValid(
                                    questionObj, KEY_RIGHT_ANSWER)))) {
                                question.setQuestionNumber(questionObj
                                        .getInt(KEY_QUESTION_NUMBER));
                                if (isValid(questionObj, KEY_QUESTION_TEXT)) {
                                    if(DataHolder.getInstance().getMathMode()==1 || DataHolder.getInstance().getMathMode()==2) {
                                        question.setQuestionText(questionObj.getString(KEY_QUESTION_TEXT));
                                    }
                                    else{question.setQuestionText(questionObj.getString(KEY_QUESTION_TEXT));}
                                } else
                                    question.setQuestionText(null);

                                if (isValid(questionObj, KEY_QUESTION_IMAGE))
                                    question.setQuestionImage(questionObj
                                            .getString(KEY_QUESTION_IMAGE));
                                else
                                    question.setQuestionImage(null);

                                // Question audio gets the same base-URI prefixing as exercise
                                // audio. Absent audio becomes "", while an absent image or
                                // sub-question text becomes null.
                                if (isValid(questionObj, KEY_QUESTION_AUDIO_URI)){
                                    if(DataHolder.getInstance().getBaseUri()!=null){
                                        question.setQuestionAudioUri(DataHolder.getInstance().getBaseUri() + questionObj.getString(KEY_QUESTION_AUDIO_URI));}
                                }else{question.setQuestionAudioUri("");}

                                if (isValid(questionObj, KEY_SUB_QUESTION_TEXT)) {
                                    question.setSubQuestionText(questionObj.getString(KEY_SUB_QUESTION_TEXT));
                                } else
                                    question.setSubQuestionText(null);

                                // Missing options or right answers are read as empty arrays, so a
                                // question kept for its text alone does not end parsing.
                                JSONArray options_arr = isValid(questionObj, KEY_OPTION) ? questionObj.getJSONArray(KEY_OPTION) : new JSONArray();
                                ArrayList<Option> optionList = new ArrayList<Option>();

                                // Each option entry must be a JSON object, or getJSONObject throws
                                // into the outer catch.
                                for (int j = 0; j < options_arr.length(); j++) {
                                    JSONObject optionObj = options_arr.getJSONObject(j);

                                    Option option = new Option();

                                    // An option needs text or an image. One with neither is
                                    // skipped, so optionList holds only accepted options in their
                                    // JSON order and can be shorter than the array.
                                    if (isValid(optionObj, KEY_OPTION_TEXT)
                                            || isValid(optionObj, KEY_OPTION_IMAGE)) {

                                        if (isValid(optionObj, KEY_OPTION_TEXT)) {
                                            // In math mode 2, option text is wrapped in centered
                                            // white h5 HTML. Other modes keep the raw string.
                                            if(DataHolder.getInstance().getMathMode()==2) {
                                                option.setOptionText(
                                                        "<center><font color='white'><h5>"
                                                                + optionObj
                                                                .getString(KEY_OPTION_TEXT)
                                                                + "</h5></font></center>");
                                            } else
                                                option.setOptionText(optionObj.getString(KEY_OPTION_TEXT));
                                        } else
                                            option.setOptionText(null);

                                        if (isValid(optionObj, KEY_OPTION_IMAGE))
                                            option.setOptionImage(optionObj
                                                    .getString(KEY_OPTION_IMAGE));
                                        else
                                            option.setOptionImage(null);
                                    } else
                                        option = null;

                                    if (option != null)
                                        optionList.add(option);
                                }
                                question.setOptions(optionList);
                                // Right answers are copied as ints in array order, as given. A
                                // missing array yields a zero-length int array rather than null.
                                JSONArray rightAnswer_arr = isValid(questionObj, KEY_RIGHT_ANSWER) ? questionObj
                                        .getJSONArray(KEY_RIGHT_ANSWER) : new JSONArray();
                                int[] rightAnswerArr = new int[rightAnswer_arr
                                        .length()];
                                for (int j = 0; j < rightAnswer_arr.length(); j++) {
                                    rightAnswerArr[j] = rightAnswer_arr.getInt(j);
                                }
                                question.setRightAnswer(rightAnswerArr);


                                // When absent, the option view type defaults to 0 and the media
                                // type to -1.
                                if (isValid(questionObj, KEY_OPTION_VIEW_TYPE)) {
                                    question.setOptionViewType(questionObj.getInt(KEY_OPTION_VIEW_TYPE));
                                }else{question.setOptionViewType(0);}

                                if (isValid(questionObj, KEY_MEDIA_TYPE)) {
                                    question.setMedia_types(questionObj.getInt(KEY_MEDIA_TYPE));
                                }else{question.setMedia_types(-1);}

                                // The solution, solution video, hint and answer text fields are
                                // all set to null when absent.
                                if (isValid(questionObj, KEY_SOLUTION)) {
                                    question.setSolutionUri(questionObj.getString(KEY_SOLUTION));}
                                else{question.setSolutionUri(null);}

                                if (isValid(questionObj, KEY_SOLUTION_VIDEO_URL)) {
                                    question.setSolution_video_url(questionObj.getString(KEY_SOLUTION_VIDEO_URL));}
                                else{question.setSolution_video_url(null);}

                                if (isValid(questionObj, KEY_HINT)) {
                                    question.setHintUri(questionObj.getString(KEY_HINT));}
                                else{question.setHintUri(null);}

                                if (isValid(questionObj, KEY_ANSWER_HINT_TEXT)) {
                                    question.setAnswer_hint_text(questionObj.getString(KEY_ANSWER_HINT_TEXT));}
                                else{question.setAnswer_hint_text(null);}

                                if (isValid(questionObj, KEY_ANSWER_SOLUTION_TEXT)) {
                                    question.setAnswer_solution_text(questionObj.getString(KEY_ANSWER_SOLUTION_TEXT));}
                                else{question.setAnswer_solution_text(null);}

                            } else
                                question = null;

                            // The exercise is kept only when its question passed the checks above.
                            // A dropped exercise shifts later ones down in the list.
                            if (question != null)
                                exercise.setQuestion(question);
                            else
                                exercise = null;
                        } else
                            exercise = null;

                        if (exercise != null)
                            exerciseList.add(exercise);

                    }

                    // Shuffling happens only when is_random is exactly the string "1". It runs
                    // after filtering, so only kept exercises are reordered; any other value keeps
                    // JSON order.
                    if(data.getIs_random()!=null && !data.getIs_random().equals("") && data.getIs_random().equals("1")) {
                        Collections.shuffle(exerciseList);
                    }

                    // The list may be empty when the array is empty or every exercise was dropped.
                    // That case still returns a CampData, unlike a missing "exercises" key.
                    data.setExercises(exerciseList);
                } else
                    data = null;
        } catch (Exception e) {
            // Any exception, including a JSONException from a type mismatch, is printed and
            // reported to the caller only as a null result.
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * Returns true only when both arguments are non-null and the key exists with a non-null JSON
     * value. A key set to JSON null counts as missing, so every caller applies its default in that
     * case.
     */
    private static boolean isValid(JSONObject data, String key)
            throws JSONException {

        if (data != null && key != null && data.has(key)
                && !data.isNull(key))
            return true;
        return false;
    }

}
