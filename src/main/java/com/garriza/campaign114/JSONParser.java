/*
 * Turns a campaign JSON object into a CampaignContent that holds campaign-level fields plus one
 * ChapterContent per entry of the "exercise" array, and also writes the tap type into the
 * DataHolder singleton. Each optional key is read only after isValid or isValidJSONObject confirms
 * it is present and not JSON null, so absent keys leave the matching field unset or defaulted.
 */
package com.garriza.campaign114;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

	public final static String KEY_CAMPAIGN_NAME = "campaign_name";
	private final static String KEY_HELP_VIDEO_URI = "help_video_uri";
	private static final String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	public final static String KEY_VIDEO_URI = "intro_video_uri";
	public final static String KEY_CAMPAIGN_EXERCISE = "exercise";
	public final static String KEY_EXERCISE_CIRCLE_HEADING = "circle_heading";
	public final static String KEY_EXERCISE_HEADING = "heading";
	public final static String KEY_EXERCISE_CONTENT_TEXT = "content_text";
	public final static String KEY_EXERCISE_CONTENT_IMAGE_URI = "content_img_uri";
	public final static String KEY_EXERCISE_CONTENT_MP3_URI = "content_mp3_uri";
	public final static String KEY_EXERCISE_CONTENT_DESC = "content_desc";
	public final static String KEY_EXERCISE_TAP_TYPE = "tap_type";
	public final static String KEY_EXERCISE_CONTENT_TEST_SIZE = "content_txt_font_size";
	
	public final static String KEY_EXERCISE_HEADING_TITLE = "heading_text";
	public final static String KEY_EXERCISE_HeadingTitle_MP3_URI = "question_heading_audio_uri";
	
	public final static String KEY_EXERCISE_IS_IMAGE_FIT_FULL = "is_image_fit_full";
	
    /**
     * Any JSONException, such as a missing exercise array or a non-numeric font size, makes this
     * return null rather than partial content.
     */
    public static CampaignContent parseCampaignContent(JSONObject jParser)
	{
    	CampaignContent content = new CampaignContent();
    	ArrayList<ChapterContent> chapterContent = new ArrayList<ChapterContent>();
    	try 
		{
			// The campaign name stays unset when missing, whereas both help video fields below
			// fall back to "".
			if(isValid(jParser, KEY_CAMPAIGN_NAME))
			content.setCampaign_name(jParser.getString(KEY_CAMPAIGN_NAME));
			
			if(isValid(jParser, KEY_HELP_VIDEO_URI))
			{
				content.setHelp_video_uri(jParser.getString(KEY_HELP_VIDEO_URI));
			}
			else
			{
				content.setHelp_video_uri("");
			}
			
			// A missing orientation becomes "", which the fullscreen playback activity compares
			// against "0", so no portrait lock is applied.
			if(isValid(jParser, KEY_HELP_VIDEO_ORIENTATION))
			{
				content.setHelp_video_orientation(jParser.getString(KEY_HELP_VIDEO_ORIENTATION));
			}
			else
			{
				content.setHelp_video_orientation("");
			}
			
			// The tap type is stored on the shared DataHolder instead of the content, so when the
			// key is missing the value from an earlier parse remains.
			if(isValid(jParser, KEY_EXERCISE_TAP_TYPE))
			{
				DataHolder.getInstance().setTap_type(jParser.getString(KEY_EXERCISE_TAP_TYPE));
			}
			
			/*
			 * Prefix the intro video URI with the base URI when one is set
			 */
			if(isValidJSONObject(jParser, KEY_VIDEO_URI))
			{
				// With no base URI the intro video field is left unset; an empty value maps to
				// null, otherwise the base is prefixed, e.g. "base/" plus "intro.mp4" gives
				// "base/intro.mp4".
				if(DataHolder.getInstance().getBaseUri()!=null)
				{
					if(jParser.getString(KEY_VIDEO_URI).equals(""))
					{
						content.setVideo_uri(null);
					}
					else
					{
						content.setVideo_uri(DataHolder.getInstance().getBaseUri() + jParser.getString(KEY_VIDEO_URI));
					}
				}
			}

			// A missing "exercise" array throws and is caught below, and null is returned.
			JSONArray jsonArray = jParser.getJSONArray(KEY_CAMPAIGN_EXERCISE);

			for(int i=0;i<jsonArray.length();i++)
			{
				ChapterContent exercise = new ChapterContent();
				// An entry that is not a JSON object throws ClassCastException, which the
				// JSONException handler does not catch.
				JSONObject explrObject = (JSONObject) jsonArray.get(i);

				if(isValid(explrObject, KEY_EXERCISE_CIRCLE_HEADING))
				{
					exercise.setCircle_heading(explrObject.getString(KEY_EXERCISE_CIRCLE_HEADING));
				}
				// Whitespace-only audio URIs are skipped, so the setter only receives values with
				// visible characters.
				if(isValid(explrObject, KEY_EXERCISE_HeadingTitle_MP3_URI) && !explrObject.getString(KEY_EXERCISE_HeadingTitle_MP3_URI).trim().equalsIgnoreCase(""))
				{
					exercise.setContentTitle_mp3_uri(explrObject.getString(KEY_EXERCISE_HeadingTitle_MP3_URI));
				}
				if(isValid(explrObject, KEY_EXERCISE_HEADING_TITLE))
				{
					exercise.setHeadingTitle(explrObject.getString(KEY_EXERCISE_HEADING_TITLE));
				}
				if(isValid(explrObject, KEY_EXERCISE_IS_IMAGE_FIT_FULL))
				{
					// getInt accepts numbers and numeric strings such as "1"; any other value
					// throws and the whole parse returns null.
					exercise.setIsImageFullFit(explrObject.getInt(KEY_EXERCISE_IS_IMAGE_FIT_FULL));
				}
				if(isValid(explrObject, KEY_EXERCISE_HEADING))
				{
					exercise.setHeading(explrObject.getString(KEY_EXERCISE_HEADING));
				}
				if(isValid(explrObject, KEY_EXERCISE_CONTENT_TEXT))
				{
					exercise.setContent_text(explrObject.getString(KEY_EXERCISE_CONTENT_TEXT));
				}
				if(isValid(explrObject, KEY_EXERCISE_CONTENT_TEST_SIZE))
				{
					exercise.setContentTextSize(explrObject.getInt(KEY_EXERCISE_CONTENT_TEST_SIZE));
				}
				if(isValid(explrObject, KEY_EXERCISE_CONTENT_IMAGE_URI))
				{
					exercise.setContent_img_uri(explrObject.getString(KEY_EXERCISE_CONTENT_IMAGE_URI));
				}
				if(isValid(explrObject, KEY_EXERCISE_CONTENT_MP3_URI) && !explrObject.getString(KEY_EXERCISE_CONTENT_MP3_URI).trim().equalsIgnoreCase("") )
				{
					exercise.setContent_mp3_uri(explrObject.getString(KEY_EXERCISE_CONTENT_MP3_URI));
				}
				if(isValid(explrObject, KEY_EXERCISE_CONTENT_DESC))
				{
					exercise.setContent_desc(explrObject.getString(KEY_EXERCISE_CONTENT_DESC));
				}

				// Every array entry adds a ChapterContent, even one with no recognised keys, so
				// the list length equals the array length.
				chapterContent.add(exercise);
			}

			content.setChapterContents(chapterContent);
		} catch (JSONException e)
		{
			// Parse errors are logged, and no partly filled content is returned.
			e.printStackTrace();
			return null;
		}
		return content; 
	}

	/**
	 * Builds a new ChapterContent per entry but returns only the last one, or null for an empty
	 * array; it reads fewer keys than parseCampaignContent and lets JSONException reach the
	 * caller.
	 */
	public static ChapterContent parseExercise(JSONObject jParser) throws JSONException
	{
		ChapterContent exercise = null;
		JSONArray jsonArray = jParser.getJSONArray(KEY_CAMPAIGN_EXERCISE);
		for(int i=0;i<jsonArray.length();i++)
		{
			exercise = new ChapterContent();
			JSONObject explrObject = (JSONObject) jsonArray.get(i);
			if(isValid(explrObject, KEY_EXERCISE_CIRCLE_HEADING))
			{
				exercise.setCircle_heading(explrObject.getString(KEY_EXERCISE_CIRCLE_HEADING));
			}
			if(isValid(explrObject, KEY_EXERCISE_HEADING))
			{
				exercise.setHeading(explrObject.getString(KEY_EXERCISE_HEADING));
			}
			if(isValid(explrObject, KEY_EXERCISE_CONTENT_TEXT))
			{
				exercise.setContent_text(explrObject.getString(KEY_EXERCISE_CONTENT_TEXT));
			}
			if(isValid(explrObject, KEY_EXERCISE_CONTENT_IMAGE_URI))
			{
				exercise.setContent_img_uri(explrObject.getString(KEY_EXERCISE_CONTENT_IMAGE_URI));
			}
			if(isValid(explrObject, KEY_EXERCISE_CONTENT_MP3_URI) && !explrObject.getString(KEY_EXERCISE_CONTENT_MP3_URI).trim().equalsIgnoreCase(""))
			{
				exercise.setContent_mp3_uri(explrObject.getString(KEY_EXERCISE_CONTENT_MP3_URI));
			}
			if(isValid(explrObject, KEY_EXERCISE_CONTENT_DESC))
			{
				exercise.setContent_desc(explrObject.getString(KEY_EXERCISE_CONTENT_DESC));
			}
		}
		return exercise;
	}

	@SuppressWarnings("unused")
	private static boolean isValidJSONArray(JSONArray jsonArray) {
		if (jsonArray != null)
			return true;
		return false;
	}

	/**
	 * Unlike isValid, this tolerates a null object and returns false for it; both treat a JSON
	 * null value as absent.
	 */
	private static boolean isValidJSONObject(JSONObject jParser, String objName) {
		if (jParser != null && jParser.has(objName))
			if (!jParser.isNull(objName))
				return true;
		return false;
	}

	/**
	 * Requires a non-null obj, because obj.has is called without a null check.
	 */
	private static boolean isValid(JSONObject obj, String objName) {
		if (obj.has(objName))
			if (!obj.isNull(objName))
				return true;
		return false;
	}


}
