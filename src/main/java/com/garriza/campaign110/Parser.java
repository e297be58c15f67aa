/*
 * Turns a campaign JSON object into CampData with a list of Exercise objects. Absent or JSON-null
 * optional keys get defaults instead of causing an error. isValid guards every optional read. The
 * PDF url and its file name go into the DataHolder singleton rather than into CampData, and
 * PDFViewerActivity later reads them to build the file path.
 */
package com.garriza.campaign110;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Parser {
    /**
     * JSON key names; some keys differ from their constant names, e.g. KEY_AUDIO_URI reads
     * "audio_url" and KEY_PDF_PROTECTION reads "is_pdf_protection".
     */
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_EXERCISES = "exercises";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_ANIMATION_TYPE = "text_animation_type";
    private static final String KEY_AUDIO_URI = "audio_url";
    private static final String KEY_IMAGE_URI = "image_url";
    private static final String KEY_BACKGROUND_IMAGE_ANIMATION = "background_image_animation";
    private static final String KEY_ANIMATION_REPEAT = "animation_repeat";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_BACKGROUND_SOUND_URI = "background_sound_uri";
    private static final String KEY_PDF_URL = "pdf_url";
    private static final String KEY_PDF_PASSWORD = "pdf_password";
    private static final String KEY_PDF_PROTECTION = "is_pdf_protection";
    private static final String KEY_GLOBAL_AUDIO_URI = "global_audio_uri";
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";

    /**
     * Returns null when "exercises" is missing or null. Any other parse error is printed, and null
     * is returned as well. It also writes the PDF url and name into DataHolder,
     * even on the null path.
     */
    static CampData parseToArrayList(JSONObject jsonObject) {
        CampData camp_data = new CampData();
        try {
            camp_data.setCampaignName(isValid(jsonObject, KEY_CAMPAIGN_NAME) ? jsonObject.getString(KEY_CAMPAIGN_NAME) : "");
            if (isValid(jsonObject, KEY_HELP_VIDEO_URI)) {
                camp_data.setHelp_video_uri(jsonObject.getString(KEY_HELP_VIDEO_URI));
            } else {
                camp_data.setHelp_video_uri("");
            }
            if (isValid(jsonObject, KEY_HELP_VIDEO_ORIENTATION)) {
                camp_data.setHelp_video_orientation(jsonObject.getString(KEY_HELP_VIDEO_ORIENTATION));
            } else {
                camp_data.setHelp_video_orientation("");
            }
            // A missing orientation becomes 0, which PDFViewerActivity treats as portrait. getInt
            // accepts numbers and numeric strings, but a non-numeric value throws, and the whole
            // parse then returns null.
            camp_data.setOrientaion(isValid(jsonObject, KEY_ORIENTATION) ? jsonObject.getInt(KEY_ORIENTATION) : 0);
            camp_data.setIs_pdf_protection(isValid(jsonObject, KEY_PDF_PROTECTION) ? jsonObject.getString(KEY_PDF_PROTECTION) : "");
            camp_data.setPdf_password(isValid(jsonObject, KEY_PDF_PASSWORD) ? jsonObject.getString(KEY_PDF_PASSWORD) : "");
            // Unlike the other optional strings, a missing global audio uri is stored as null, not
            // "".
            camp_data.setGlobal_audio_uri(isValid(jsonObject, KEY_GLOBAL_AUDIO_URI) ? jsonObject.getString(KEY_GLOBAL_AUDIO_URI) : null);
            if (isValid(jsonObject, KEY_PDF_URL)) {
                DataHolder.getInstance().setPdf_url(jsonObject.getString(KEY_PDF_URL));
                int lastindex = jsonObject.getString(KEY_PDF_URL).lastIndexOf("/");
                String pdf_name = jsonObject.getString(KEY_PDF_URL).substring(lastindex + 1, jsonObject.getString(KEY_PDF_URL).length());
                DataHolder.getInstance().setPdf_name(pdf_name);
            } else {
                // Clears the singleton's values so that a PDF from an earlier parse does not carry
                // over to a campaign without one.
                DataHolder.getInstance().setPdf_url(null);
                DataHolder.getInstance().setPdf_name(null);
            }


            ArrayList<Exercise> exerciseSwipes = new ArrayList<>();
            // An empty "exercises" array still succeeds and yields an empty list; only a missing
            // or null key returns null.
            if (isValid(jsonObject, KEY_EXERCISES)) {

                JSONArray jsonArray = jsonObject.getJSONArray(KEY_EXERCISES);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Exercise swipes = new Exercise();
                    // Throws if an element is not an object; the catch then returns null.
                    JSONObject json = jsonArray.getJSONObject(i);
                    swipes.setImageUri(isValid(json, KEY_IMAGE_URI) ? json.getString(KEY_IMAGE_URI) : null);

                    swipes.setAudioUri(isValid(json, KEY_AUDIO_URI) ? json.getString(KEY_AUDIO_URI) : null);
                    swipes.setAnimationRepeat(isValid(json, KEY_ANIMATION_REPEAT) ? json.getInt(KEY_ANIMATION_REPEAT) : 0);
                    swipes.setBackgroundImageAnimation(isValid(json, KEY_BACKGROUND_IMAGE_ANIMATION) ? json.getInt(KEY_BACKGROUND_IMAGE_ANIMATION) : 0);
                    swipes.setBackgroundSoundUri(isValid(json, KEY_BACKGROUND_SOUND_URI) ? json.getString(KEY_BACKGROUND_SOUND_URI) : "");


                    // Text animation type and color are read only when text is present; otherwise
                    // the Exercise keeps whatever values it had on construction. A missing color
                    // defaults to white "#ffffff".
                    if (isValid(json, KEY_TEXT)) {
                        swipes.setText(json.getString(KEY_TEXT));
                        swipes.setTextAnimationType(isValid(json, KEY_TEXT_ANIMATION_TYPE) ? json.getInt(KEY_TEXT_ANIMATION_TYPE) : 0);
                        swipes.setTextColor(isValid(json, KEY_TEXT_COLOR) ? json.getString(KEY_TEXT_COLOR) : "#ffffff");
                    }

                    exerciseSwipes.add(swipes);
                }


                camp_data.setExercises(exerciseSwipes);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return camp_data;
    }

    /**
     * True only when the key exists and its value is not JSON null, so an explicit null gets the
     * same default as an absent key.
     */
    static boolean isValid(JSONObject jsonObject, String key) {
        return jsonObject.has(key) && !jsonObject.isNull(key);
    }

}
