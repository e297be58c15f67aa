/*
 * Starts a campaign from JSON, deciding whether to show its help video first or go straight to
 * MainActivityColor. runCampaign resets and then refills the shared DataHolder, parses the JSON
 * into a CampData and, when a help video is named, checks for the file and for that file's play
 * count. The counts are kept in played_help_video.txt under the help directory.
 * readPlayedHelpVideoFileRecord loads that record and saveRecordOfPlayingHelpVideo rewrites it
 * with the current video's count raised by one, so the video is shown only until its count reaches
 * AppConsts.HELP_VIDEO_MAX_PLAY_COUNT.
 */
package com.garriza.campaign137;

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

    public static final String CAMPDATA = "camp_data";

    /**
     * Shared state is cleared before validation, so an early return leaves no data from the
     * previous campaign. A null jsonObject or an empty baseUri launches nothing.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int bookPublisherId, String help_base_uri, String appContentURI) {
        //clear previous data if exists
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp137Model(null);
        DataHolder.getInstance().setCampData(null);

        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // These are stored only after the input checks pass, so a rejected launch leaves the help
        // and content URIs null.
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setHelpBaseUri(help_base_uri);
        DataHolder.getInstance().setAppContentURI(appContentURI);

        CampData model = MyParser.parseTOArrayList(jsonObject);

        String helpVideoUri = model.getHelp_video_uri();
        // When no help video is named, the campaign opens directly in MainActivityColor and
        // DataHolder keeps no CampData.
        if (helpVideoUri == null || helpVideoUri.equals("")) {
            if (model != null) {
                Intent tabIntent = new Intent(context, MainActivityColor.class);
                tabIntent.putExtra(CAMPDATA, model);
                context.startActivity(tabIntent);
            }
        } else {
            // Plain concatenation inserts no separator, so help_base_uri must already end with one
            // for the path to fall inside that directory.
            String videoUrl = help_base_uri + helpVideoUri;

            VideoHelp137Model videoHelp137Model = new VideoHelp137Model();
            videoHelp137Model.setMoviePath(videoUrl);

            File f = new File(videoUrl);
            if (!f.exists()) {
                //video file seems not to exist, check pdf file
                String pdfFileName = model.getHelp_video_uri();
                // Only names containing .mp4 map to a PDF named by CommonAndroidUtilities.md5 of
                // the name plus .pdf; any other name is looked up unchanged. If the rename
                // succeeds, the later exists check finds the file at the video path.
                if (model.getHelp_video_uri().contains(".mp4")) {
                    pdfFileName = CommonAndroidUtilities.md5(pdfFileName) + ".pdf";
                }
                File pdfFile = new File(help_base_uri + pdfFileName);
                if (pdfFile.exists()) {
                    File target = new File(help_base_uri + model.getHelp_video_uri());
                    pdfFile.renameTo(target);
                }
            }


            // This is null when the record file is missing or is not valid JSON, and the video is
            // then treated as never played.
            JSONObject jObj = readPlayedHelpVideoFileRecord(help_base_uri);

            boolean playVideoFlag = true;
            if (jObj != null) {
                try {
                    JSONArray jsonArray = jObj.getJSONArray("record");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jObject = jsonArray.getJSONObject(j);
                        String file_name = jObject.getString("file_name");
                        if (file_name.equals(model.getHelp_video_uri())) {
                            int count = jObject.getInt("count");
                            // For example, if the maximum were 3, a stored count of 2 still plays
                            // and is saved as 3, while a count of 3 skips the video on the next
                            // launch.
                            if (count >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                playVideoFlag = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }

            }

            // File.exists queries the file system again, so a PDF renamed onto this path above
            // counts as present.
            if (f.exists()) {
                // CampData and the video model are stored only when the help file is present,
                // whether or not the video then plays.
                DataHolder.getInstance().setCampData(model);
                DataHolder.getInstance().setVideoHelp137Model(videoHelp137Model);

                if (playVideoFlag) {
                    // The count is saved before the player starts, so each launch that reaches
                    // this point counts as a play.
                    saveRecordOfPlayingHelpVideo(jObj, model.getHelp_video_uri(), help_base_uri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp137.class);
                    intent.putExtra("videoHelp137Model", videoHelp137Model);
                    context.startActivity(intent);
                } else {
                    if (model != null) {
                        Intent tabIntent = new Intent(context, MainActivityColor.class);
                        tabIntent.putExtra(CAMPDATA, model);
                        context.startActivity(tabIntent);
                    }
                }
            } else {
                if (model != null) {
                    Intent tabIntent = new Intent(context, MainActivityColor.class);
                    tabIntent.putExtra(CAMPDATA, model);
                    context.startActivity(tabIntent);
                }
            }
        }
    }

    /**
     * Copies every entry of jObj's record array, raises the count of each entry matching
     * help_video_uri by one or appends a new entry with count 1, and overwrites
     * played_help_video.txt in the dbName directory. A null jObj yields a one-entry record. A jObj
     * without a record array throws JSONException before anything is written.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jObj, String help_video_uri, String dbName) {
        boolean hasHelpFile = false;
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject;
        JsonObject jObject = new JsonObject();
        try {

            if (jObj != null) {
                JSONArray array = jObj.getJSONArray("record");

                for (int j = 0; j < array.length(); j++) {
                    JSONObject jObj2 = array.getJSONObject(j);
                    jsonObject = new JsonObject();
                    String file_name = jObj2.getString("file_name");
                    // help_video_uri must be non-null because equals is called on it.
                    if (help_video_uri.equals(file_name)) {
                        hasHelpFile = true;
                        jsonObject.addProperty("file_name", jObj2.getString("file_name"));
                        int count = jObj2.getInt("count");
                        count = count + 1;
                        jsonObject.addProperty("count", count);
                    } else {
                        jsonObject.addProperty("file_name", jObj2.getString("file_name"));
                        jsonObject.addProperty("count", jObj2.getInt("count"));
                    }
                    jsonArray.add(jsonObject);

                }
            }

            if (!hasHelpFile) {
                jsonObject = new JsonObject();
                jsonObject.addProperty("file_name", help_video_uri);
                jsonObject.addProperty("count", 1);
                jsonArray.add(jsonObject);
            }

            jObject.add("record", jsonArray);
            JSONObject js = new JSONObject(jObject.toString());


            File myFile = new File(dbName, "played_help_video.txt");
            if (myFile.exists()) {
                myFile.delete();
            }
            myFile.createNewFile();

            FileWriter writer = new FileWriter(myFile);
            try {
                writer.append(js.toString());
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
     * Joins the file's lines with no separator and parses them as one JSON object. A missing file,
     * a read error or invalid JSON is printed and returns null.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String help_base_uri) {
        JSONObject jsonObject = null;

        File f = new File(help_base_uri, "played_help_video.txt");

        BufferedReader br = null;
        StringBuilder text = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(f));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            jsonObject = new JSONObject(text.toString());
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        } finally {
            // br stays null when opening the file fails, so close is attempted only on a reader
            // that was opened.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return jsonObject;
    }


}
