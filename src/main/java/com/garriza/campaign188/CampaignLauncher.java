/*
 * Starts a campaign from a base URI and JSON data. It first clears, then fills, the shared
 * DataHolder singleton, parses the data into a CampData, and opens either the full-screen help
 * video or MainActivity. The help video is shown only if its file exists under the audio content
 * path and the play record, played_help_video.txt in that same directory, gives it fewer than
 * HELP_VIDEO_MAX_PLAY_COUNT plays. Each showing rewrites that record with the count raised by one.
 * In every other case MainActivity starts with the campaign's heading audio set.
 */
package com.garriza.campaign188;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign188.model.CampData;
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
     * Returns without starting any screen if Data is null, Uri is null or empty, or parsing yields
     * null. audioContentUri is joined to file names by plain concatenation, so it needs a trailing
     * separator to name files inside that directory.
     */
    public void runCampaign(String Uri, JSONObject Data, Context context, int publisher_id, String audioContentUri, String appFileContentUri) {

        // These four are cleared before the input checks so that a rejected call leaves none of
        // them from an earlier campaign; baseUri and the publisher id are not cleared.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);

        DataHolder.getInstance().setVideoHelp188Model(null);
        DataHolder.getInstance().setCampData(null);
        if (Data == null || Uri == null || Uri.equals(""))
            return;
        else {
            DataHolder.getInstance().setBaseUri(Uri);

            DataHolder.getInstance().setHelpBaseUri(audioContentUri);
            DataHolder.getInstance().setAppContentURI(appFileContentUri);

            DataHolder.getInstance().setBookPublisherId(publisher_id);
            CampData campData = JSONParser.parseToArraylist(Data);
            if (campData == null)
                return;


            if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
                // For example, a content path "/content/" and a help video "intro.mp4" give
                // "/content/intro.mp4".
                String moviePath = audioContentUri + campData.getHelp_video_uri();
                VideoHelp188Model videoHelp188Model = new VideoHelp188Model();
                videoHelp188Model.setMoviePath(moviePath);
                File videoFile = new File(moviePath);
                // When the video is missing, a copy stored under the name's md5 (from
                // CommonAndroidUtilities) plus ".pdf" is renamed to the video name. For names
                // without ".mp4", the candidate is the missing video path itself, so nothing is
                // renamed.
                if (!videoFile.exists()) {
                    String help_file_path = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        help_file_path = CommonAndroidUtilities.md5(help_file_path) + ".pdf";
                    }
                    File pdf_file = new File(audioContentUri + help_file_path);
                    if (pdf_file.exists()) {
                        pdf_file.renameTo(new File(audioContentUri + campData.getHelp_video_uri()));
                    }
                }
                // Defaults to showing the video, so a missing or unparsable record file, or one
                // with no entry for this name, allows playback.
                boolean watchHelpVideo = true;
                JSONObject help_video_record = CampaignLauncher.readPlayedHelpVideoFileRecord(audioContentUri);
                if (help_video_record != null) {
                    try {
                        JSONArray array = help_video_record.getJSONArray("record");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            if (object.getString("file_name").equals(campData.getHelp_video_uri())) {
                                // Playback stops once the stored count reaches the limit. If the
                                // limit were 3, counts 0 to 2 would still play the video and a
                                // count of 3 would not.
                                if (object.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                    watchHelpVideo = false;
                                    break;
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                // Checked again after the rename attempt, since exists() reads the disk on each
                // call and the renamed file now sits at this path.
                if (videoFile.exists()) {
                    DataHolder.getInstance().setCampData(campData);
                    DataHolder.getInstance().setVideoHelp188Model(videoHelp188Model);
                    if (watchHelpVideo) {
                        // The count is raised before the activity starts, so each launch counts as
                        // a play however long it is watched.
                        saveRecordOfPlayingHelpVideo(help_video_record, campData.getHelp_video_uri(), audioContentUri);
                        Intent i = new Intent(context, FullscreenPlaybackHelp188.class);
                        i.putExtra("videoHelp188Model", videoHelp188Model);
                        context.startActivity(i);
                    } else {
                        if (campData == null)
                            return;
                        DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                        final Intent intent = new Intent(context, MainActivity.class);
                        DataHolder.getInstance().setCampData(campData);
                        context.startActivity(intent);
                    }
                } else {
                    if (campData == null)
                        return;
                    DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                    final Intent intent = new Intent(context, MainActivity.class);
                    DataHolder.getInstance().setCampData(campData);
                    context.startActivity(intent);
                }

            } else {
                if (campData == null)
                    return;
                DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                final Intent intent = new Intent(context, MainActivity.class);
                DataHolder.getInstance().setCampData(campData);
                context.startActivity(intent);
            }

        }
    }

    /**
     * Rebuilds the whole record from the previous JSONObject. It adds one to each entry whose
     * file_name matches, or appends a new entry with count 1 if none matches, then rewrites the
     * file. Example: record [{a,2}] with fileName b gives [{a,2},{b,1}], while fileName a gives
     * [{a,3}]. A null jsonObject starts a new record. Exceptions are only printed.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String fileName, String audioContentUri) {
        JsonArray jsonArray = new JsonArray();
        JsonObject recordObject = new JsonObject();
        JsonObject jsonObjectPlayedHelpVideoFile_Main = new JsonObject();
        try {
            boolean recordFoundforHelp = false;
            if (jsonObject != null) {
                JSONArray array = jsonObject.getJSONArray("record");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject1 = array.getJSONObject(i);
                    JsonObject jsonObject11 = new JsonObject();
                    if (fileName.equals(jsonObject1.getString("file_name"))) {
                        recordFoundforHelp = true;
                        jsonObject11.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject11.addProperty("count", jsonObject1.getInt("count") + 1);
                    } else {
                        jsonObject11.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject11.addProperty("count", jsonObject1.getInt("count"));
                    }
                    jsonArray.add(jsonObject11);
                }

            }
            if (!recordFoundforHelp) {
                recordObject.addProperty("file_name", fileName);
                recordObject.addProperty("count", 1);
                jsonArray.add(recordObject);
            }
            jsonObjectPlayedHelpVideoFile_Main.add("record", jsonArray);
            JSONObject newObject = new JSONObject(jsonObjectPlayedHelpVideoFile_Main.toString());
            File file = new File(audioContentUri, "played_help_video.txt");
            if (file.exists())
                file.delete();
            file.createNewFile();
            // FileWriter without the append flag writes from the start, so the file ends up
            // holding only this record.
            FileWriter fw = new FileWriter(file);
            try {
                fw.append(newObject.toString());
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
     * Joins all lines without separators and parses the result as one JSON object. It returns null
     * if the file cannot be opened, and also if reading or parsing fails, since jsonObject then
     * stays null.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String path) {
        File file = new File(path, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        JSONObject jsonObject = null;
        try {
            br = new BufferedReader(new FileReader(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        String line;
        try {
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

}
