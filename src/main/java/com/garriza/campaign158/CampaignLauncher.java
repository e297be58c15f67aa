/*
 * Starts a campaign from its JSON. It stores the launch parameters in the DataHolder and
 * DataHolderResult singletons, parses the campaign into a CampData, then opens either a fullscreen
 * help video or MainActivity. The help video opens only when its file exists under the help video
 * path and the play count for that file in played_help_video.txt is below
 * AppConsts.HELP_VIDEO_MAX_PLAY_COUNT. readPlayedHelpVideoFileRecord loads that count file, and
 * saveRecordOfPlayingHelpVideo rewrites it with the count raised, so each launch of the video is
 * counted before its activity starts.
 */
package com.garriza.campaign158;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign158.model.CampData;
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
     * Intent extra key under which the parsed CampData is passed to MainActivity.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * The video file path is built by plain string concatenation of help_video_path and the file
     * name, so help_video_path must end with a path separator.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id, int book_id, String help_video_path, String app_content_uri) {
        // These four fields are cleared first so that an early return below leaves no help path,
        // video model or campaign from an earlier run in DataHolder; baseUri is not cleared and
        // keeps its previous value in that case.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp158Model(null);
        DataHolder.getInstance().setCampData(null);
        if(jsonObject == null || baseUri == null || baseUri.equals("")){
            return;
        }else {
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(help_video_path);
            DataHolder.getInstance().setAppContentURI(app_content_uri);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            DataHolderResult.getInstance().setPublisher_id(publisher_id);
            // optInt yields 0 when campaign_id is absent or not numeric.
            DataHolderResult.getInstance().setCampId(jsonObject.optInt("campaign_id"));
            DataHolder.getInstance().setBookPublisherId(book_id);
            CampData campData = JSONParser.parseToArrayList(jsonObject);
            // A campaign without a help video goes straight to MainActivity, and if parsing
            // returned null nothing is started.
            if (campData == null || campData.getHelp_video_uri() == null || campData.getHelp_video_uri().equals("")) {
                if (campData != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            } else {
                // For example, help_video_path "/data/help/" and help_video_uri "intro.mp4" give
                // "/data/help/intro.mp4".
                String videoUrl = help_video_path + campData.getHelp_video_uri();
                VideoHelp158Model videoHelp158Model = new VideoHelp158Model();
                videoHelp158Model.setMoviePath(videoUrl);
                File helpVideo = new File(videoUrl);
                if (!helpVideo.exists()) {
                    // the downloaded video may still be stored under its md5 name
                    String help_video_uri = campData.getHelp_video_uri();
                    // Only names containing .mp4 are mapped to md5(name) + ".pdf"; any other name
                    // is looked up unchanged, so for it the check below tests the same path as
                    // helpVideo.
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        help_video_uri = CommonAndroidUtilities.md5(help_video_uri) + ".pdf";
                    }
                    File downloadedVideo = new File(help_video_path + help_video_uri);
                    if (downloadedVideo.exists()) {
                        // The boolean result of renameTo is ignored; the helpVideo.exists() check
                        // further down reads the disk again, so it sees the file only if this
                        // rename succeeded.
                        downloadedVideo.renameTo(new File(help_video_path + campData.getHelp_video_uri()));
                    }
                }
                // The flag stays true, so the video plays, when there is no record file, the file
                // is not valid JSON, or no record for this file name has reached the limit.
                boolean plyHelpVideoDialogBool = true;
                JSONObject fileData = readPlayedHelpVideoFileRecord(help_video_path);
                if (null != fileData) {
                    try {
                        JSONArray videoRecordsJSONArray = fileData.getJSONArray("record");
                        for (int i = 0; i < videoRecordsJSONArray.length(); i++) {
                            JSONObject jsonObject1 = videoRecordsJSONArray.getJSONObject(i);
                            // One matching record whose count is at or above the limit is enough
                            // to skip the video. If the limit were 3, a stored count of 3 would
                            // skip it while 2 would let it play.
                            if (jsonObject1.getString("file_name").equals(campData.getHelp_video_uri()) && jsonObject1.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                plyHelpVideoDialogBool = false;
                                break;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                if (helpVideo.exists()) {
                    // The campaign and video model are stored in DataHolder only when the video
                    // file exists, in both the play case and the skip case.
                    DataHolder.getInstance().setCampData(campData);
                    DataHolder.getInstance().setVideoHelp158Model(videoHelp158Model);
                    if (plyHelpVideoDialogBool) {
                        // The count is written when the playback screen is launched, not when
                        // playback finishes.
                        saveRecordOfPlayingHelpVideo(fileData, campData.getHelp_video_uri(), help_video_path);
                        Intent intent = new Intent(context, FullscreenPlaybackHelp158.class);
                        intent.putExtra("videoHelp158Model", videoHelp158Model);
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
            }
        }
    }

    /**
     * Rebuilds the whole record list as a Gson array. Every earlier entry is copied, entries whose
     * file_name equals help_video_uri get count + 1, and a new entry with count 1 is appended when
     * none matched. For example, records a:2, b:1 with help_video_uri a become a:3, b:1, while c
     * gives a:2, b:1, c:1. A null jsonObject writes a file with one entry.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String help_video_uri, String helpBaseUri) {
        JsonArray videoRecordsJSONArray = new JsonArray();
        boolean isRecordAlreadyEntered = false;
        JsonObject videoEnrtyObject = new JsonObject();
        JsonObject finalObject = new JsonObject();
        try {
            if (null != jsonObject) {
                // If the object has no "record" array, or an entry lacks file_name or count, the
                // JSONException skips the write and the file keeps its old contents.
                JSONArray previousVideoRecordsJSONArray = jsonObject.getJSONArray("record");
                for (int i = 0; i < previousVideoRecordsJSONArray.length(); i++) {
                    JSONObject jsonObjectFromPreviousArray = previousVideoRecordsJSONArray.getJSONObject(i);
                    JsonObject videoEntry = new JsonObject();
                    if (help_video_uri.equals(jsonObjectFromPreviousArray.getString("file_name"))) {
                        isRecordAlreadyEntered = true;
                        videoEntry.addProperty("file_name", jsonObjectFromPreviousArray.getString("file_name"));
                        videoEntry.addProperty("count", jsonObjectFromPreviousArray.getInt("count") + 1);
                    } else {
                        videoEntry.addProperty("file_name", jsonObjectFromPreviousArray.getString("file_name"));
                        videoEntry.addProperty("count", jsonObjectFromPreviousArray.getInt("count"));
                    }
                    videoRecordsJSONArray.add(videoEntry);
                }
            }
            if (!isRecordAlreadyEntered) {
                videoEnrtyObject.addProperty("file_name", help_video_uri);
                videoEnrtyObject.addProperty("count", 1);
                videoRecordsJSONArray.add(videoEnrtyObject);
            }
            finalObject.add("record", videoRecordsJSONArray);
            // The Gson object is turned into an org.json object through its JSON text before it is
            // written.
            JSONObject finalJsonObj = new JSONObject(finalObject.toString());
            File file = new File(helpBaseUri, "played_help_video.txt");
            // The file is deleted, recreated and then written, so an exception after the delete
            // leaves no record file, which readPlayedHelpVideoFileRecord treats as no plays.
            if (file.exists())
                file.delete();
            file.createNewFile();
            FileWriter writer = new FileWriter(file);
            try {
                writer.append(finalJsonObj.toString());
                writer.flush();
            } finally {
                writer.close();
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
     * Reads played_help_video.txt from help_video_path, joins its lines without separators, and
     * parses the text as one JSON object. Returns null when the file is missing or unreadable
     * (FileNotFoundException is an IOException) or when its text is not valid JSON.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String help_video_path) {
        File file = new File(help_video_path, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
        JSONObject jsonObject = null;

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;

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
