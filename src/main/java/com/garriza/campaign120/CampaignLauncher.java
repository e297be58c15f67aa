/*
 * Starts a campaign from its JSON response. It records the launch context in the DataHolder
 * singletons, parses the response into CampData, and opens either a help-video player or the
 * campaign screen. A help video is shown only while its play count is below
 * AppConsts.HELP_VIDEO_MAX_PLAY_COUNT; the count is kept as JSON in played_help_video.txt under
 * the help directory. Within runCampaign the count file is read, the decision is made, and then
 * the incremented count is saved, in that order.
 */
package com.garriza.campaign120;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.result.DataHolderResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampaignLauncher {
	/**
	 * Intent extra key under which the parcelled CampData reaches Campp120.
	 */
	public static final String CAMPDATA = "camp_data";

	public CampaignLauncher() {
	}
	/**
	 * Launches at most one activity. With a null response or a null or empty baseUri it only
	 * clears the holder fields below and starts nothing.
	 */
	public void runCampaign(String baseUri, JSONObject response, Context context, int publisherId, long campId, long bookId, String trackableName, int bookPublisherId, String baseHelpUri, String appContentUri){
		// Cleared on every call so values from a previous campaign do not remain when this launch
		// is rejected or no help video file is found.
		DataHolder.getInstance().setHelpBaseUri(null);
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp120Model(null);
		DataHolder.getInstance().setCampData(null);
		VideoHelp120Model model = null;
		if (response != null && baseUri != null && !baseUri.equals("")){
			DataHolderResult.getInstance().setCampId(campId);
			DataHolder.getInstance().setCampId(campId);
			DataHolder.getInstance().setBookId(bookId);
			DataHolder.getInstance().setTrackableName(trackableName);
			// Must be set before parsing, because CampData.setHeading_audio resolves relative
			// audio names against this base URI.
			DataHolder.getInstance().setBaseUri(baseUri);
			DataHolder.getInstance().setHelpBaseUri(baseHelpUri);
			DataHolder.getInstance().setAppContentURI(appContentUri);
			DataHolder.getInstance().setBookPublisherId(bookPublisherId);
			DataHolder.getInstance().setPublisher_id(publisherId);
			DataHolderResult.getInstance().setPublisher_id(publisherId);
			CampData campData = Parser.parseToArraylist(response);
			if (campData != null && campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
				// Plain concatenation, so baseHelpUri must end with a separator: "/help/" and
				// "intro.mp4" give "/help/intro.mp4".
				String moviePath = baseHelpUri + campData.getHelp_video_uri();

				model = new VideoHelp120Model();
				model.setMoviePath(moviePath);
				File moviePathFile = new File(moviePath);
				if (!moviePathFile.exists()) {
					// The help video may be stored under its md5 name with a .pdf extension
					String helpVideoFile;
					if (campData.getHelp_video_uri().contains(".mp4")) {
						// For "intro.mp4" it looks for the md5 of that name plus ".pdf" in the
						// same directory and, if found, renames it to the expected movie path.
						helpVideoFile = CommonAndroidUtilities.md5(campData.getHelp_video_uri()) + ".pdf";
					} else {
						helpVideoFile = campData.getHelp_video_uri();
					}
					File fileHelpVideoFile = new File(baseHelpUri + helpVideoFile);
					if (fileHelpVideoFile.exists()) {
						fileHelpVideoFile.renameTo(new File(baseHelpUri + campData.getHelp_video_uri()));
					}
				}
				boolean playVideoAgain = true;
				// Read how often each help video has been played
				JSONObject jsonObjectRecord = readPlayedHelpVideoFileRecord(baseHelpUri);
				if (jsonObjectRecord != null) {
					try {
						JSONArray arr = jsonObjectRecord.getJSONArray("record");
						for (int inI = 0; inI < arr.length(); inI++) {
							JSONObject recordObject = arr.getJSONObject(inI);
							// Matches on the raw help_video_uri, not the full path. A
							// JSONException stops the scan and leaves playVideoAgain true.
							if (recordObject.getString("file_name").equals(campData.getHelp_video_uri())) {
								if (recordObject.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
									playVideoAgain = false;
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// File.exists checks the disk again, so a rename done above counts here.
				if (moviePathFile.exists()) {
					// Only this branch stores campData and the model in DataHolder; the other
					// branches leave them null after the reset above.
					DataHolder.getInstance().setCampData(campData);
					DataHolder.getInstance().setVideoHelp120Model(model);
					if(playVideoAgain) {
						// The count is saved before the player activity starts, so every launch of
						// the video is counted whether or not it is watched to the end.
						saveRecordOfPlayingHelpVideo(jsonObjectRecord, campData.getHelp_video_uri(), baseHelpUri);
						Intent intent2 = new Intent(context, FullscreenPlaybackHelp120.class);
						intent2.putExtra("videoHelp120Model", model);
						context.startActivity(intent2);
					} else if (campData != null) {
						Intent intent = new Intent(context, Campp120.class);
						intent.putExtra(CAMPDATA, campData);
						context.startActivity(intent);
					}
				} else  if (campData != null) {
					Intent intent = new Intent(context, Campp120.class);
					intent.putExtra(CAMPDATA, campData);
					context.startActivity(intent);
				}
			} else  if (campData != null) {
				Intent intent = new Intent(context, Campp120.class);
				intent.putExtra(CAMPDATA, campData);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Rewrites the whole count file from js plus one play of file_name. Example: record
	 * [{a,2},{b,1}] with "b" becomes [{a,2},{b,2}]; with "c", a {c,1} entry is appended instead.
	 * Every entry with a matching name is incremented. If js lacks a "record" array, the
	 * JSONException is only logged and nothing is written.
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject js, String file_name, String helpVideoFilePath) {
		JsonArray recordArr = new JsonArray();
		JsonObject jsonObject = new JsonObject();
		JsonObject jsonObject2 = new JsonObject();
		boolean counted= false;
		try {
			if (js != null) {
				JSONArray arr = js.getJSONArray("record");
				for (int inI = 0; inI < arr.length(); inI++) {
					JSONObject object = arr.getJSONObject(inI);
					JsonObject jsonObject1= new JsonObject();
					if(file_name.equals(object.getString("file_name"))){
						counted=true;
						jsonObject1.addProperty("file_name", object.getString("file_name"));
						jsonObject1.addProperty("count", (object.getInt("count")+1));
					}else {
						jsonObject1.addProperty("file_name", object.getString("file_name"));
						jsonObject1.addProperty("count", (object.getInt("count")));
					}
					recordArr.add(jsonObject1);
				}
			}
			if (!counted) {
				jsonObject.addProperty("file_name",file_name);
				jsonObject.addProperty("count", 1);
				recordArr.add(jsonObject);
			}
			jsonObject2.add("record", recordArr);
			// Converts the Gson tree into an org.json object, whose toString is the text written
			// below.
			JSONObject objectToWrite = new JSONObject(jsonObject2.toString());
			File file = new File(helpVideoFilePath, "played_help_video.txt");
			// Deleting first and recreating means the file holds only the new content. If writing
			// fails after the delete, the next read returns null and counting starts again from
			// this entry.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileWriter writer = new FileWriter(file);
			try {
				writer.append(objectToWrite.toString());
				writer.flush();
			} finally {
				writer.close();
			}
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (JSONException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or its text is not a JSON object. runCampaign then
	 * plays the video, and the save starts a fresh record. Lines are joined without separators,
	 * which JSON tolerates between tokens.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String filePathHelpVideo) {
		BufferedReader br = null;
		JSONObject jsonObject = null;
		try {
			String sCurrentLine;
			File file = new File(filePathHelpVideo, "played_help_video.txt");
			StringBuilder text = new StringBuilder();
			br = new BufferedReader(new FileReader(file));
			while ((sCurrentLine = br.readLine()) != null) {
				text.append(sCurrentLine);
			}
			jsonObject = new JSONObject(text.toString());
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return jsonObject;
	}
}
