/*
 * Starts a campaign from its JSON: it stores the base URI and related paths in shared singletons,
 * parses the JSON into a CampaignContent, then opens either a full-screen help video or
 * MainActivity. A help video plays full screen only while its play count, kept in a JSON file
 * under the help folder, is below a limit; each full-screen start increments that count.
 * runCampaign reads the record first and then saves an updated copy through the other two methods.
 * Those methods share the file name and the layout {"record":[{"file_name":...,"count":n}]}.
 */
package com.garriza.campaign181;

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
     * Intent extra key under which the parsed CampaignContent is passed to MainActivity.
     */
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, String helpFilesBasePath, String appContentUri) {
        // Cleared on every call so values from a previous campaign do not remain when this call
        // stops early or takes the no-video path.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp181Model(null);
        DataHolder.getInstance().setCampData(null);
        // Proceeds when either argument is non-null; with both null nothing is stored or started.
        if (baseUri != null || jsonObject != null) {
            DataHolder.getInstance().setBaseUri(baseUri);
            // Copied into the holders of the other campaign packages whose exercise fragments
            // ExercisePagerAdapter can show.
            com.garriza.campaign109.DataHolder.getInstance().setBaseUri(baseUri);
            com.garriza.campaign118.DataHolder.getInstance().setBaseUri(baseUri);
            com.example.campaign153.DataHolder.getInstance().setBaseUri(baseUri);
            com.garriza.campaign158.DataHolder.getInstance().setBaseUri(baseUri);
            com.garriza.campaign171.DataHolder.getInstance().setBaseUri(baseUri);
            com.garriza.campaign176.DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(helpFilesBasePath);
            DataHolder.getInstance().setAppContentURI(appContentUri);
            DataHolder.getInstance().setJsonObject(jsonObject);
            CampaignContent campContent =
                    JSONParser.parseCampData(jsonObject);
            // An absent or empty help video URI means going straight to MainActivity with the
            // parsed content.
            if (campContent.getHelp_video_uri() == null || campContent.getHelp_video_uri().equals("")) {
                if (campContent != null) {
                    Intent main = new Intent(context, MainActivity.class);
                    main.putExtra(CAMPDATA, campContent);
                    context.startActivity(main);
                }
            } else {
                // Plain concatenation, so helpFilesBasePath must end with a path separator.
                String pathOfHelpFile = helpFilesBasePath + campContent.getHelp_video_uri();
                VideoHelp181Model videoHelp181Model = new VideoHelp181Model();
                videoHelp181Model.setMoviePath(pathOfHelpFile);
                File helpFile = new File(pathOfHelpFile);
                if (!helpFile.exists()) {
                    String baseFileUri = campContent.getHelp_video_uri();
                    // For an .mp4 URI the file may be stored under the MD5 of the URI plus ".pdf";
                    // when that file exists it is renamed to the URI's own name so the exists
                    // check below finds it.
                    if (campContent.getHelp_video_uri().contains(".mp4")) {
                        baseFileUri = CommonAndroidUtilities.md5(campContent.getHelp_video_uri()) + ".pdf";
                    }
                    File baseFile = new File(helpFilesBasePath + baseFileUri);
                    if (baseFile.exists()) {
                        baseFile.renameTo(new File(helpFilesBasePath + campContent.getHelp_video_uri()));
                    }
                }
                // Null when the record file is absent or not valid JSON, which leaves full-screen
                // playback enabled.
                JSONObject playedHelpVideoFileRecordObject = readPlayedHelpVideoFileRecord(helpFilesBasePath);
                boolean runHelpVideoFullScreen = true;
                if (playedHelpVideoFileRecordObject != null){try {
                    JSONArray recordJsonArray =playedHelpVideoFileRecordObject.getJSONArray("record");
                    for(int i= 0; i < recordJsonArray.length();i++){
                        if(recordJsonArray.getJSONObject(i).getString("file_name").equals(campContent.getHelp_video_uri())){
                            // Example: with a limit of 3, a stored count of 2 still plays full
                            // screen and is saved as 3; on the next launch 3 >= 3 and MainActivity
                            // opens instead.
                            if(recordJsonArray.getJSONObject(i).getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT){
                                runHelpVideoFullScreen = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A record entry missing file_name or count ends the scan here, leaving
                    // full-screen playback enabled.
                    e.printStackTrace();
                }}

                // exists queries the disk again, so a file produced by the rename above counts.
                if (helpFile.exists()) {
                    // Stored before either activity starts, so both values are available from
                    // DataHolder as well as from the extras.
                    DataHolder.getInstance().setCampData(campContent);
                    DataHolder.getInstance().setVideoHelp181Model(videoHelp181Model);
                    if(runHelpVideoFullScreen) {
                        // The count is saved before the video activity starts, so a playback that
                        // is cut short still counts.
                        saveRecordOfPlayingHelpVideo(playedHelpVideoFileRecordObject, campContent.getHelp_video_uri(), helpFilesBasePath);
                        Intent intent = new Intent(context, FullscreenPlaybackHelp181.class);
                        intent.putExtra("videoHelp181Model", videoHelp181Model);
                        context.startActivity(intent);
                    }else {
                        if (campContent != null) {
                            Intent main = new Intent(context, MainActivity.class);
                            main.putExtra(CAMPDATA, campContent);
                            context.startActivity(main);
                        }
                    }
                } else {
                    // When no help file is on disk, MainActivity opens as if there were no video.
                    if (campContent != null) {
                        Intent main = new Intent(context, MainActivity.class);
                        main.putExtra(CAMPDATA, campContent);
                        context.startActivity(main);
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the whole record with Gson types. Each stored entry is copied in order, and the
     * entry whose file_name equals fileName gets count + 1; if none matched, a new entry with
     * count 1 is appended. The result replaces the file, while a JSONException from a malformed
     * entry is caught before the file is touched.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject playedHelpVideoFileRecordObject, String fileName, String helpFilesBasePath) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject = null;
        JsonObject mainObject = new JsonObject();
        boolean found = false;
        try {
            if (playedHelpVideoFileRecordObject != null) {

                JSONArray recordJsonArray = playedHelpVideoFileRecordObject.getJSONArray("record");
                for (int i = 0; i < recordJsonArray.length(); i++) {

                    JSONObject jsonObject1 = recordJsonArray.getJSONObject(i);
                    jsonObject = new JsonObject();
                    if (fileName.equals(jsonObject1.getString("file_name"))) {
                        jsonObject.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject.addProperty("count", jsonObject1.getInt("count") + 1);
                        found = true;
                    } else {
                        jsonObject.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject.addProperty("count", jsonObject1.getInt("count"));
                    }
                    jsonArray.add(jsonObject);
                }
            }
            if (!found) {
                jsonObject = new JsonObject();
                jsonObject.addProperty("file_name", fileName);
                jsonObject.addProperty("count", 1);
                jsonArray.add(jsonObject);
            }

            mainObject.add("record", jsonArray);
            // Converts the Gson tree to an org.json object by serialising and reparsing it.
            JSONObject jObj = new JSONObject(mainObject.toString());

            File file = new File(helpFilesBasePath, "played_help_video.txt");
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileWriter writer = new FileWriter(file);

            try {
                writer.append(jObj.toString());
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
     * Joins the file's lines without separators and parses them as one JSON object. Returns null
     * when the file cannot be opened, as on first use, or when its text is not a JSON object; the
     * error is only printed.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpFilesBasePath) {
        JSONObject jsonObject = null;
        File file = new File(helpFilesBasePath, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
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
