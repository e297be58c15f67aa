/*
 * Converts one campaign JSON object into a CampData whose exercise list holds one Exercise per
 * element of the "questions" array, in array order. parseToArraylist reads required arrays and
 * strings directly and lets any failure abort the whole parse. It checks optional keys with
 * isValidJSONObject and falls back to null, an empty string, 0 or 30. The heading audio and intro
 * video paths are filled only when DataHolder already holds a base URI, so that must be set before
 * this runs.
 */
package com.garriza.campaign120;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {
    /**
     * Keys read with getJSONArray or getString without an isValidJSONObject check are required;
     * every other key here is optional.
     */
    private static final String KEY_TEST_TIME = "total_test_time";
    private static final String KEY_QUESTIONS_ARRAY = "questions";
    private static final String KEY_QUESTION_OPTIONS_ARRAY = "question_options";
    private static final String KEY_ANSWER_OPTIONS_ARRAY = "answer_options";
    private static final String KEY_RIGHT_ANSWER_ARRAY = "right_answer";
    private static final String KEY_ABOUT_EXERCISE = "about_exercise";
    private static final String KEY_QUESTION_IMAGE = "image_url";
    private static final String KEY_QUESTION_TEXT = "question_text";
    private static final String KEY_TYPE_JSON = "exercise_type";
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    public static final String KEY_VIDEO_URI = "intro_video_uri_120";
    private static final String KEY_CAMP_MODE = "play_mode";
    private static final String KEY_MODE = "mode";
    private static final String KEY_MAX_CHARACTER_COUNT = "max_character_count";
    private static final String KEY_BACK_TO_CAMPAIGN = "back_to_campaign";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_QUESTION_HEADING_AUDIO_URI ="question_heading_audio_uri";

    /**
     * Builds a CampData from one campaign JSON object and, as a side effect, writes mode,
     * character count, back-to-campaign and test time into the DataHolder singleton. Any exception
     * is printed and null is returned instead of a partly filled CampData.
     */
    static CampData parseToArraylist(JSONObject obj) {
        CampData campdata = new CampData();
        ArrayList<Exercise> exArr = new ArrayList<Exercise>();

        try {
            JSONArray question_array = obj
                    .getJSONArray(KEY_QUESTIONS_ARRAY);


            // An empty questions array is not an error: it yields a CampData with an empty
            // exercise list.
            for (int i = 0; i < question_array.length(); i++) {
                Exercise exObject = new Exercise();
                JSONObject question_obj = question_array
                        .getJSONObject(i);
                // These three arrays are required for every question. If one is missing, the
                // exception leaves the loop and null is returned.
                JSONArray right_answer_array = question_obj
                        .getJSONArray(KEY_RIGHT_ANSWER_ARRAY);
                JSONArray question_options_array = question_obj
                        .getJSONArray(KEY_QUESTION_OPTIONS_ARRAY);
                JSONArray answer_options_array = question_obj
                        .getJSONArray(KEY_ANSWER_OPTIONS_ARRAY);

                // An absent key, a JSON null and an empty string all end up as a null image URL,
                // so later code needs only a null check.
                if (isValidJSONObject(question_obj, KEY_QUESTION_IMAGE)) {
                    if (question_obj.getString(KEY_QUESTION_IMAGE).equals(""))
                        exObject.setImageUrl(null);
                    else
                        exObject.setImageUrl(question_obj
                                .getString(KEY_QUESTION_IMAGE));
                } else
                    exObject.setImageUrl(null);

                // Question text follows the same three-way rule as the image URL.
                if (isValidJSONObject(question_obj, KEY_QUESTION_TEXT)) {
                    if (question_obj.getString(KEY_QUESTION_TEXT).equals(""))
                        exObject.setQuestionText(null);
                    else
                        exObject.setQuestionText(question_obj
                                .getString(KEY_QUESTION_TEXT));
                } else
                    exObject.setQuestionText(null);

                // userAns and userAnsStatus are filled in the same loop as questionopt, so index j
                // refers to the same slot in all three lists.
                ArrayList<String> rightAns = new ArrayList<String>();
                ArrayList<String> questionopt = new ArrayList<String>();
                ArrayList<String> answeropt = new ArrayList<String>();
                ArrayList<String> userAns=new ArrayList<String>();
                ArrayList<String> userAnsStatus=new ArrayList<String>();
                // Right answers and answer options are trimmed, while question options are kept
                // exactly as given.
                for (int j = 0; j < right_answer_array.length(); j++) {
                    rightAns.add(right_answer_array.getString(j).trim());
                }
                exObject.setRightanswer(rightAns);

                // userAns starts as a copy of the question options. A blank option gets status ""
                // and any other gets "0", so options ["A", "", "C"] give status ["0", "", "0"].
                for (int j = 0; j < question_options_array.length(); j++) {
                    questionopt.add(question_options_array.getString(j));
                    userAns.add(question_options_array.getString(j));
                    if(question_options_array.getString(j).equalsIgnoreCase(""))
                        userAnsStatus.add("");
                    else
                        userAnsStatus.add("0");
                }
                exObject.setQuestionoptions(questionopt);
                exObject.setUserAnswer(userAns);
                exObject.setUserAnswerStatus(userAnsStatus);

                for (int j = 0; j < answer_options_array.length(); j++) {
                    answeropt.add(answer_options_array.getString(j).trim());
                }
                exObject.setAnsweroptions(answeropt);

                exArr.add(exObject);
            }

            // The list is attached before the required keys are read, but if one of them throws,
            // the whole campdata is discarded anyway.
            campdata.setExerciseData(exArr);
            // These keys are required. A missing one throws, and null is returned.
            campdata.setExerciseHeading(obj.getString(KEY_ABOUT_EXERCISE));
            campdata.setExerciseType(obj.getString(KEY_TYPE_JSON));
            campdata.setCampaignName(obj.getString(KEY_CAMPAIGN_NAME));
            // Help video URI and orientation default to an empty string rather than null, unlike
            // the question fields.
            if (isValidJSONObject(obj, KEY_HELP_VIDEO_URI))
                campdata.setHelp_video_uri(obj.getString(KEY_HELP_VIDEO_URI));
            else
                campdata.setHelp_video_uri("");
            if (isValidJSONObject(obj, KEY_HELP_VIDEO_ORIENTATION))
                campdata.setHelp_video_orientation(obj.getString(KEY_HELP_VIDEO_ORIENTATION));
            else
                campdata.setHelp_video_orientation("");
            // A web address is kept; other values get the base URI by plain concatenation with no
            // separator. If the key is absent, heading audio is never assigned here.
            if (isValidJSONObject(obj, KEY_QUESTION_HEADING_AUDIO_URI)) {
                // Example: base URI "content/" and value "a.mp3" give "content/a.mp3". A null base
                // URI or an empty value stores null.
                if (DataHolder.getInstance().getBaseUri() != null) {
                    if (!obj.getString(KEY_QUESTION_HEADING_AUDIO_URI).equals(""))
                        campdata.setHeading_audio((obj.getString(KEY_QUESTION_HEADING_AUDIO_URI).contains("http://") ? "" : DataHolder.getInstance().getBaseUri()) + obj.getString(KEY_QUESTION_HEADING_AUDIO_URI));
                    else
                        campdata.setHeading_audio(null);
                }
                else
                    campdata.setHeading_audio(null);
            }
            // play_mode is kept on the CampData, while mode, max character count and
            // back-to-campaign go to DataHolder. Each defaults to 0, and a value getInt cannot
            // convert throws, so null is returned.
            if (isValidJSONObject(obj, KEY_CAMP_MODE))
                campdata.setCampMode(obj.getInt(KEY_CAMP_MODE));
            else
                campdata.setCampMode(0);


            if (isValidJSONObject(obj, KEY_MODE))
                DataHolder.getInstance().setExerciseMode(obj.getInt(KEY_MODE));
            else
                DataHolder.getInstance().setExerciseMode(0);

            if (isValidJSONObject(obj, KEY_MAX_CHARACTER_COUNT))
                DataHolder.getInstance().setMax_character_count(obj.getInt(KEY_MAX_CHARACTER_COUNT));
            else
                DataHolder.getInstance().setMax_character_count(0);


            if (isValidJSONObject(obj, KEY_BACK_TO_CAMPAIGN))
                DataHolder.getInstance().setBackToCampaign(obj.getInt(KEY_BACK_TO_CAMPAIGN));
            else
                DataHolder.getInstance().setBackToCampaign(0);


            // The base URI is prepended to every non-empty value here. If the key is absent or the
            // base URI is null, video_uri is not assigned by this method.
            if (isValidJSONObject(obj, KEY_VIDEO_URI)) {
                if (DataHolder.getInstance().getBaseUri() != null) {
                    if (obj.getString(KEY_VIDEO_URI).equals(""))
                        campdata.setVideo_uri(null);
                    else
                        campdata.setVideo_uri(DataHolder.getInstance().getBaseUri() + obj.getString(KEY_VIDEO_URI));
                }
            }
            // setTestTimeDefault records whether the value came from the JSON, so an explicit 30
            // can be told apart from the fallback 30.
            if (isValidJSONObject(obj, KEY_TEST_TIME)) {
                DataHolder.getInstance().setTestTimeValue(obj.getInt(KEY_TEST_TIME));
                DataHolder.getInstance().setTestTimeDefault(false);
            }
            else{
                // default time value is 30
                DataHolder.getInstance().setTestTimeValue(30);
                DataHolder.getInstance().setTestTimeDefault(true);
            }
        } catch (Exception e) {
            // DataHolder values written before the failing step stay set, so a failed parse can
            // still change mode, count, back-to-campaign or test time.
            e.printStackTrace();
            return null;
        }

        return campdata;
    }

    /**
     * True only for a non-null object holding the key with a non-null value. An empty string
     * passes, which is why callers also compare against "".
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        return jsonObject != null && jsonObject.has(key) && !jsonObject.isNull(key);
    }
}
