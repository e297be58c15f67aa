/*
 * Starts a campaign: it clears state left in the DataHolder singleton, stores the new base URIs
 * and publisher ids, parses the campaign JSON, then opens either a help-video playback screen or
 * MainActivity with the parsed CampData. A help video is shown only if its file exists and the
 * record file played_help_video.txt in the help-video directory has not yet counted it to
 * HELP_VIDEO_MAX_PLAY_COUNT. Each showing makes saveRecordOfPlayingHelpVideo rewrite that file
 * with the count raised by one. readPlayedHelpVideoFileRecord and saveRecordOfPlayingHelpVideo
 * share the format {"record":[{"file_name":..., "count":...}]}.
 */
package com.garriza.campaign106;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign106.model.CampData;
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
     * Intent extra key under which MainActivity receives the parsed CampData.
     */
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject campJosn, Context context, int publisherId, int bookPublisherId, String basePathForHelpVideo, String appContentURI) {
        // These four fields are cleared before the input check, so a call with null JSON or an
        // empty base URI leaves them null and starts no screen.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp106Model(null);
        DataHolder.getInstance().setCampData(null);


        if (campJosn != null && baseUri!=null && !baseUri.equals("")) {
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(basePathForHelpVideo);
            DataHolder.getInstance().setAppContentURI(appContentURI);
            DataHolder.getInstance().setPublisher_id(publisherId);
            DataHolder.getInstance().setBookPublisherId(bookPublisherId);

            DataHolderResult.getInstance().setPublisher_id(publisherId);
            CampData campData = Parser.parseToArrayList(campJosn);

            if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
                // Joined by plain concatenation with no separator inserted: base "/help/" and uri
                // "a.mp4" give "/help/a.mp4".
                String moviePath = basePathForHelpVideo + campData.getHelp_video_uri();

                VideoHelp106Model videoHelp106Model = new VideoHelp106Model();
                videoHelp106Model.setMoviePath(moviePath);
                boolean showHelpVideo = true;
                File videoFile = new File(moviePath);
                // When the file is missing under its own name, a copy stored under the name
                // CommonAndroidUtilities.md5 returns for it plus ".pdf" is renamed back to the
                // original name; the md5 name is used only when the uri contains ".mp4".
                if (!videoFile.exists()) {
                    String helpVideoUri = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        helpVideoUri = CommonAndroidUtilities.md5(helpVideoUri) + ".pdf";
                    }
                    File videoFileAgain = new File(basePathForHelpVideo + helpVideoUri);
                    if (videoFileAgain.exists()) {
                        videoFileAgain.renameTo(new File(basePathForHelpVideo + campData.getHelp_video_uri()));
                    }
                }
                JSONObject jsonObject = readPlayedHelpVideoFileRecord(basePathForHelpVideo);
                if (jsonObject != null) {
                    try {

                        JSONArray jsonArray = jsonObject.getJSONArray("record");
                        // The first record whose file_name matches and whose count is at least
                        // HELP_VIDEO_MAX_PLAY_COUNT hides the video; a missing or unreadable
                        // record file gives null, and the video stays shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            if (object.getString("file_name").equals(campData.getHelp_video_uri())
                                    && object.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                showHelpVideo = false;
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // On a malformed record the video is still shown, since showHelpVideo
                        // stays true.
                        e.printStackTrace();
                    }
                }

                // exists() queries the file system again, so a file renamed into place above is
                // found here.
                if (videoFile.exists()) {

                    // The campaign data and video model are kept in DataHolder only on this path;
                    // in the other branches they stay null from the reset above.
                    DataHolder.getInstance().setCampData(campData);
                    DataHolder.getInstance().setVideoHelp106Model(videoHelp106Model);
                    if (showHelpVideo) {
                        // The count is saved before playback starts, so every launch of the video
                        // counts as one play.
                        saveRecordOfPlayingHelpVideo(jsonObject, campData.getHelp_video_uri(), basePathForHelpVideo);
                        Intent intent = new Intent(context, FullscreenPlaybackHelp106.class);
                        intent.putExtra("videoHelp106Model", videoHelp106Model);
                        context.startActivity(intent);
                    } else {
                        if (campData != null) {
                            DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra(CAMPDATA, campData);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // With no video file on disk, the campaign goes straight to MainActivity with
                    // the heading audio set.
                    if (campData != null) {
                        DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }

                }
            } else {
                if (campData != null) {
                    DataHolder.getInstance().setHeading_audio(campData.getHeading_audio());
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Rebuilds the whole record list. Each existing entry is copied, the one whose file_name
     * equals filename gets count + 1, and if none matched a new entry with count 1 is appended.
     * Example: [{a,2},{b,1}] with "b" becomes [{a,2},{b,2}]; with "c" it becomes
     * [{a,2},{b,1},{c,1}]. A JSON or I/O error is printed and the file may be left unwritten.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObjectPlayHelpVideo, String filename, String pathDirectoryOfPlayedHelpVideo) {
        JsonArray jsonArray = new JsonArray();
        boolean add = false;
        try {
            if (jsonObjectPlayHelpVideo != null) {
                JSONArray jsonArray1 = jsonObjectPlayHelpVideo.getJSONArray("record");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    JsonObject jsonObj = new JsonObject();
                    if (filename.equals(jsonObject.getString("file_name"))) {
                        add = true;
                        jsonObj.addProperty("file_name", jsonObject.getString("file_name"));
                        jsonObj.addProperty("count", (jsonObject.getInt("count") + 1));
                    } else {
                        jsonObj.addProperty("file_name", jsonObject.getString("file_name"));
                        jsonObj.addProperty("count", jsonObject.getInt("count"));
                    }
                    jsonArray.add(jsonObj);

                }
            }
            if (!add) {
                JsonObject jsonObject1 = new JsonObject();
                jsonObject1.addProperty("file_name", filename);
                jsonObject1.addProperty("count", 1);
                jsonArray.add(jsonObject1);
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("record", jsonArray);
            // The Gson tree is turned into an org.json object by parsing its string form again.
            JSONObject jsonObjectRecord = new JSONObject(jsonObject.toString());

            File fileHelpVideo = new File(pathDirectoryOfPlayedHelpVideo, "played_help_video.txt");
            // The old file is deleted and created anew, so the written text replaces the previous
            // record instead of following it.
            if (fileHelpVideo.exists())
                fileHelpVideo.delete();
            fileHelpVideo.createNewFile();
            FileWriter fileWriter = new FileWriter(fileHelpVideo);
            try {
                fileWriter.append(jsonObjectRecord.toString());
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
     * Returns the parsed record file, or null when the file is missing, unreadable or not valid
     * JSON. Lines are joined with no separator, which the JSON parser accepts.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String pathHelpVideo) {

        JSONObject jsonObject = null;
        BufferedReader reader = null;
        try {
            File fileHelpVideo = new File(pathHelpVideo, "played_help_video.txt");
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            reader = new BufferedReader(new FileReader(fileHelpVideo));
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            jsonObject = new JSONObject(stringBuilder.toString());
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
        return jsonObject;
    }


}
