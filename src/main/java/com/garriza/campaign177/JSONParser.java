/*
 * Builds an Exercise from a campaign exercise's JSON object. Each known key passes the private
 * presence check isValidJSONObject before it is read, and some missing keys get defaults such as 0
 * or "". parseExercise is the only entry point. It returns an empty Exercise when the URI is
 * blank, null on any JSONException, and otherwise a filled Exercise whose media URI is the URI
 * passed in. The nested youtube_videos object becomes a YoutubeVideo that holds a list of
 * RelatedVideoModel entries.
 */
package com.garriza.campaign177;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    /**
     * Keys of the top-level exercise object, used with isValidJSONObject and the typed getters in
     * parseExercise.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_CAMP_MODE = "play_mode";
    public static final String KEY_RESET_POPUP_TITLE = "reset_popup_title";
    public static final String KEY_RESET_POPUP_MESSAGE = "reset_popup_message";
    public static final String KEY_BROWSER = "browser";
    public static final String KEY_OPEN_YOUTUBE_PLAYER = "open_youtube_player";

    public static final String KEY_YOUTUBE_VIDEO = "youtube_videos";
    public static final String KEY_CAMPAIGN_MEDIA_URI = "media_uri";
    public static final String KEY_CAMP_ORIENTATION = "orientation";
    public static final String KEY_CAMP_AUTO_ROTATE_ENABLED = "is_auto_rotation_enable";
    public static final String KEY_RESET_POPUP_TYPE = "reset_popup_type";
    public static final String KEY_CAMPAIGN_WEB_URI = "uri";

    public static final String KEY_CAMPAIGN_NAME = "campaign_name";

    /**
     * These keys are shared by the youtube_videos object and by each entry of its
     * related_youtube_videos array.
     */
    public static final String KEY_YOUTUBE_VIDEO_ID = "id";
    public static final String KEY_YOUTUBE_VIDEO_TITLE = "title";
    public static final String KEY_YOUTUBE_VIDEO_DESCRIPTION = "description";
    public static final String KEY_YOUTUBE_VIDEO_THUMBNAIL_IMG_URL = "thumb_image_url";
    public static final String KEY_YOUTUBE_VIDEO_URL = "video_url";
    public static final String KEY_YOUTUBE_VIDEO_RELATED = "related_youtube_videos";

    public static final String KEY_CAMPAIGN_WEB_LINK_URI = "web_link";

    /**
     * Private keys read only in parseExercise; when either is missing, the exercise gets "" for
     * it.
     */
    private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
    private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";


    /**
     * Sets fields in a fixed order. A null exerciseData with a non-blank URI does not throw,
     * because isValidJSONObject returns false for null, so every defaulted field gets its default
     * and the media URI is still set.
     */
    public static Exercise parseExercise(final String exerciseUri,
                                         final JSONObject exerciseData) {
        Exercise exercise = new Exercise();
        // A blank URI returns before exerciseData is read, so no setter runs, not even
        // setMedia_uri.
        if (exerciseUri == null || exerciseUri.equals("")) {
            return exercise;
        }
        try {
            // In org.json, getInt also accepts a numeric string, so "2" gives 2, while a
            // non-numeric value such as "abc" throws and makes the whole parse return null.
            if (isValidJSONObject(exerciseData, KEY_CAMP_MODE)) {
                exercise.setCampMode(exerciseData.getInt(KEY_CAMP_MODE));
            } else {
                exercise.setCampMode(0);
            }

            // Absent or JSON-null keys fall back to 0 for the int settings and "" for the popup
            // text.
            if (isValidJSONObject(exerciseData, KEY_RESET_POPUP_TYPE)) {
                exercise.setReset_popup_type(exerciseData.getInt(KEY_RESET_POPUP_TYPE));
            } else {
                exercise.setReset_popup_type(0);
            }


            if (isValidJSONObject(exerciseData, KEY_RESET_POPUP_TITLE)) {
                exercise.setReset_popup_title(exerciseData.getString(KEY_RESET_POPUP_TITLE));
            } else {
                exercise.setReset_popup_title("");
            }

            if (isValidJSONObject(exerciseData, KEY_RESET_POPUP_MESSAGE)) {
                exercise.setReset_popup_message(exerciseData.getString(KEY_RESET_POPUP_MESSAGE));
            } else {
                exercise.setReset_popup_message("");
            }

            if (isValidJSONObject(exerciseData, KEY_CAMP_AUTO_ROTATE_ENABLED)) {
                exercise.setScreen_auto_rotation(exerciseData.getInt(KEY_CAMP_AUTO_ROTATE_ENABLED));
            } else {
                exercise.setScreen_auto_rotation(0);
            }
            if (isValidJSONObject(exerciseData, KEY_CAMP_ORIENTATION)) {
                exercise.setScreen_orientation(exerciseData.getInt(KEY_CAMP_ORIENTATION));
            } else {
                exercise.setScreen_orientation(0);
            }

			// Unlike the keys above, these three have no else branch, so an absent key leaves the
			// setter uncalled.
			if (isValidJSONObject(exerciseData, KEY_TYPE)) {
				exercise.setKey_type(exerciseData.getInt(KEY_TYPE));
			}

			if (isValidJSONObject(exerciseData, KEY_BROWSER)) {
				exercise.setKey_browser(exerciseData.getInt(KEY_BROWSER));
			}

            if (isValidJSONObject(exerciseData, KEY_OPEN_YOUTUBE_PLAYER)) {
                exercise.setKey_open_youtube(exerciseData.getInt(KEY_OPEN_YOUTUBE_PLAYER));
            }

            // The value must be a JSON object. An array or string here throws and the parse
            // returns null.
            if (isValidJSONObject(exerciseData, KEY_YOUTUBE_VIDEO)) {
                final JSONObject youtubeVideoJSON = exerciseData.getJSONObject(KEY_YOUTUBE_VIDEO);
                // Video fields without a key are left unset, unlike the related entries below,
                // which set missing fields to null explicitly.
                YoutubeVideo youtubeVideo = new YoutubeVideo();

                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_ID)) {
                    youtubeVideo.setId(youtubeVideoJSON.getInt(KEY_YOUTUBE_VIDEO_ID));
                }
                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_TITLE)) {
                    youtubeVideo.setTitle(youtubeVideoJSON.getString(KEY_YOUTUBE_VIDEO_TITLE));
                }
                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_DESCRIPTION)) {
                    youtubeVideo.setDescription(youtubeVideoJSON.getString(KEY_YOUTUBE_VIDEO_DESCRIPTION));
                }
                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_THUMBNAIL_IMG_URL)) {
                    youtubeVideo.setThumbnail_img_url(youtubeVideoJSON.getString(KEY_YOUTUBE_VIDEO_THUMBNAIL_IMG_URL));
                }
                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_URL)) {
                    youtubeVideo.setVideo_url(youtubeVideoJSON.getString(KEY_YOUTUBE_VIDEO_URL));
                }
                // The list is created on every pass, but it is attached only when
                // related_youtube_videos is present. Without that key, setRelatedVideoModels is
                // never called.
                ArrayList<RelatedVideoModel> array = new ArrayList<>();
                if (isValidJSONObject(youtubeVideoJSON, KEY_YOUTUBE_VIDEO_RELATED)) {
                    // The value must be a JSON array, or getJSONArray throws and the parse returns
                    // null.
                    final JSONArray videoRelatedJSON = youtubeVideoJSON.getJSONArray(KEY_YOUTUBE_VIDEO_RELATED);
                    for (int i = 0; i < videoRelatedJSON.length(); i++) {
                        RelatedVideoModel relatedVideoModel = new RelatedVideoModel();
                        // getJSONObject(i) throws for any entry that is not an object, including a
                        // JSON null entry, so one bad entry fails the whole exercise.
                        if (isValidJSONObject(videoRelatedJSON.getJSONObject(i), KEY_YOUTUBE_VIDEO_ID)) {
                            relatedVideoModel.setId(videoRelatedJSON.getJSONObject(i).getInt(KEY_YOUTUBE_VIDEO_ID));
                        } else relatedVideoModel.setId(null);

                        if (isValidJSONObject(videoRelatedJSON.getJSONObject(i), KEY_YOUTUBE_VIDEO_TITLE)) {
                            relatedVideoModel.setTitle(videoRelatedJSON.getJSONObject(i).getString(KEY_YOUTUBE_VIDEO_TITLE));
                        } else relatedVideoModel.setTitle(null);

                        if (isValidJSONObject(videoRelatedJSON.getJSONObject(i), KEY_YOUTUBE_VIDEO_DESCRIPTION)) {
                            relatedVideoModel.setDescription(videoRelatedJSON.getJSONObject(i).getString(KEY_YOUTUBE_VIDEO_DESCRIPTION));
                        } else relatedVideoModel.setDescription(null);

                        if (isValidJSONObject(videoRelatedJSON.getJSONObject(i), KEY_YOUTUBE_VIDEO_THUMBNAIL_IMG_URL)) {
                            relatedVideoModel.setThumbnail_img_url(videoRelatedJSON.getJSONObject(i).getString(KEY_YOUTUBE_VIDEO_THUMBNAIL_IMG_URL));
                        } else relatedVideoModel.setThumbnail_img_url(null);

                        if (isValidJSONObject(videoRelatedJSON.getJSONObject(i), KEY_YOUTUBE_VIDEO_URL)) {
                            relatedVideoModel.setVideo_url(videoRelatedJSON.getJSONObject(i).getString(KEY_YOUTUBE_VIDEO_URL));
                        } else relatedVideoModel.setVideo_url(null);
                        // Entries are added in array order, one model per array element, with no
                        // de-duplication.
                        array.add(relatedVideoModel);
                    }
                    youtubeVideo.setRelatedVideoModels(array);
                }
                // Attached only when youtube_videos is present; otherwise setKey_youtube_video is
                // not called.
                exercise.setKey_youtube_video(youtubeVideo);
            }

            // The web URI, web link and campaign name have no default and stay unset when absent.
            if (isValidJSONObject(exerciseData, KEY_CAMPAIGN_WEB_URI)) {
                exercise.setWeb_view_uri(
                        exerciseData.getString(KEY_CAMPAIGN_WEB_URI));
            }

            if (isValidJSONObject(exerciseData, KEY_CAMPAIGN_WEB_LINK_URI)) {
                exercise.setWeb_link_uri(
                        exerciseData.getString(KEY_CAMPAIGN_WEB_LINK_URI));
            }

            if (isValidJSONObject(exerciseData, KEY_CAMPAIGN_NAME)) {
                exercise.setCampaign_name(
                        exerciseData.getString(KEY_CAMPAIGN_NAME));
            }

            // The help video URI and orientation are read as strings and default to "" when absent
            // or JSON null.
            if (isValidJSONObject(exerciseData, KEY_HELP_VIDEO_URI)) {
                exercise.setHelp_video_uri(
                        exerciseData.getString(KEY_HELP_VIDEO_URI));
            } else {
                exercise.setHelp_video_uri("");
            }

            if (isValidJSONObject(exerciseData, KEY_HELP_VIDEO_ORIENTATION)) {
                exercise.setHelp_video_orientation(
                        exerciseData.getString(KEY_HELP_VIDEO_ORIENTATION));
            } else {
                exercise.setHelp_video_orientation("");
            }

            // This runs only when no JSONException was raised.
            exercise.setMedia_uri(exerciseUri);

        } catch (JSONException e) {
            // Parsing stops at the first bad value and null is returned instead of a partly
            // filled exercise.
            e.printStackTrace();
            return null;
        }
        return exercise;
    }

    /**
     * Returns true only when jsonObject is non-null and holds key with a value other than JSON
     * null. For example, {"play_mode": null} fails this check, so parseExercise stores campMode 0
     * instead of throwing on getInt.
     */
    private static boolean isValidJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null)
            return false;
        // has() alone would return true for an explicit JSON null, so isNull is needed to treat
        // that case as missing.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            return true;
        }
        return false;
    }

}
