/*
 * Starts a campaign. It resets and then fills the shared DataHolder, parses the campaign JSON into
 * CampData, and opens either the help video player or the book screen. A help video plays only if
 * its file exists under the help base path and the play-count record file in that directory shows
 * fewer than AppConsts.HELP_VIDEO_MAX_PLAY_COUNT plays. Each play first rewrites that record with
 * the count raised by one. The book screen is PDFViewerActivity when the PDF protection flag is
 * "1" and MainActivity otherwise, with the CampData sent as the CAMPDATA extra.
 */
package com.garriza.campaign110;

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
     * Intent extra key under which the parsed CampData is sent to the book screen.
     */
    public static final String CAMPDATA = "camp_data";

    /**
     * Call This to Launch Intent, Initialize the DataHolder and Pass the Data to the Intent
     *
     * @param baseUri
     * @param campaignData
     * @param context
     */
    public void runCampaign(String baseUri, JSONObject campaignData, Context context, int bookPublisherId, String helpBaseUri, String appContentUri) {
        // These four fields are cleared first so that an early return below leaves none of the
        // previous campaign's values for them in the holder.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp110Model(null);
        DataHolder.getInstance().setCampData(null);
        // A null campaign or an empty base URI ends the launch with no screen started.
        if (campaignData == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        // A null parse result also starts nothing, though the holder already carries the new URIs
        // and publisher id.
        CampData campData = Parser.parseToArrayList(campaignData);
        if (campData == null) {
            return;
        }
        // true once the help video has already been played three times and is skipped
        boolean skipHelpVideo = false;
        VideoHelp110Model videoHelp110Model;
        // No help video is configured, so the book screen opens directly.
        if (campData.getHelp_video_uri() == null || campData.getHelp_video_uri().equals("")) {
            if (campData != null) {
                Intent intent;
                // Only the exact string "1" selects the PDF viewer; any other value opens
                // MainActivity.
                if (campData.getIs_pdf_protection().equals("1")) {
                    intent = new Intent(context, PDFViewerActivity.class);
                } else {
                    intent = new Intent(context, MainActivity.class);
                }
                intent.putExtra(CAMPDATA, campData);
                context.startActivity(intent);
            }
        } else {
            // Plain concatenation, so helpBaseUri needs its trailing separator: "/help/" plus
            // "intro.mp4" gives "/help/intro.mp4".
            String videoPath =helpBaseUri + campData.getHelp_video_uri();
            videoHelp110Model = new VideoHelp110Model();
            videoHelp110Model.setMoviePath(videoPath);
            int count = 0;
            File file = new File(videoPath);
            // If the video is missing under its own name, a copy stored under another name is
            // looked for and renamed back. For names containing ".mp4" that name is
            // CommonAndroidUtilities.md5 of the name plus ".pdf". Otherwise it is the same missing
            // path, so nothing is renamed.
            if (!file.exists()) {
                String fileName = campData.getHelp_video_uri();
                if (campData.getHelp_video_uri().contains(".mp4"))
                    fileName = CommonAndroidUtilities.md5(fileName) + ".pdf";
                File f = new File(helpBaseUri + fileName);
                if (f.exists())
                    f.renameTo(new File(helpBaseUri + campData.getHelp_video_uri()));
            }
            // A missing or unparsable record file gives null, which skips the count check so the
            // video plays.
            JSONObject obj = readPlayedHelpVideoFileRecord(helpBaseUri);
            if (obj != null) {
                try {
                    JSONArray jsonArray = obj.getJSONArray("record");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Entries match by exact file name. If the limit were 3, a stored count of
                        // 3 would skip the video while 2 would let it play.
                        if (jsonObject.getString("file_name").equals(campData.getHelp_video_uri())) {
                            count = jsonObject.getInt("count");
                            if (count >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                skipHelpVideo = true;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Existence is checked again on disk here, so a file restored by the rename above
            // counts as present.
            if (file.exists()) {
                // On this branch CampData travels only through DataHolder, because the player
                // intent carries just the video model.
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp110Model(videoHelp110Model);
                if (skipHelpVideo) {
                    if (campData != null) {
                        Intent intent;
                        if (campData.getIs_pdf_protection().equals("1")) {
                            intent = new Intent(context, PDFViewerActivity.class);
                        } else {
                            intent = new Intent(context, MainActivity.class);
                        }
                        intent.putExtra(CAMPDATA, campData);
                        context.startActivity(intent);
                    }
                } else {
                    // The play is recorded before the player starts, so it counts even if playback
                    // is cut short.
                    saveRecordOfPlayingHelpVideo(obj, campData.getHelp_video_uri(), helpBaseUri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp110.class);
                    intent.putExtra("videoHelp110Model", videoHelp110Model);
                    context.startActivity(intent);
                }
            } else {
                // The help video is still absent after the rename attempt, so the book screen
                // opens without it.
                if (campData != null) {
                    Intent intent;
                    if (campData.getIs_pdf_protection().equals("1")) {
                        intent = new Intent(context, PDFViewerActivity.class);
                    } else {
                        intent = new Intent(context, MainActivity.class);
                    }
                    intent.putExtra(CAMPDATA, campData);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Rebuilds the whole record from the object read earlier rather than from the file. Each entry
     * is copied, the one matching fileName gets count + 1, and if none matched a new entry with
     * count 1 is appended. E.g. a record holding a.mp4 with count 1 becomes count 2 for "a.mp4";
     * for "b.mp4" a second entry, b.mp4 with 1, is added. The result replaces
     * played_help_video.txt in helpPath.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject object, String fileName, String helpPath) {
        JsonArray jsonArray = new JsonArray();
        boolean isUpdateRecode = false;
        JsonObject jsonObject = null;
        JsonObject jsonObject1 = new JsonObject();
        try {
            if (object != null) {
                JSONArray jsonArray1 = object.getJSONArray("record");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                    JsonObject jsonObject3 = new JsonObject();
                    if (fileName.equals(jsonObject2.getString("file_name"))) {
                        jsonObject3.addProperty("file_name", jsonObject2.getString("file_name"));
                        jsonObject3.addProperty("count", jsonObject2.getInt("count") + 1);
                        isUpdateRecode = true;
                    } else {
                        jsonObject3.addProperty("file_name", jsonObject2.getString("file_name"));
                        jsonObject3.addProperty("count", jsonObject2.getInt("count"));
                    }
                    jsonArray.add(jsonObject3);
                }
            }
            if (!isUpdateRecode) {
                jsonObject1.addProperty("file_name", fileName);
                jsonObject1.addProperty("count", 1);
                jsonArray.add(jsonObject1);
            }
            jsonObject = new JsonObject();
            jsonObject.add("record", jsonArray);
            // The Gson tree is turned into text and parsed into an org.json object, whose toString
            // is what gets written.
            JSONObject object1 = new JSONObject(jsonObject.toString());
            File file = new File(helpPath, "played_help_video" + ".txt");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileWriter fw = new FileWriter(file);
            try {
                fw.append(object1.toString());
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
     * Reads played_help_video.txt from helpPath as one string, joining lines without separators,
     * and parses it as JSON. Returns null when the file is missing, unreadable or not valid JSON,
     * and closes the reader whenever it was opened.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String helpPath) {
        File file = new File(helpPath, "played_help_video" + ".txt");
        JSONObject object = null;
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            object = new JSONObject(sb.toString());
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
        return object;
    }
}
