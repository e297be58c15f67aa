/*
 * Decides how a campaign opens: it either plays a help video full screen first or opens the
 * campaign screen directly. runCampaign clears and then fills the shared DataHolder, parses the
 * campaign JSON and looks for the help video under helpBaseUri. It reads a per-video play count
 * from played_help_video.txt. While that count is below the limit, it plays the video and saves an
 * incremented count through saveRecordOfPlayingHelpVideo. Once the count reaches the limit, it
 * skips straight to MainActivity. The play record is a JSON object whose "record" array holds
 * {file_name, count} entries, and both file methods rely on that shape.
 */
package com.garriza.campaign185;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.campaign185.Model.CampData;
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

    /**
     * The ids, URIs and publisher values are written only when the guard below passes, so a
     * rejected call leaves the previous launch's values in both holders, apart from the four
     * fields nulled here.
     */
    public void runCampaign(String baseUri, JSONObject campdata,
                            Context context, int publisher_id,
                            long campId, long bookId, String trackableName,
                            int bookPublisherId,String helpBaseUri,String appContentURI) {

        // clear data
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp185Model(null);
        DataHolder.getInstance().setCampData(null);
        // Nothing is launched when campdata is null or baseUri is null or empty.
        if (campdata != null && baseUri != null && !baseUri.equals("")) {
            // The campaign id and publisher id are mirrored into DataHolderResult, so both holders
            // agree for this launch.
            DataHolderResult.getInstance().setCampId(campId);
            DataHolder.getInstance().setCampId(campId);
            DataHolder.getInstance().setBookId(bookId);
            DataHolder.getInstance().setTrackableName(trackableName);
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
            DataHolder.getInstance().setAppContentURI(appContentURI);
            DataHolder.getInstance().setBookPublisherId(bookPublisherId);
            DataHolder.getInstance().setPublisher_id(publisher_id);
            DataHolderResult.getInstance().setPublisher_id(publisher_id);

            // Retrieving camp data
            CampData campData = JSONParser.parseToArrayList(campdata);
            // A campaign that cannot be parsed stops the launch after the holders have been
            // filled, and no activity is started.
            if (campData == null)
                return;
            if (campData.getHelp_video_uri() != null && !campData.getHelp_video_uri().equals("")) {
                // Plain concatenation with no separator, so helpBaseUri must already end with any
                // path separator the file path needs.
                String moviePath = helpBaseUri + campData.getHelp_video_uri();

                VideoHelp185Model videoHelp185Model = new VideoHelp185Model();
                videoHelp185Model.setMoviePath(moviePath);

                File help_video = new File(moviePath);
                // When the expected file is missing, a copy stored under another name is moved
                // into place. For an ".mp4" URI that name is the md5 of the URI plus ".pdf". For
                // any other URI the name is the URI itself, which already failed the check, so
                // nothing is renamed.
                if (!help_video.exists()) {
                    String input1 = campData.getHelp_video_uri();
                    if (campData.getHelp_video_uri().contains(".mp4")) {
                        input1 = CommonAndroidUtilities.md5(input1) + ".pdf";
                    }
                    File rename = new File(helpBaseUri + input1);
                    if (rename.exists()) {
                        //rename file
                        rename.renameTo(new File(helpBaseUri + campData.getHelp_video_uri()));
                    }
                }


                // Returns null when the record file is missing or unreadable, and then the video
                // counts as never played.
                JSONObject jsonObject = readPlayedHelpVideoFileRecord(helpBaseUri);
                boolean isAlreadyTriedFourTimes = false;
                if (jsonObject != null) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("record");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            if (json.getString("file_name").equals(campData.getHelp_video_uri())) {
                                // Only an entry whose file_name matches the URI exactly counts.
                                // With a limit of M, counts 0 through M-1 play and count M skips,
                                // so each video plays M times in all.
                                if (json.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                    isAlreadyTriedFourTimes = true;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // This is a fresh disk check, so a file that the rename above moved into place
                // counts as present. DataHolder receives campData and the video model only in this
                // branch. Every other path leaves both null after the clearing at the top.
                if (help_video.exists()) {
                    DataHolder.getInstance().setCampData(campData);
                    DataHolder.getInstance().setVideoHelp185Model(videoHelp185Model);
                    if (isAlreadyTriedFourTimes) {
                        if (campData != null) {
                            Intent i = new Intent(context,
                                    MainActivity.class);
                            i.putExtra(CAMPDATA, campData);
                            context.startActivity(i);
                        }
                    } else {
                        // The count is saved before playback starts, so it goes up even if the
                        // player is closed at once.
                        saveRecordOfPlayingHelpVideo(jsonObject, campData.getHelp_video_uri(), helpBaseUri);
                        Intent i = new Intent(context,
                                FullscreenPlaybackHelp185.class);
                        i.putExtra("videoHelp185Model", videoHelp185Model);
                        context.startActivity(i);
                    }
                } else {
                    if (campData != null) {
                        Intent i = new Intent(context,
                                MainActivity.class);
                        i.putExtra(CAMPDATA, campData);
                        context.startActivity(i);
                    }
                }
            } else {
                // Reached when the campaign has no help video URI, so no play record is read or
                // written.
                if (campData != null) {
                    Intent i = new Intent(context,
                            MainActivity.class);
                    i.putExtra(CAMPDATA, campData);
                    context.startActivity(i);
                }
            }
        }
    }

    /**
     * Rebuilds the whole record in memory and then overwrites the file with it. Each existing
     * entry is copied, and any entry named videoUri gets its count plus one. For [{a,2},{b,1}],
     * "b" gives [{a,2},{b,2}] and "c" gives [{a,2},{b,1},{c,1}]. If json lacks a "record" array or
     * an entry lacks a field, the JSONException skips the write and the file stays as it was.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject json, String videoUri, String directory) {
        JsonArray jsonarray = new JsonArray();
        JsonObject jsonObject = new JsonObject();
        JsonObject json2 = new JsonObject();

        boolean isSameRecordFound = false;
        try {
            if (json != null) {

                JSONArray jsonArray = json.getJSONArray("record");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json1 = jsonArray.getJSONObject(i);
                    JsonObject jsonObject_add = new JsonObject();

                    if (videoUri.equals(json1.getString("file_name"))) {//record already exists, so increment its count
                        jsonObject_add.addProperty("file_name", json1.getString("file_name"));
                        jsonObject_add.addProperty("count", json1.getInt("count") + 1);
                        isSameRecordFound = true;

                    } else {
                        jsonObject_add.addProperty("file_name", json1.getString("file_name"));
                        jsonObject_add.addProperty("count", json1.getInt("count"));
                    }
                    jsonarray.add(jsonObject_add);

                }
            }
            // A null json or a first play gives a new entry with count 1.
            if (!isSameRecordFound) {
                jsonObject.addProperty("file_name", videoUri);
                jsonObject.addProperty("count", 1);
                jsonarray.add(jsonObject);
            }
            json2.add("record", jsonarray);

            // The Gson tree is turned into org.json by reparsing its string form, and that text is
            // what gets written.
            JSONObject jsonObject1 = new JSONObject(json2.toString());

            File sourceFile = new File(directory, "played_help_video.txt");

            // The file is deleted and recreated, so it holds only the record built here.
            if (sourceFile.exists()) {
                sourceFile.delete();
            }
            sourceFile.createNewFile();
            FileWriter fileWriter = new FileWriter(sourceFile);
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
     * Returns null on a missing file, since FileNotFoundException is an IOException, and on
     * malformed JSON, so callers must handle null.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String directory) {
        File sourceFile = new File(directory, "played_help_video.txt");

        StringBuilder jsonString = new StringBuilder();
        BufferedReader bufferedReader = null;
        JSONObject jsonObject = null;

        try {
            bufferedReader = new BufferedReader(new FileReader(sourceFile));

            String data;
            // Lines are joined with their line breaks dropped, which is harmless for JSON written
            // on one line as saveRecordOfPlayingHelpVideo does.
            while ((data = bufferedReader.readLine()) != null) {
                jsonString.append(data);
            }
            jsonObject = new JSONObject(jsonString.toString());
        } catch (IOException | JSONException e) {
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
