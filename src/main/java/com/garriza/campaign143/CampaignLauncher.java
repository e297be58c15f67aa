/*
 * Starts a campaign. It resets the shared DataHolder state, stores the base, help and content
 * paths there, parses the exercises JSON into a CampaignContent, and opens either a help video
 * player or MainActivity. Whether the help video plays depends on a per-video play count kept in
 * played_help_video.txt inside the help folder. readPlayedHelpVideoFileRecord loads that count and
 * saveRecordOfPlayingHelpVideo rewrites it raised by one. The file holds one object whose "record"
 * array contains {"file_name", "count"} entries.
 */
package com.garriza.campaign143;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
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
	public static final String CAMPDATA="camp_data";
	public void runCampaign(String baseUri, JSONObject exercises, Context context, int publisherID, String helpFolderpath, String appContentPath) {
		// Help, content, video and campaign state are cleared first, so a call with null exercises
		// or an empty base URI leaves them null and starts no activity.
		DataHolder.getInstance().setHelpBaseUri(null);
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp143Model(null);
		DataHolder.getInstance().setCampData(null);
		if(exercises != null && baseUri != null && !baseUri.equals("")) {
			CampaignContent camData;
			// The base URI is stored before parsing because the path setters of Answers and
			// Exercise read it from DataHolder whenever they are called.
			DataHolder.getInstance().setBaseUri(baseUri);
			DataHolder.getInstance().setHelpBaseUri(helpFolderpath);
			DataHolder.getInstance().setAppContentURI(appContentPath);
			DataHolder.getInstance().setBookPublisherId(publisherID);
			camData = JSONParser.parseCampaignContent(exercises);
			if(camData != null && camData.getHelp_video_uri() != null && !camData.getHelp_video_uri().equals("")) {
				String videoAbsUri = helpFolderpath + camData.getHelp_video_uri();
				boolean playHelpVideo = true;
				VideoHelp143Model videoHelp143Model =new VideoHelp143Model();
				videoHelp143Model.setMoviePath(videoAbsUri);
				File videoFile = new File(videoAbsUri);
				if(!videoFile.exists()) {
					//if the video file is missing, look for it under its md5-hashed ".pdf" name and rename it back
					String videoName = camData.getHelp_video_uri();
					// Only names containing ".mp4" are hashed; any other name is looked up
					// unchanged.
					if(camData.getHelp_video_uri().contains(".mp4")) {
						videoName = CommonAndroidUtilities.md5(videoName) + ".pdf";
					}
					File encryptedVideoFile =  new File(helpFolderpath + videoName);
					if(encryptedVideoFile.exists()) {
						encryptedVideoFile.renameTo(new File(helpFolderpath + camData.getHelp_video_uri()));
					}
				}
				JSONObject recordsObj = readPlayedHelpVideoFileRecord(helpFolderpath);
				if(recordsObj != null) {
					try {
						JSONArray records = recordsObj.getJSONArray("record");
						// Playback is skipped once the matching record's count reaches
						// AppConsts.HELP_VIDEO_MAX_PLAY_COUNT; a JSON error stops the scan and
						// leaves playback on.
						for(int i=0; i<records.length(); i++) {
							JSONObject record = records.getJSONObject(i);
							if(record.getString("file_name").equals(camData.getHelp_video_uri())) {
								if(record.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
									playHelpVideo = false;
									break;
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// exists() checks the disk again, so a file restored by the rename above counts as
				// present. Campaign data and the video model go into DataHolder only on this
				// branch.
				if(videoFile.exists()) {
					DataHolder.getInstance().setCampData(camData);
					DataHolder.getInstance().setVideoHelp143Model(videoHelp143Model);
					if(playHelpVideo) {
						// The count is saved before the player starts, so a video counts as played
						// as soon as it is launched; only the help player activity is opened here.
						saveRecordOfPlayingHelpVideo(recordsObj, camData.getHelp_video_uri(), helpFolderpath);
						Intent intent = new Intent(context, FullscreenPlaybackHelp143.class);
						intent.putExtra("videoHelp143Model", videoHelp143Model);
						context.startActivity(intent);
					}else {
						if(camData != null) {
							Intent intent = new Intent(context, MainActivity.class);
							intent.putExtra(CAMPDATA, camData);
							context.startActivity(intent);
						}
					}
				}else {
					if(camData != null) {
						Intent intent = new Intent(context, MainActivity.class);
						intent.putExtra(CAMPDATA, camData);
						context.startActivity(intent);
					}
				}

			}else {
				if(camData != null) {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra(CAMPDATA, camData);
					context.startActivity(intent);
				}
			}
		}
	}
	/**
	 * Rebuilds every record with Gson tree types, adding one to the count whose file_name equals
	 * helpVideoURI, or appending a new entry with count 1 when none matches or recordsObj is null.
	 * Example: records [{a,2}] with "b" give [{a,2},{b,1}]; with "a" they give [{a,3}]. The result
	 * is converted to org.json and replaces the file; JSON and I/O errors are only printed.
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject recordsObj, String helpVideoURI, String helpFolderpath) {
		JsonArray finalRecord = new JsonArray();
		JsonObject record1 = new JsonObject();
		JsonObject recordObj = new JsonObject();
		boolean isFound = false;
		try {
			if(recordsObj != null) {
				JSONArray records = recordsObj.getJSONArray("record");
				for(int i=0; i<records.length(); i++) {
					JSONObject record = records.getJSONObject(i);
					JsonObject recordMod = new JsonObject();
					if(helpVideoURI.equals(record.getString("file_name"))) {
						isFound=true;
						recordMod.addProperty("file_name", record.getString("file_name"));
						recordMod.addProperty("count", record.getInt("count") + 1);
						finalRecord.add(recordMod);
					} else {
						recordMod.addProperty("file_name", record.getString("file_name"));
						recordMod.addProperty("count", record.getInt("count"));
						finalRecord.add(recordMod);
					}
				}
			}
			if(!isFound) {
				record1.addProperty("file_name", helpVideoURI);
				record1.addProperty("count", 1);
				finalRecord.add(record1);
			}
			recordObj.add("record", finalRecord);
			JSONObject recordObj1 = new JSONObject(recordObj.toString());
			File filepath = new File(helpFolderpath, "played_help_video.txt");
			if(filepath.exists()) {
				filepath.delete();
			}
			filepath.createNewFile();
			FileWriter fw = new FileWriter(filepath);
			try {
				fw.append(recordObj1.toString());
				fw.flush();
			} finally {
				fw.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Joins the file's lines without separators and parses them as one JSON object; a missing
	 * file, a read error or invalid JSON returns null, which runCampaign treats as no recorded
	 * plays.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String filepath) {
		File file = new File(filepath, "played_help_video.txt");
		StringBuilder text = new StringBuilder();
		JSONObject json_obj = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			json_obj = new JSONObject(text.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}finally{
			if(br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return json_obj;
	}
}
