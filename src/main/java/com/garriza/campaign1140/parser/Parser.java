/*
 * Turns a campaign JSON object into a CampData, reading each field only when isValid reports it
 * present and non-null and otherwise substituting a default such as "", 0 or null. One Exercise is
 * built for each entry of the "exercise" array, in array order. As a side effect the PDF link and
 * its file name are written to the shared DataHolder singleton, so other code reads them from
 * there rather than from the returned CampData. Any read that throws aborts the whole parse.
 */
package com.garriza.campaign1140.parser;

import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.Exercise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {

    /**
     * JSON key names read by parseToArrayList; changing one changes which field of the incoming
     * JSON is read.
     */
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_EXERCISES = "exercise";
    private static final String KEY_IMAGE_URI = "content_img_uri";
    private static final String KEY_AUDIO_URI = "content_mp3_uri";
    private static final String KEY_BACKGROUND_IMAGE_ANIMATION = "background_image_animation";
    private static final String KEY_BACKGROUND_SOUND_URI = "background_sound_uri";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ANIMATION_TYPE = "text_animation_type";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_AUDIO_START_SECONDS = "audio_start_seconds";
    private static final String KEY_AUDIO_STOP_SECONDS = "audio_stop_seconds";
    private static final String KEY_ANIMATION_REPEAT = "animation_repeat";
    private static final String KEY_GLOBAL_AUDIO_URI = "global_audio_uri";
    private static final String KEY_IS_ONE_AUDIO = "is_one_audio";
    private static final String KEY_ONE_AUDIO_URL = "one_audio_url";
    private static final String KEY_PDF_URL = "pdf_url";

    /**
     * Builds CampData from the campaign JSON. Returns null when "exercise" is absent or JSON null.
     * If a read throws, the exception is printed and null is returned.
     */
    public static CampData parseToArrayList(JSONObject jsonObject) {

        CampData data = new CampData();
        try {
            // An absent or JSON-null name becomes an empty string, so callers get "" rather than
            // null.
            data.setCampaignName(isValid(jsonObject, KEY_CAMPAIGN_NAME) ? jsonObject.getString(KEY_CAMPAIGN_NAME) : "");
            if (isValid(jsonObject, KEY_HELP_VIDEO_URI)) {
                data.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
            }
            else {
                data.setHelp_video_uri("");
            }
            if (isValid(jsonObject, KEY_HELP_VIDEO_ORIENTATION)) {
                data.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
            }
            else {
                data.setHelp_video_orientation("");
            }
            // getInt accepts a number or a numeric string; any other value throws, and the catch
            // below turns the whole result into null.
            data.setOrientaion(isValid(jsonObject, KEY_ORIENTATION) ? jsonObject.getInt(KEY_ORIENTATION) : 0);
            data.setGlobal_audio_uri(isValid(jsonObject, KEY_GLOBAL_AUDIO_URI) ? jsonObject.getString(KEY_GLOBAL_AUDIO_URI) : null);
            data.setIs_one_audio(isValid(jsonObject, KEY_IS_ONE_AUDIO) ? jsonObject.getInt(KEY_IS_ONE_AUDIO) : 0);
            data.setOne_audio_url(isValid(jsonObject, KEY_ONE_AUDIO_URL) ? jsonObject.getString(KEY_ONE_AUDIO_URL) : null);
            if (isValid(jsonObject, KEY_PDF_URL)) {
                // DataHolder is updated before the exercise check, so it keeps these PDF values
                // even when the method later returns null.
                DataHolder.getInstance().setPdf_url(jsonObject.getString(KEY_PDF_URL));
                // The file name is the text after the last slash: for "files/guide.pdf" the index
                // is 5 and the name becomes "guide.pdf"; with no slash the index is -1 and the
                // whole string is kept.
                int index = jsonObject.getString(KEY_PDF_URL).lastIndexOf("/");
                String pdfLbl = jsonObject.getString(KEY_PDF_URL).substring(index + 1, jsonObject.getString(KEY_PDF_URL).length());
                DataHolder.getInstance().setPdf_name(pdfLbl == null ? null : pdfLbl);
            } else {
                // Clearing both fields stops a PDF from an earlier parse from staying in
                // DataHolder.
                DataHolder.getInstance().setPdf_url(null);
                DataHolder.getInstance().setPdf_name(null);
            }

            ArrayList<Exercise> exerciseList = new ArrayList<>();
            if (isValid(jsonObject, KEY_EXERCISES)) {
                // If "exercise" holds something other than an array, this throws and the method
                // returns null.
                JSONArray exerciseArray = jsonObject.getJSONArray(KEY_EXERCISES);
                for (int i = 0; i < exerciseArray.length(); i++) {

                    Exercise tmpModel = new Exercise();
                    // Each element must be a JSON object; one element of another type aborts the
                    // whole parse, not just that exercise.
                    JSONObject tmpObj = exerciseArray.getJSONObject(i);

                    tmpModel.setImageUri(isValid(tmpObj, KEY_IMAGE_URI) ? tmpObj.getString(KEY_IMAGE_URI) : null);
                    tmpModel.setAudioUri(isValid(tmpObj, KEY_AUDIO_URI) ? tmpObj.getString(KEY_AUDIO_URI) : null);

                    tmpModel.setAnimationRepeat(isValid(tmpObj, KEY_ANIMATION_REPEAT) ? tmpObj.getInt(KEY_ANIMATION_REPEAT) : 0);
                    tmpModel.setBackgroundImageAnimation(isValid(tmpObj, KEY_BACKGROUND_IMAGE_ANIMATION) ? tmpObj.getInt(KEY_BACKGROUND_IMAGE_ANIMATION) : 0);
                    // Unlike the image and audio URIs, which default to null, a missing background
                    // sound becomes "".
                    tmpModel.setBackgroundSoundUri(isValid(tmpObj, KEY_BACKGROUND_SOUND_URI) ? tmpObj.getString(KEY_BACKGROUND_SOUND_URI) : "");

                    // Animation type and colour are read only when text is present; otherwise the
                    // exercise's text, animation type and colour setters are never called.
                    if (isValid(tmpObj, KEY_TEXT)) {
                        tmpModel.setText(tmpObj.getString(KEY_TEXT));
                        tmpModel.setTextAnimationType(isValid(tmpObj, KEY_TEXT_ANIMATION_TYPE) ? tmpObj.getInt(KEY_TEXT_ANIMATION_TYPE) : 0);
                        // The colour defaults to white when text exists but no colour is given.
                        tmpModel.setTextColor(isValid(tmpObj, KEY_TEXT_COLOR) ? tmpObj.getString(KEY_TEXT_COLOR) : "#ffffff");
                    }
                    tmpModel.setAudio_start_seconds((isValid(tmpObj, KEY_AUDIO_START_SECONDS) ? tmpObj.getString(KEY_AUDIO_START_SECONDS) : null));
                    tmpModel.setAudio_stop_seconds((isValid(tmpObj, KEY_AUDIO_STOP_SECONDS) ? tmpObj.getString(KEY_AUDIO_STOP_SECONDS) : null));
                    exerciseList.add(tmpModel);
                }
                data.setExercises(exerciseList);
            } else {
                // An absent "exercise" key makes the result null, even though the other fields
                // were filled above.
                data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }


    static boolean isValid(JSONObject jsonObject, String keyName) {
        // A key set to JSON null counts as absent, so it gets the same default as a missing key.
        return jsonObject.has(keyName) && !jsonObject.isNull(keyName);
    }

}
