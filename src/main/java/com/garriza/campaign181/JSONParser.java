/*
 * Turns a campaign JSON object into a CampaignContent. It reads the name and help-video fields,
 * then walks the exercises array. Each exercise goes to another campaign module's parser, chosen
 * by its camp_type, and the exercises that parser returns are appended to one flat list. Some
 * branches also push values into those modules' DataHolder singletons. The result is stored in the
 * static campaignContent, which each call replaces, and is also returned.
 */
package com.garriza.campaign181;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {
	private final static String KEY_CAMPAIGN_NAME = "campaign_name";
	private final static String KEY_CAMPAIGN_EXERCISE = "exercises";
	private final static String KEY_CAMPAIGN_TYPE = "camp_type";
	private final static String KEY_HELP_VIDEO_URI = "help_video_uri";
	private final static String KEY_HELP_VIDEO_ORIENTATION = "help_video_orientation";
	/**
	 * Reassigned at the start of every parseCampData call, so it always refers to the most recent
	 * parse, even one still in progress.
	 */
	public static CampaignContent campaignContent;

	public static CampaignContent parseCampData(JSONObject campaignJSONObject) {
		campaignContent = new CampaignContent();
		ArrayList listItems = new ArrayList();
		ArrayList campaignContentArrayList = new ArrayList();
		Object parsedContent = null;
		JSONArray exerciesJSONArray = null;
	
		try {
			// When campaign_name is missing or JSON null, the name setter is never called, unlike
			// the two help-video fields below, which fall back to "".
			if (isValidJSONObject(campaignJSONObject, KEY_CAMPAIGN_NAME)) {
				campaignContent.setCampaign_name(campaignJSONObject.getString(KEY_CAMPAIGN_NAME));
			}
		
			if (isValidJSONObject(campaignJSONObject, KEY_HELP_VIDEO_URI)) {
				campaignContent.setHelp_video_uri(campaignJSONObject.getString(KEY_HELP_VIDEO_URI));
			} else {
				campaignContent.setHelp_video_uri("");
			}
			if (isValidJSONObject(campaignJSONObject, KEY_HELP_VIDEO_ORIENTATION)) {
				campaignContent.setHelp_video_orientation(campaignJSONObject.getString(KEY_HELP_VIDEO_ORIENTATION));
			} else {
				campaignContent.setHelp_video_orientation("");
			}

			// If exercises is missing or null, the array stays null and the loop runs zero times,
			// giving an empty campaigns list. If the value is not an array, getJSONArray throws
			// JSONException and control goes to the catch.
			if (isValidJSONObject(campaignJSONObject, KEY_CAMPAIGN_EXERCISE)) {
				exerciesJSONArray = campaignJSONObject.getJSONArray(KEY_CAMPAIGN_EXERCISE);
			}
			for (int index = 0; isValidJSONArray(exerciesJSONArray) && index < exerciesJSONArray.length(); index++) {
				// optJSONObject gives null if an element is not an object, and that element is
				// skipped.
				JSONObject obj = exerciesJSONArray.optJSONObject(index);
				
				if (isValidJSONObject(obj, KEY_CAMPAIGN_TYPE)) {
					// optInt gives 0 when camp_type is not numeric, so that exercise falls to the
					// default case. Exercises without camp_type are skipped.
					int camp_static_type = obj.optInt(KEY_CAMPAIGN_TYPE);
					// camp_type selects the campaign module whose parser handles this exercise
					switch (camp_static_type) {
					// Exercises are appended in array order, with each module's results kept
					// together. For example, [A of type 176 yielding 2, B of type 109 yielding 3]
					// gives a list of 5 with A's two first.
					case 176:
						parsedContent = com.garriza.campaign176.JSONParser.parseCampaignContent(obj);
						if (parsedContent != null) {
							// A module result with zero exercises adds nothing. The size check,
							// loop bound and each get call obj's parser again and read from that
							// fresh result.
							if (com.garriza.campaign176.JSONParser.parseCampaignContent(obj).getExercises().size() != 0) {
								for (int i = 0; i < com.garriza.campaign176.JSONParser.parseCampaignContent(obj).getExercises().size(); i++) {
									campaignContentArrayList
									.add(com.garriza.campaign176.JSONParser.parseCampaignContent(obj).getExercises().get(i));
								}
							}
						}
						break;
					case 171:
						parsedContent = com.garriza.campaign171.JSONParser.parseToArrayList(obj);
						
						if (parsedContent != null ) {
							if (com.garriza.campaign171.JSONParser.parseToArrayList(obj).getExercises().size() != 0) {
								for (int i = 0; i < com.garriza.campaign171.JSONParser.parseToArrayList(obj).getExercises().size(); i++) {
									campaignContentArrayList
											.add(com.garriza.campaign171.JSONParser.parseToArrayList(obj).getExercises().get(i));
								}

							}
							
						}
						break;
					case 109:
						parsedContent = com.garriza.campaign109.Parser.parseToArrayList(obj);
						if (parsedContent != null) {
							listItems.add(com.garriza.campaign109.Parser
									.parseToArrayList(obj));
							if (com.garriza.campaign109.Parser.parseToArrayList(
									obj).getExerciseData().size() != 0) {
								for (int i = 0; i < com.garriza.campaign109.Parser
										.parseToArrayList(obj)
										.getExerciseData().size(); i++) {
									campaignContentArrayList
											.add(com.garriza.campaign109.Parser
													.parseToArrayList(obj)
													.getExerciseData().get(i));
								}
							}
							// The heading goes into a shared singleton, so with several type 109
							// exercises the last one's heading is what remains.
							DataHolder.getInstance()
									.setExerciseHeading(com.garriza.campaign109.Parser
											.parseExerciseHeading(obj));
						}
						break;
					case 118:
						parsedContent = com.garriza.campaign118.JSONParser.parseToArrayList(obj);
						if (parsedContent != null) {
							listItems.add(com.garriza.campaign118.JSONParser.parseToArrayList(obj));
							if (com.garriza.campaign118.JSONParser.parseToArrayList(obj).getExercises().size() != 0) {
								for (int i = 0; i < com.garriza.campaign118.JSONParser.parseToArrayList(obj).getExercises().size(); i++) {
									campaignContentArrayList.add(
											com.garriza.campaign118.JSONParser.parseToArrayList(obj)
													.getExercises().get(i));
								}
							}		
							// The mode is stored only when present and non-null. A non-numeric
							// mode makes getInt throw, which ends the whole loop through the
							// catch.
							if (isValidJSONObject(obj, "mode")) {
								com.garriza.campaign118.DataHolder
								.getInstance()
								.setExerciseMode(
										obj.getInt("mode"));
							}
						}
						break;
					case 153:
						parsedContent = com.example.campaign153.JSONParser.parseCampaignContent(obj);
						if (parsedContent != null) {
							listItems.add(com.example.campaign153.JSONParser.parseCampaignContent(obj));
							if (com.example.campaign153.JSONParser.parseCampaignContent(obj).getExercises().size() != 0) {
								for (int i = 0; i < com.example.campaign153.JSONParser.parseCampaignContent(obj).getExercises().size(); i++) {
									campaignContentArrayList
											.add(com.example.campaign153.JSONParser.parseCampaignContent(obj).getExercises().get(i));
								}
							}	
							// The raw exercise object is kept for the campaign153 module. A later
							// type 153 exercise overwrites it.
							com.example.campaign153.DataHolder.getInstance().setJsonObject(obj);
						}
						break;
					case 158:
						parsedContent = com.garriza.campaign158.JSONParser.parseToArrayList(obj);
						if (parsedContent != null) {
							listItems.add(com.garriza.campaign158.JSONParser.parseToArrayList(obj));
							if (com.garriza.campaign158.JSONParser.parseToArrayList(obj).getExercises().size() != 0) {
								for (int i = 0; i < com.garriza.campaign158.JSONParser.parseToArrayList(obj).getExercises().size(); i++) {
									campaignContentArrayList
											.add(com.garriza.campaign158.JSONParser.parseToArrayList(obj).getExercises().get(i));
								}
							}
						}
						break;
					// Unknown types, including 0 from a non-numeric camp_type, contribute nothing.
					default:
						break;
					}
				}
			}
			
			// Only reached when nothing threw. After a JSONException, the catch sets the
			// exercises gathered so far. The name and help video fields set before the failure
			// are kept.
			campaignContent.setCampaigns(campaignContentArrayList);
		} catch (JSONException e) {
			// A failure ends the loop, so exercises after the failing one are never parsed.
			e.printStackTrace();
			campaignContent.setCampaigns(campaignContentArrayList);
		}
		return campaignContent;
	}

	/**
	 * Returns false for a null object instead of throwing, and false when the key is absent or
	 * holds JSON null.
	 */
	private static boolean isValidJSONObject(JSONObject obj, String key) {
		return ((obj != null) && obj.has(key) && !obj.isNull(key));
	}
	
	/**
	 * Only null is rejected. An empty array passes and simply gives zero loop iterations.
	 */
	private static boolean isValidJSONArray(JSONArray array) {
		return (array != null);
	}
}
