/*
 * Launches a campaign screen, first showing a help video when one is configured, present on disk
 * and not yet played too often. runCampaign resets the shared DataHolder singleton, stores the
 * paths and publisher id, and parses the campaign JSON. It then starts either the fullscreen help
 * video activity or MainCampaign1140Activity. Play counts are kept in played_help_video.txt under
 * the help video folder: readPlayedHelpVideoFileRecord loads it before the limit check, and
 * saveRecordOfPlayingHelpVideo rewrites it each time the video is launched.
 */
package com.garriza.campaign1140;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign1140.global.DataHolder;
import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.VideoHelp1140Model;
import com.garriza.campaign1140.parser.Parser;
import com.garriza.campaign1140.view.activity.MainCampaign1140Activity;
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
     * Intent extra key under which the parsed CampData is passed to MainCampaign1140Activity.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * Nothing is started when campdata is null, when campRawDataPath is null or empty, or when
     * parsing returns null; the DataHolder fields cleared at the start then stay null.
     * helpVideoBasePath is joined to file names by plain concatenation, so it must end with a path
     * separator.
     */
    public void runCampaign(String campRawDataPath, JSONObject campdata, Context activityObj, int bookPublisherId, String helpVideoBasePath, String main_uri) {

        // Cleared first so the activities of this campaign do not see values left by an earlier
        // one; the base URI and publisher id are only overwritten, never cleared.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp1140Model(null);
        DataHolder.getInstance().setCampData(null);

        if (campdata != null) {
            if (campRawDataPath != null && !campRawDataPath.equals("")) {
                DataHolder.getInstance().setBaseUri(campRawDataPath);
                DataHolder.getInstance().setHelpBaseUri(helpVideoBasePath);
                DataHolder.getInstance().setAppContentURI(main_uri);
                DataHolder.getInstance().setBookPublisherId(bookPublisherId);
                CampData camp_data = Parser.parseToArrayList(campdata);
                if (camp_data == null)
                    return;

                if(camp_data.getHelp_video_uri()!=null && !camp_data.getHelp_video_uri().equals("")){

                    // Example: base "/x/help/" and URI "intro.mp4" give "/x/help/intro.mp4".
                    String help_video_path = helpVideoBasePath + camp_data.getHelp_video_uri();
                    VideoHelp1140Model videoHelp1140Model=new VideoHelp1140Model();
                    videoHelp1140Model.setMoviePath(help_video_path);
                    boolean isHelpVideoExist = false;
                    File helpVideoFile=new File(help_video_path);
                    isHelpVideoExist=helpVideoFile.exists();

                    // When the video is missing, a stored copy may sit under another name. For
                    // names containing ".mp4" that name is CommonAndroidUtilities.md5 of the
                    // original plus ".pdf"; otherwise it is the original name, which was just
                    // found missing. Renaming restores the expected path, and the result of
                    // renameTo is ignored.
                    if(!isHelpVideoExist){

                        String fname = camp_data.getHelp_video_uri();

                        if(camp_data.getHelp_video_uri().contains(".mp4")){

                            fname = CommonAndroidUtilities.md5(fname) + ".pdf";

                        }

                        File renameFile = new File(helpVideoBasePath+fname);

                        if(renameFile.exists()){

                            File destFile = new File(helpVideoBasePath+camp_data.getHelp_video_uri());
                            renameFile.renameTo(destFile);
                        }
                    }
                    // A null record (file missing or unreadable) leaves isPlay true, so the video
                    // plays and a new record is started.
                    JSONObject playedHelpVideoFileRecord=readPlayedHelpVideoFileRecord(helpVideoBasePath);
                    boolean isPlay=true;
                    if(playedHelpVideoFileRecord!=null){
                        try {
                            JSONArray jsonArray=playedHelpVideoFileRecord.getJSONArray("record");
                            for(int k=0;k<jsonArray.length();k++){
                                JSONObject jsonObject=jsonArray.getJSONObject(k);
                                // Only the entry for this video counts, and the loop stops early
                                // only when that entry has reached the limit: for example, a
                                // stored count of 2 against a limit of 2 skips the video. A
                                // malformed record throws JSONException, which is logged and
                                // leaves isPlay as set so far.
                                if(jsonObject.getString("file_name").equals(camp_data.getHelp_video_uri())){
                                    int count=jsonObject.getInt("count");

                                    if(count >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT){
                                        isPlay = false;
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // exists is checked again because the rename above may have created the file;
                    // DataHolder receives the camp data and video model only on this path.
                    if(helpVideoFile.exists()) {
                        DataHolder.getInstance().setCampData(camp_data);
                        DataHolder.getInstance().setVideoHelp1140Model(videoHelp1140Model);
                        if(isPlay) {
                            // The play is recorded before the activity starts, so the count grows
                            // by one for each launch, not for each full viewing.
                            saveRecordOfPlayingHelpVideo(playedHelpVideoFileRecord, camp_data.getHelp_video_uri(), helpVideoBasePath);
                            Intent helpVideoIntent = new Intent(activityObj, FullscreenPlaybackHelp1140.class);
                            helpVideoIntent.putExtra("videoHelp1140Model", videoHelp1140Model);
                            activityObj.startActivity(helpVideoIntent);
                        }
                        else{
                            if (camp_data != null) {
                                Intent campaignIntent = new Intent(activityObj, MainCampaign1140Activity.class);
                                campaignIntent.putExtra(CAMPDATA, camp_data);
                                activityObj.startActivity(campaignIntent);
                            }
                        }
                    }
                    else{
                        if (camp_data != null) {
                            Intent campaignIntent = new Intent(activityObj, MainCampaign1140Activity.class);
                            campaignIntent.putExtra(CAMPDATA, camp_data);
                            activityObj.startActivity(campaignIntent);
                        }
                    }
                }
                else {
                    if (camp_data != null) {
                        Intent campaignIntent = new Intent(activityObj, MainCampaign1140Activity.class);
                        campaignIntent.putExtra(CAMPDATA, camp_data);
                        activityObj.startActivity(campaignIntent);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole record and replaces the file. Each stored entry is copied, the one
     * matching helpVideoFilename has its count raised by one, and a new entry with count 1 is
     * appended if none matched. Example: {"record":[{"file_name":"a.mp4","count":2}]} with "a.mp4"
     * is written back with count 3. A record lacking the "record" array throws JSONException, and
     * then nothing is written.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject,
                                                    String helpVideoFilename, String helpVideoBasePath) {
        boolean fileNameExist=false;
        JsonArray jsonArray = new JsonArray();
        JsonObject singleNotePlayedRecord = new JsonObject();

        try {
            JsonObject jsonObjRecord = new JsonObject();
            if(jsonObject!=null) {
                JSONArray jsonArray1 = jsonObject.getJSONArray("record");

                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject temp = jsonArray1.getJSONObject(i);
                    JsonObject tempJsonObj = new JsonObject();
                    if (helpVideoFilename.equals(temp.getString("file_name"))) {
                        fileNameExist=true;
                        tempJsonObj.addProperty("file_name", temp.getString("file_name"));
                        tempJsonObj.addProperty("count", temp.getInt("count")+1);
                    }
                    else {
                        tempJsonObj.addProperty("file_name", temp.getString("file_name"));
                        tempJsonObj.addProperty("count", temp.getInt("count"));
                    }
                    jsonArray.add(tempJsonObj);
                }
            }

            if(!fileNameExist){
                singleNotePlayedRecord.addProperty("file_name", helpVideoFilename);
                singleNotePlayedRecord.addProperty("count", 1);
                jsonArray.add(singleNotePlayedRecord);
            }

            jsonObjRecord.add("record",jsonArray);
            // The record is built with Gson, then reparsed as an org.json object, whose compact
            // text is what gets written.
            JSONObject jsonObject1 =new JSONObject(jsonObjRecord.toString());

            File file = new File(helpVideoBasePath , "played_help_video.txt");
            // Deleting and recreating the file discards the old record before the new one is
            // written; if writing fails partway, the earlier counts are lost.
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.append(jsonObject1.toString());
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
     * Returns null when the file does not exist (FileNotFoundException is an IOException) or does
     * not hold a JSON object. Lines are joined without separators, and JSON parsing does not need
     * them.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpVideoBasePath) {
        File file = new File(helpVideoBasePath, "played_help_video.txt");
        BufferedReader input = null;
        StringBuilder buffer = new StringBuilder();
        JSONObject fileDataObj = null;
        try {

            input = new BufferedReader(new FileReader(file));

            String line;
            while ((line = input.readLine()) != null) {
                buffer.append(line);
            }
            fileDataObj = new JSONObject(buffer.toString());

        } catch (IOException | JSONException e) {

            e.printStackTrace();

        } finally {

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileDataObj;
    }
}
