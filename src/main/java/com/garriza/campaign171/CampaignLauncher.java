/*
 * Starts a campaign from a JSON response. runCampaign resets and refills the shared DataHolder,
 * parses the response into CampData, and then opens either the help video player or MainActivity.
 * The help video plays only when its file is on disk and its play count in played_help_video.txt,
 * under the help base directory, is below AppConsts.HELP_VIDEO_MAX_PLAY_COUNT. That file holds a
 * JSON object whose record array lists file_name and count pairs. readPlayedHelpVideoFileRecord
 * loads it, and saveRecordOfPlayingHelpVideo rewrites it with the count raised.
 */
package com.garriza.campaign171;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign171.model.CampData;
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

    public void runCampaign(String baseUri, JSONObject jsonResponse,
                            Context context, int publisher_id,
                            int bookPublisherId,
                            String help_baseUri,String appCotnentUri) {
        // Clearing before the input check means an early return leaves no data from an earlier
        // campaign behind.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp171Model(null);
        DataHolder.getInstance().setCampData(null);
        // A null response, or a null or empty base URI, starts nothing.
        if (jsonResponse == null || baseUri == null || baseUri.equals("")) return;
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(help_baseUri);
        DataHolder.getInstance().setAppContentURI(appCotnentUri);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolderResult.getInstance().setPublisher_id(publisher_id);
        DataHolderResult.getInstance().setCampId(jsonResponse.optInt("campaign_id"));
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        CampData campData = JSONParser.parseToArrayList(jsonResponse);
        if (campData == null) return;
        if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
            // help_baseUri and the name are joined with no separator, so base h/ and v.mp4 give
            // h/v.mp4.
            String help_video_uri = help_baseUri + campData.getHelp_video_uri();
            VideoHelp171Model videoHelp171Model = new VideoHelp171Model();
            videoHelp171Model.setMoviePath(help_video_uri);
            File f = new File(help_video_uri);
            // When the file is not found under its own name, a copy stored under the md5-based
            // name is renamed back, so the exists check further down can then succeed.
            if (!f.exists()) {
                String file_helpVideo_file = campData.getHelp_video_uri();
                //an mp4 help video is stored under its md5 name with a pdf extension
                String ext_file_name = campData.getHelp_video_uri();
                if (campData.getHelp_video_uri().contains(".mp4")) {
                    ext_file_name = CommonAndroidUtilities.md5(file_helpVideo_file) + ".pdf";
                }
                File storedFile = new File(help_baseUri + ext_file_name);
                if (storedFile.exists()) {
                    //rename to original file name
                    storedFile.renameTo(new File(help_baseUri + campData.getHelp_video_uri()));
                }
            }
            // A null record, from a missing or unreadable file, leaves isPlayed false, so the
            // video is shown.
            JSONObject jsonObjectRecord = readPlayedHelpVideoFileRecord(help_baseUri);
            boolean isPlayed = false;
            if (jsonObjectRecord != null) {
                try {
                    JSONArray jsonArrayRecord = jsonObjectRecord.getJSONArray("record");
                    for (int i = 0; i < jsonArrayRecord.length(); ++i) {
                        JSONObject jsonObject = jsonArrayRecord.getJSONObject(i);
                        // isPlayed turns true only when an entry names this file with a count at
                        // or above the maximum. A JSONException, for example from a missing record
                        // key, stops the scan with isPlayed still false.
                        if (jsonObject.getString("file_name").equals(campData.getHelp_video_uri()) && jsonObject.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                            isPlayed = true;
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // exists() asks the file system again, so a rename above that succeeded counts here.
            if (f.exists()) {

                // DataHolder keeps the campaign and the video model only on this path; the
                // MainActivity paths carry CampData in the Intent extra instead.
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp171Model(videoHelp171Model);
                if (isPlayed == false) {
                    // The count is saved before the player starts, so each launch that shows the
                    // video adds one.
                    saveRecordOfPlayingHelpVideo(jsonObjectRecord, campData.getHelp_video_uri(), help_baseUri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp171.class);
                    intent.putExtra("videoHelp171Model", videoHelp171Model);
                    context.startActivity(intent);
                } else {
                    if (campData != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }
                }

            } else {
                if (campData != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }
        } else {
            if (campData != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Builds a new record array with Gson, copying every entry and adding one to the count of each
     * entry whose name matches. If none matched, an entry with count 1 is appended. For example,
     * record [{a,2}] with file a becomes [{a,3}], and with file b becomes [{a,2},{b,1}]. The
     * result is converted to an org.json object and replaces the file. If the stored object has no
     * record array, the JSONException skips the write and the file stays as it was.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObjectRecord, String file_name, String baseUri) {
        JsonArray recordArray = new JsonArray();
        JsonObject recordElement = new JsonObject();
        boolean hasToUpdate = false;
        JsonObject record = new JsonObject();
        try {
            if (jsonObjectRecord != null) {

                JSONArray jsonArrayRecord = jsonObjectRecord.getJSONArray("record");
                for (int i = 0; i < jsonArrayRecord.length(); ++i) {
                    JSONObject jsonObject = jsonArrayRecord.getJSONObject(i);
                    JsonObject recordData = new JsonObject();
                    if (file_name.equals(jsonObject.getString("file_name"))) {
                        recordData.addProperty("file_name", jsonObject.getString("file_name"));
                        int count = jsonObject.getInt("count");
                        count++;
                        recordData.addProperty("count", Integer.valueOf(count));
                        recordArray.add(recordData);
                        hasToUpdate = true;
                    } else {
                        recordData.addProperty("file_name", jsonObject.getString("file_name"));
                        recordData.addProperty("count", jsonObject.getInt("count"));
                        recordArray.add(recordData);
                    }
                }
            }
            if (hasToUpdate == false) {
                recordElement.addProperty("file_name", file_name);
                recordElement.addProperty("count", Integer.valueOf(1));
                recordArray.add(recordElement);
            }
            record.add("record", recordArray);
            JSONObject jsonObjectRecord_Update = new JSONObject(record.toString());
            /*save Json Object to file*/
            // Creating file
            File myFile = new File(baseUri, "played_help_video.txt");
            // The old file is deleted and an empty one created before writing, so only the new
            // JSON remains in it.
            if (myFile.exists()) {
                myFile.delete();
            }
            myFile.createNewFile();
            FileWriter recordWriter = new FileWriter(myFile);
            try {
                recordWriter.append(jsonObjectRecord_Update.toString());
                recordWriter.flush();
            } finally {
                recordWriter.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins all lines without line breaks and parses them as one JSON object. A missing file, or
     * text that is not valid JSON, returns null.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String baseUri) {
        // This will reference one line at a time
        String line = null;
        BufferedReader bufferedReader = null;
        JSONObject jsonObject = null;
        File myFile = new File(baseUri, "played_help_video.txt");
        StringBuilder stringBuilder = new StringBuilder();
        try {

            // FileReader reads text files in the default encoding.
            FileReader fileReader = new FileReader(myFile);
            bufferedReader = new BufferedReader(fileReader);

            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            jsonObject = new JSONObject(stringBuilder.toString());


        } catch (IOException e) {
            // Error in reading file
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

}
