/*
 * Turns the campaign JSON object into a CampData with its list of Exercise entries, using isValid
 * to fill absent or null keys with defaults. The menu-options flag is written into the DataHolder
 * singleton instead of the returned object. The result is null when the input is null, when the
 * exercise key is missing or when any JSON read throws.
 */
package com.garriza.campaign179;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser {

	private static final String KEY_BRUSH_THICKNESS = "brush_thickness";
	private static final String KEY_ALPHANUMERIC_URI = "alphanumeric_uri";
	private static final String KEY_BACKGROUND_URI = "background_uri";
	private static final String KEY_QUESTION_HEADING = "question_heading";
	private static final String KEY_QUESTION_AUDIO_URI = "question_audio_uri";
	private static final String KEY_EXERCISES = "exercise";
	private static final String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_CAMPAIGN_NAME = "campaign_name";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	private static final String KEY_IS_LANDSCAPE = "is_landscape";
	private static final String KEY_IS_MENU_OPTION_HIDE = "hide_menu_options";

	public static CampData parseCampaign(JSONObject mainObj) {
		CampData mCampData = null;
		if (mainObj == null) {
			return mCampData;
		} else {
			mCampData = new CampData();
		}
		
		// Any exception from here on is printed and null is returned.
		try {
		ArrayList<Exercise>mExercise=new ArrayList<Exercise>();
		String campaign_name = "";
		// A missing or null campaign name becomes the empty string.
		if (!isValid(mainObj, KEY_CAMPAIGN_NAME)) {
		} else {
			campaign_name = mainObj.getString(KEY_CAMPAIGN_NAME);
		}
		mCampData.setCampaignName(campaign_name);
		String help_video_uri = "";
		if (isValid(mainObj, KEY_HELP_VIDEO_URI)) {
			help_video_uri = mainObj.getString(KEY_HELP_VIDEO_URI);
			mCampData.setHelp_video_uri(help_video_uri);
		} else {
			mCampData.setHelp_video_uri("");
		}
		String help_video_orientation = "";
		if (isValid(mainObj, KEY_HELP_VIDEO_ORIENTATION)) {
			help_video_orientation = mainObj.getString(KEY_HELP_VIDEO_ORIENTATION);
			mCampData.setHelp_video_orientation(help_video_orientation);
		} else {
			mCampData.setHelp_video_orientation("");
		}
		
		// Missing is_landscape or hide_menu_options default to 0; a value getInt cannot turn into
		// an int throws, and the whole parse returns null.
		int is_landscape = 0;
		if (isValid(mainObj, KEY_IS_LANDSCAPE)) {
			is_landscape = mainObj.getInt(KEY_IS_LANDSCAPE);
			mCampData.setOrientaion(is_landscape);
		} else {
			mCampData.setOrientaion(0);
		}
		
		int is_hide_options = 0;
		if (isValid(mainObj, KEY_IS_MENU_OPTION_HIDE)) {
			is_hide_options = mainObj.getInt(KEY_IS_MENU_OPTION_HIDE);
			DataHolder.getInstance().setIsMenuOptionsHide(is_hide_options);
		} else {
			DataHolder.getInstance().setIsMenuOptionsHide(0);
		}
		// Without an exercise array the campaign is dropped and null is returned, though the menu
		// flag has already been stored.
		if (isValid(mainObj, KEY_EXERCISES)) {
			JSONArray exerciseArray = mainObj.getJSONArray(KEY_EXERCISES);
			for (int i = 0; i < exerciseArray.length(); i++) {
				Exercise mExercise_obj = new Exercise();
				// optJSONObject gives null for an entry that is not an object, so isValid fails
				// for every key and that entry still becomes an Exercise with thickness 3 and null
				// fields.
				JSONObject obj=exerciseArray.optJSONObject(i);
				mExercise_obj.setBrush_thickness(isValid(obj, KEY_BRUSH_THICKNESS) ?  obj.getInt(KEY_BRUSH_THICKNESS):3);
				mExercise_obj.setMainPage(isValid(obj, KEY_ALPHANUMERIC_URI)?obj.getString(KEY_ALPHANUMERIC_URI):null);
				mExercise_obj.setBackgroundPage(isValid(obj, KEY_BACKGROUND_URI)?obj.getString(KEY_BACKGROUND_URI):null);
				mExercise_obj.setQuestionHeading(isValid(obj, KEY_QUESTION_HEADING)?obj.getString(KEY_QUESTION_HEADING):null);
				if (isValid(obj, KEY_QUESTION_AUDIO_URI)) {
					String question_heading_mp3_uri = obj.getString(KEY_QUESTION_AUDIO_URI);
					if(question_heading_mp3_uri!=null)
					mExercise_obj.setQuestion_heading_mp3_uri(question_heading_mp3_uri);
				} else {
					mExercise_obj.setQuestion_heading_mp3_uri(null);
				}
				// Index i always equals the current list size, so this appends in array order.
				mExercise.add(i,mExercise_obj);
				}
			mCampData.setExercises(mExercise);
		}else{
			mCampData=null;		
		}
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mCampData;
	}


	/**
	 * True only for a non-null object that has the key with a non-null value, so JSON null counts
	 * as absent.
	 */
	private static boolean isValid(JSONObject obj, String key) {
		if (obj != null && obj.has(key) && !obj.isNull(key)) {
			return true;
		}
		return false;

	}
}
