/*
 * Starts a campaign from its parsed JSON and decides whether to show a help video first or go
 * straight to MainActivity. runCampaign clears shared DataHolder entries, stores the base paths
 * and parses the campaign. When a help video is named, it looks for the file on disk. A JSON
 * record file, played_help_video.txt in the help folder, counts how often each help video was
 * shown: runCampaign compares that count with AppConsts.HELP_VIDEO_MAX_PLAY_COUNT, and
 * saveRecordOfPlayingHelpVideo rewrites the file before playback starts.
 */
package com.garriza.campaign114;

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

	/**
	 * Intent extra key under which the parsed CampaignContent is handed to MainActivity.
	 */
	static final String CAMPDATA = "camp_data";

	public void runCampaign(String baseUri, JSONObject json, Context context,
			int bookPublisherId, String helpBaseUri, String appContentUri) {
		// These four entries are cleared on every call, so a null or empty input still leaves no
		// help paths or campaign from an earlier run behind. The base URI and publisher id are
		// only overwritten further down.
		DataHolder.getInstance().setHelpBaseUri(null);
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp114Model(null);
		DataHolder.getInstance().setCampData(null);
		if (json == null || baseUri == null || baseUri.equals("")) {
			// no action required
		} else {
			// ChapterContent's media setters resolve relative paths against this base URI by
			// calling endsWith on it, so it must be in DataHolder before any of them run.
			DataHolder.getInstance().setBaseUri(baseUri);
			DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
			DataHolder.getInstance().setAppContentURI(appContentUri);
			DataHolder.getInstance().setBookPublisherId(bookPublisherId);
			CampaignContent camp = JSONParser.parseCampaignContent(json);
			if (camp == null)
				return;
			if (camp.getHelp_video_uri() == null
					|| camp.getHelp_video_uri().equals("")) {
				if (camp != null) {
					Intent mainActivityIntent = new Intent(context,
							MainActivity.class);
					mainActivityIntent.putExtra(CAMPDATA, camp);
					context.startActivity(mainActivityIntent);
				}
				return;
			}
			// Joined without a separator, so helpBaseUri must already end with one.
			String videoHelpMoviePath = helpBaseUri + camp.getHelp_video_uri();
			VideoHelp114Model videoHelp114Model = new VideoHelp114Model();
			videoHelp114Model.setMoviePath(videoHelpMoviePath);
			File helpVideoFile = new File(videoHelpMoviePath);
			if (!helpVideoFile.exists()) {
				// an .mp4 help video may be stored under its md5 name with a .pdf extension
				String uri = camp.getHelp_video_uri();
				String helpVideoEncriptedFileName = camp.getHelp_video_uri();
				if (camp.getHelp_video_uri().contains(".mp4"))
					helpVideoEncriptedFileName = CommonAndroidUtilities
							.md5(uri) + ".pdf";
				File encripetFile = new File(helpBaseUri
						+ helpVideoEncriptedFileName);
				if (encripetFile.exists()) {
					encripetFile.renameTo(new File(helpBaseUri
							+ camp.getHelp_video_uri()));
				}

			}
			// Null when the record file is missing or unreadable; in that case the video counts as
			// never played and isPlaythisHelpVideo stays true.
			JSONObject jsonObject = readPlayedHelpVideoFileRecord(helpBaseUri);
			JSONArray responseArray;
			boolean isPlaythisHelpVideo = true;
			if (jsonObject != null) {
				try {
					responseArray = jsonObject.getJSONArray("record");
					for (int i = 0; i < responseArray.length(); i++) {
						JSONObject obj = responseArray.getJSONObject(i);
						// stop showing the help video once it has been played three times
						if (obj.getString("file_name").equals(
								camp.getHelp_video_uri())) {
							if (obj.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
								isPlaythisHelpVideo = false;
								break;
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// exists() checks the disk again, so a file just renamed into place above is found
			// here.
			if (helpVideoFile.exists()) {
				// On this path the campaign goes to DataHolder, since the playback intent carries
				// only the help video model.
				DataHolder.getInstance().setCampData(camp);
				DataHolder.getInstance().setVideoHelp114Model(
						videoHelp114Model);
				if (isPlaythisHelpVideo) {
					// The count is raised before playback starts, so each launch that shows the
					// video counts once, whether or not it is watched to the end.
					saveRecordOfPlayingHelpVideo(jsonObject,
							camp.getHelp_video_uri(), helpBaseUri);
					Intent fullscreenPlaybackIntent = new Intent(context,
							FullscreenPlaybackHelp114.class);
					fullscreenPlaybackIntent.putExtra("videoHelp114Model",
							videoHelp114Model);
					context.startActivity(fullscreenPlaybackIntent);
				} else {
					if (camp != null) {
						Intent mainActivityIntent = new Intent(context,
								MainActivity.class);
						mainActivityIntent.putExtra(CAMPDATA, camp);
						context.startActivity(mainActivityIntent);
					}
				}
			} else {
				if (camp != null) {
					Intent mainActivityIntent = new Intent(context,
							MainActivity.class);
					mainActivityIntent.putExtra(CAMPDATA, camp);
					context.startActivity(mainActivityIntent);
				}
			}

		}

	}

	/**
	 * Rebuilds the whole record from jsonObject. It adds one to the entry whose file_name equals
	 * URI, or appends a new entry with count 1 when none matches, then overwrites
	 * played_help_video.txt in baseUrl. For example, {"file_name":"a.mp4","count":1} becomes count
	 * 2 for URI "a.mp4". URI "b.mp4" keeps that entry and appends {"file_name":"b.mp4","count":1}.
	 * JSON and IO failures are only printed.
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String URI,
			String baseUrl) {
		int isRecordUpdated = 0;
		JsonArray jsonArray = new JsonArray();
		JsonObject jsonElement = new JsonObject();
		JsonObject jobject = new JsonObject();
		try {
			if (jsonObject != null) {

				JSONArray responseArray = jsonObject.getJSONArray("record");
				for (int i = 0; i < responseArray.length(); i++) {
					JSONObject obj = responseArray.getJSONObject(i);
					JsonObject jsonObject2 = new JsonObject();
					if (URI.equals(obj.getString("file_name"))) {
						jsonObject2.addProperty("file_name",
								obj.getString("file_name"));
						jsonObject2
								.addProperty("count", obj.getInt("count") + 1);
						isRecordUpdated = 1;
					} else {
						jsonObject2.addProperty("file_name",
								obj.getString("file_name"));
						jsonObject2.addProperty("count", obj.getInt("count"));
					}
					jsonArray.add(jsonObject2);
				}

			}
			if (isRecordUpdated == 0) {

				jsonElement.addProperty("file_name", URI);
				jsonElement.addProperty("count", 1);
				jsonArray.add(jsonElement);

			}

			jobject.add("record", jsonArray);
			JSONObject result = new JSONObject(jobject.toString());

			// The old file is deleted and recreated, so the write starts from an empty file rather
			// than appending to the earlier record.
			File file = new File(baseUrl, "played_help_video" + ".txt");
			if (file.exists())
				file.delete();
			file.createNewFile();
			FileWriter fw = new FileWriter(file);
			try {
				fw.append(result.toString());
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
	 * Reads played_help_video.txt from baseUrl, joining its lines without separators, and parses
	 * the text as one JSON object. A missing file or invalid JSON is printed and yields null.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String baseUrl) {

		BufferedReader reader = null;
		File file;
		StringBuilder sb = null;
		JSONObject result = null;
		try {
			file = new File(baseUrl, "played_help_video" + ".txt");
			sb = new StringBuilder();
			reader = new BufferedReader(
					new FileReader(file));
			String input;
			while ((input = reader.readLine()) != null) {

				sb.append(input);
			}
			result = new JSONObject(sb.toString());
		} catch (IOException | JSONException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

}
