/*
 * Launches a campaign. runCampaign clears and refills the shared DataHolder and DataHolderResult
 * singletons, parses the campaign JSON into CampData through Parser, and then starts either the
 * help-video screen or MainActivity with the data as an extra. A help video plays only while its
 * play count is below AppConsts.HELP_VIDEO_MAX_PLAY_COUNT; that count is kept in
 * played_help_video.txt inside the help directory. readPlayedHelpVideoFileRecord loads the record,
 * and saveRecordOfPlayingHelpVideo rewrites it with the count raised before playback starts.
 */
package com.garriza.campaign109;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign109.model.CampData;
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
	public static final String CAMPDATA = "camp_data";
	public void runCampaign(String baseUri,String campaign_list_title,JSONObject campDataPara,Context sourceContext, int publisherId,int bookPublisherId,String help_base_uri,String appInterfaceRetrieverUri){
		// These four are reset before the argument check, so a rejected launch keeps nothing from
		// a previous run.
		DataHolder.getInstance().setHelpBaseUri(null);
		DataHolder.getInstance().setAppContentURI(null);
		DataHolder.getInstance().setVideoHelp109Model(null);
		DataHolder.getInstance().setCampData(null);
		// A null campaign JSON or an empty base URI ends the launch without starting any activity.
		if(campDataPara==null || baseUri==null || baseUri.equals("")){
			
			return;
		}
		DataHolder.getInstance().setBaseUri(baseUri);
		DataHolder.getInstance().setHelpBaseUri(help_base_uri);  
		DataHolder.getInstance().setAppContentURI(appInterfaceRetrieverUri);
		DataHolder.getInstance().setCampaign_list_title(campaign_list_title);
		DataHolder.getInstance().setPublisher_id(publisherId);
		DataHolderResult.getInstance().setPublisher_id(publisherId);
		DataHolderResult.getInstance().setCampId(campDataPara.optInt("campaign_id"));
		DataHolder.getInstance().setBookPublisherId(bookPublisherId);
		new Parser();
		// A null parse result ends the launch with no screen opened.
		CampData cData = Parser.parseToArrayList(campDataPara);
		if (cData == null)
			return;
		
		// Without a help video URI the campaign goes straight to MainActivity.
		if(cData.getHelp_video_uri()==null || cData.getHelp_video_uri().equals("")){
			if(cData!=null){
				Intent oneIntent = new Intent(sourceContext, MainActivity.class);
				oneIntent.putExtra(CAMPDATA, cData);
				sourceContext.startActivity(oneIntent);
			}
			return;
		}
		
		// Plain string concatenation, so help_base_uri must end with a path separator, for example
		// "/files/help/" + "intro.mp4".
		String fullMoviePath=help_base_uri+cData.getHelp_video_uri();
		VideoHelp109Model videoHelp109Model = new VideoHelp109Model();
		videoHelp109Model.setMoviePath(fullMoviePath);
		
		File f=new File(fullMoviePath);
		if(!f.exists()){
			// the video may be stored under an md5-based ".pdf" name; restore its real name
			String temp_cdn_uri=cData.getHelp_video_uri();
			if(cData.getHelp_video_uri().contains(".mp4"))
			{
				temp_cdn_uri=CommonAndroidUtilities.md5(temp_cdn_uri)+".pdf";
			}
			File enc_file=new File(help_base_uri+temp_cdn_uri);
			if(enc_file.exists()){
				enc_file.renameTo(new File(help_base_uri+cData.getHelp_video_uri()));
			}
		}
		
		// This is null when the record file is missing or is not valid JSON, and the video then
		// counts as never played.
		JSONObject recordFileObject = readPlayedHelpVideoFileRecord(help_base_uri);
		boolean toPlayVideoHelp=true;
		
		if(recordFileObject!=null){
			JSONArray jsonArray;
			try {
				// A missing "record" key or field throws JSONException, which is caught below and
				// leaves toPlayVideoHelp true.
				jsonArray = recordFileObject.getJSONArray("record");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String rec=jsonObject.getString("file_name");
					// the help video is shown at most three times
					if (rec.equals(cData.getHelp_video_uri())) {
						if (jsonObject.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
							toPlayVideoHelp=false;
							break;
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		
		// exists() checks the disk again, so a rename done above counts as the file being present.
		if (f.exists()) {
			// Campaign data and the video model reach DataHolder only on this branch; the other
			// paths leave them null from the reset above.
			DataHolder.getInstance().setCampData(cData);
			DataHolder.getInstance().setVideoHelp109Model(videoHelp109Model);
			if (toPlayVideoHelp) {
				// The record is saved before the activity starts, so a first play writes count 1.
				saveRecordOfPlayingHelpVideo(recordFileObject, cData.getHelp_video_uri(), help_base_uri);
				Intent oneIntent = new Intent(sourceContext,FullscreenPlaybackHelp109.class);
				oneIntent.putExtra("videoHelp109Model", videoHelp109Model);
				sourceContext.startActivity(oneIntent);
			} else {
				if(cData!=null){
					Intent oneIntent = new Intent(sourceContext, MainActivity.class);
					oneIntent.putExtra(CAMPDATA, cData);
					sourceContext.startActivity(oneIntent);
				}
			}
		} else {
			if(cData!=null){
				Intent oneIntent = new Intent(sourceContext, MainActivity.class);
				oneIntent.putExtra(CAMPDATA, cData);
				sourceContext.startActivity(oneIntent);
			}
		}
	}

	/**
	 * Rebuilds the record array. Every entry is copied, each entry whose file_name matches gets
	 * its count plus one, and if none matched a new entry with count 1 is appended. For example,
	 * [{a,2}] with "a" becomes [{a,3}], and with "b" becomes [{a,2},{b,1}].
	 */
	public void saveRecordOfPlayingHelpVideo(JSONObject jsonRecordObject,
			String help_file_name, String strPath) {

		JsonArray jsonArrayRecord = new JsonArray();
		JsonObject jsonRecordObjectWrite;
		JsonObject jsonObject;
		boolean isUpdate = false;
		try {
			if (jsonRecordObject != null) { 
				JSONArray jsonArray = jsonRecordObject.getJSONArray("record");
				for (int i = 0; i < jsonArray.length(); i++) {

					JSONObject jsonObj = jsonArray.getJSONObject(i);
					jsonRecordObjectWrite = new JsonObject();
					if (help_file_name.equals(jsonObj.getString("file_name"))) {
						jsonRecordObjectWrite.addProperty("file_name",
								jsonObj.getString("file_name"));
						jsonRecordObjectWrite.addProperty("count",
								jsonObj.getInt("count") + 1);
						isUpdate = true;
					} else {
						jsonRecordObjectWrite.addProperty("file_name",
								jsonObj.getString("file_name"));
						jsonRecordObjectWrite.addProperty("count",
								jsonObj.getInt("count"));
					}
					jsonArrayRecord.add(jsonRecordObjectWrite);
				}
			}
			if (isUpdate == false) {
				jsonObject = new JsonObject();
				jsonObject.addProperty("file_name", help_file_name);
				jsonObject.addProperty("count", 1);
				jsonArrayRecord.add(jsonObject);
			}
			jsonObject = new JsonObject();
			jsonObject.add("record", jsonArrayRecord);
			JSONObject jsonObjectWrite = new JSONObject(jsonObject.toString());
			File recordFile = new File(strPath,
					"played_help_video.txt");
			// The old file is deleted and an empty one created before writing, so the result holds
			// only the new JSON.
			if (recordFile.exists()) {
				recordFile.delete();
			}
			recordFile.createNewFile();
			FileWriter fileWriter = new FileWriter(recordFile);
			try {
				fileWriter.append(jsonObjectWrite.toString());
				fileWriter.flush();
			} finally {
				fileWriter.close();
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
	 * Reads played_help_video.txt from strPath, joining its lines without newlines, and parses the
	 * result. It returns null if the file can't be read or isn't valid JSON.
	 */
	public static JSONObject readPlayedHelpVideoFileRecord(String strPath) {
		BufferedReader br = null;
		JSONObject jsonObject = null;
		File file = new File(strPath, "played_help_video.txt");
		StringBuilder text = new StringBuilder();
		try {
			br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
			}
			jsonObject = new JSONObject(text.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
}
