/*
 * Starts a campaign by resetting and refilling the shared DataHolder, parsing the JSON into
 * CampData, then opening either a fullscreen help-video activity or MainActivity. The help video
 * plays only when its file exists under helpBaseUrl and the play-count record has not reached
 * AppConsts.HELP_VIDEO_MAX_PLAY_COUNT for that file name. The record lives in
 * played_help_video.txt under helpBaseUrl as {"record":[{"file_name":...,"count":n}]}.
 * readPlayedHelpVideoFileRecord loads it, and that result is handed to
 * saveRecordOfPlayingHelpVideo so the other entries survive the rewrite.
 */
package com.garriza.campaign179;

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
     * Intent extra key under which the parsed CampData is handed to MainActivity.
     */
    public static final String CAMPDATA = "camp_data";


    /**
     * Method used to run campaign <p/>
     *
     * @param baseUri              baseUri of Campaign images end on /
     * @param jsonObject           Campaign JsonObject
     * @param context              in which camp activity need to show
     * @param bookPublisherId      book publisher id
     * @param helpBaseUrl          Help files base directory
     * @param appContentUrl        All App content file url
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int bookPublisherId, String helpBaseUrl, String appContentUrl) {

        // Clearing first means an early return after a failed parse leaves no help URI, content
        // URI, video model or campaign data from an earlier run.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp179Model(null);
        DataHolder.getInstance().setCampData(null);

        // Exercise.setQuestion_heading_mp3_uri resolves relative audio paths against this base
        // URI, so it has to be set before any Exercise is filled in.
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUrl);
        DataHolder.getInstance().setAppContentURI(appContentUrl);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);


        CampData campData = JSONParser.parseCampaign(jsonObject);
        // A null parse result ends the method without starting any activity.
        if (campData == null) {
            return;
        }

        // 1 means show the help video; the record check below sets it to 0 once the play limit is
        // reached.
        int playHelp = 1;

        // A null or empty help URI skips the whole help-video logic and opens MainActivity
        // directly.
        if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
            // open help activity
            String moviePath = helpBaseUrl + campData.getHelp_video_uri();

            VideoHelp179Model videoHelpModel = new VideoHelp179Model();
            videoHelpModel.setMoviePath(moviePath);

            File file = new File(moviePath);
            // When the expected file is missing, a URI containing ".mp4" is looked up as md5(URI)
            // + ".pdf". Any other URI keeps its own name, so file1 is the same missing path and
            // nothing happens.
            if(!file.exists()) {

                // the video may be stored under its md5 name with a .pdf extension
                String contentPdf = campData.getHelp_video_uri();
                if (campData.getHelp_video_uri().contains(".mp4")) {
                    contentPdf = CommonAndroidUtilities.md5(contentPdf) + ".pdf";

                }
                File file1 = new File(helpBaseUrl + contentPdf);
                if (file1.exists()) {
                    File file2=new File(helpBaseUrl + campData.getHelp_video_uri());
                    // The rename result is not checked. If it fails, the exists() check below
                    // still sees no file and the MainActivity branch runs.
                    file1.renameTo(file2);
                }
            }

            // Null when the record file is missing or unparsable; then no limit applies and
            // playHelp stays 1.
            JSONObject jsonObjectRecord = readPlayedHelpVideoFileRecord(helpBaseUrl);
            JSONArray jsonArrayRecord;
            try {
                if (jsonObjectRecord != null) {
                    jsonArrayRecord = jsonObjectRecord.getJSONArray("record");
                    for (int i = 0; i < jsonArrayRecord.length(); i++) {
                        JSONObject jsonObj = jsonArrayRecord.getJSONObject(i);
                        // Names must match exactly. With a limit of 3, a stored count of 3 stops
                        // playback. A missing key throws and leaves the loop, keeping playHelp as
                        // it was.
                        if (jsonObj.getString("file_name").equals(campData.getHelp_video_uri())
                                && jsonObj.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                            playHelp = 0;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // exists() queries the disk again, so a successful rename above makes this true.
            if (file.exists()) {
                // Only this branch stores the campaign and video model in DataHolder; the other
                // branches pass campData only through the Intent.
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp179Model(videoHelpModel);
                if (playHelp != 0) {
                    // The count is written before the activity starts, so a play is counted even
                    // if the video is not watched to the end.
                    saveRecordOfPlayingHelpVideo(jsonObjectRecord, campData.getHelp_video_uri(), helpBaseUrl);
                    Intent helpIntent = new Intent(context, FullscreenPlaybackHelp179.class);
                    helpIntent.putExtra("videoHelp179Model", videoHelpModel);
                    context.startActivity(helpIntent);
                } else {
                    // Starting MainActivity here and in the branches below also requires
                    // jsonObject to be non-null.
                    if (jsonObject != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }
                }
            } else {
                if (jsonObject != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }
        } else {
            if (jsonObject != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }

        }
    }


    /**
     * Rebuilds the play-count list, copying each stored entry and adding one to the count of every
     * entry named welcomeVideoName. If none matches, it appends that name with count 1, then
     * replaces the file. Example: [{a,2},{b,1}] with "a" gives [{a,3},{b,1}]; with "c" it gives
     * [{a,2},{b,1},{c,1}].
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject jsonObject, String welcomeVideoName, String helpBaseUrl) {
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObjectRecord = new JsonObject();
        JsonObject jsonObjectMain = new JsonObject();
        boolean videoExist = false;
        try {
            // A null record, meaning no readable file, starts an empty list, so the file ends up
            // holding only this video.
            if (jsonObject != null) {
                JSONArray jsonArray1 = jsonObject.getJSONArray("record");

                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
                    JsonObject jsonObject2 = new JsonObject();

                    if (welcomeVideoName.equals(jsonObject1.getString("file_name"))) {
                        videoExist = true;

                        jsonObject2.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject2.addProperty("count", jsonObject1.getInt("count") + 1);
                    } else {
                        jsonObject2.addProperty("file_name", jsonObject1.getString("file_name"));
                        jsonObject2.addProperty("count", jsonObject1.getInt("count"));
                    }

                    jsonArray.add(jsonObject2);
                }
            }

            // A new entry goes at the end of the list.
            if (!videoExist) {
                jsonObjectRecord.addProperty("file_name", welcomeVideoName);
                jsonObjectRecord.addProperty("count", 1);
                jsonArray.add(jsonObjectRecord);
            }

            jsonObjectMain.add("record", jsonArray);
            // Round-trips the Gson tree through its string form to produce the org.json text that
            // is written out.
            JSONObject jsonObject2 = new JSONObject(jsonObjectMain.toString());


            // Same file name that readPlayedHelpVideoFileRecord reads.
            File file = new File(helpBaseUrl, "played_help_video.txt");
            // The old file is removed and a new one created, so the write below replaces the whole
            // record.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.append(jsonObject2.toString());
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
     * Joins all lines of the record file and parses them as one JSON object. Returns null if the
     * file is missing (FileNotFoundException is an IOException), cannot be read, or is not valid
     * JSON.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpBaseUrl) {

        JSONObject jsonObjectMain = null;
        File file = new File(helpBaseUrl, "played_help_video.txt");
        StringBuilder text = new StringBuilder();
        BufferedReader buf = null;

        try {
            buf = new BufferedReader(new FileReader(file));
            String line;
            while ((line = buf.readLine()) != null) {
                // Line breaks are dropped; JSON parsing is unaffected because breaks between
                // tokens are only whitespace.
                text.append(line);
            }
            jsonObjectMain = new JSONObject(text.toString());
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            // buf stays null when opening the file failed, so there is nothing to close.
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObjectMain;
    }

}
