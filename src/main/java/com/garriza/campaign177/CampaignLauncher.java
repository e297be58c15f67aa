/*
 * Launches one campaign exercise. It resets and refills the shared DataHolder with URIs and
 * publisher ids, parses the campaign JSON into an Exercise, and then starts either the fullscreen
 * help-video activity or MainActivity. How often a help video plays is tracked per file name in a
 * JSON record, played_help_video.txt, in the help directory. runCampaign reads that record with
 * readPlayedHelpVideoFileRecord before deciding, and rewrites it through
 * saveRecordOfPlayingHelpVideo whenever it shows the video.
 */
package com.garriza.campaign177;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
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

    public CampaignLauncher() {

    }

    /**
     * method will run the campaign with parameters
     *
     * @param baseUri        base uri of the campaign directory
     * @param campData       JSON data of the campaign
     * @param context        activity context to launch activity
     * @param publisher_id   publisher id for the campaign
     * @param bookPublisherId publisher id of the book
     * @param helpBaseUri    base uri of help video directory
     * @param appContentUri  base uri of application content directory
     */
    public void runCampaign(String baseUri, JSONObject campData, Context context, int publisher_id, int bookPublisherId, String helpBaseUri, String appContentUri) {

        // Clears state from the previous campaign first; campData is only set again when a help
        // video file exists, so on every other path it stays null.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp177Model(null);
        DataHolder.getInstance().setCampData(null);
        // Set before parsing, because Exercise.setWeb_view_uri reads the base URI from DataHolder
        // and fails if it is null.
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);

        DataHolder.getInstance().setPublisher_id(publisher_id);
        // The publisher id is also copied into the result module's own holder.
        DataHolderResult.getInstance().setPublisher_id(publisher_id);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);

        // When parsing returns null, no activity is started and the holder keeps only the values
        // set above.
        Exercise exercise = JSONParser.parseExercise(baseUri, campData);
        if (exercise == null) {
            return;
        }

        // Only a non-empty help video name takes the help-video path; otherwise MainActivity is
        // started directly.
        if (exercise.getHelp_video_uri() != null && !exercise.getHelp_video_uri().equals("")) {

            // Plain string concatenation, so helpBaseUri must end with a path separator for the
            // file to be found.
            String videoPath = helpBaseUri + exercise.getHelp_video_uri();
            VideoHelp177Model videoHelp177Model = new VideoHelp177Model();
            videoHelp177Model.setMoviePath(videoPath);
            File videoFile = new File(videoPath);


            if (!videoFile.exists()) {
                // if exercise.getHelp_video_uri() contains ".mp4" then convert it to md5 and append pdf.
                // A file stored under that name is renamed to the help video name.

                String hashUri = exercise.getHelp_video_uri();

                // For an ".mp4" name the stored file is looked up as md5(name) + ".pdf"; for any
                // other name it is looked up under the name itself, which cannot exist at this
                // point.
                if (exercise.getHelp_video_uri().contains(".mp4")) {
                    hashUri = CommonAndroidUtilities.md5(hashUri);
                    hashUri = hashUri + ".pdf";

                }

                File pdfFile = new File(helpBaseUri + hashUri);

                if (pdfFile.exists()) {
                    // After a successful rename, the earlier videoFile object reports exists() as
                    // true at the check below, because File re-checks the disk on each call.
                    pdfFile.renameTo(new File(helpBaseUri + exercise.getHelp_video_uri()));
                }
            }

            // Null when the record file is missing or not valid JSON; the video is then treated as
            // never played.
            JSONObject playedVideoList = readPlayedHelpVideoFileRecord(helpBaseUri);
            boolean showHelpVideo = true;


            if (playedVideoList != null) {
                try {
                    JSONArray playedVideoRecordArray = playedVideoList.getJSONArray("record");

                    for (int i = 0; i < playedVideoRecordArray.length(); i++) {

                        JSONObject record = playedVideoRecordArray.getJSONObject(i);

                        if (record.getString("file_name").equals(exercise.getHelp_video_uri())) {

                            // Once the stored count for this file reaches
                            // HELP_VIDEO_MAX_PLAY_COUNT, the help video is skipped and
                            // MainActivity is opened instead.
                            if (record.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                                showHelpVideo = false;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Checked again so that a file produced by the rename above counts.
            if (videoFile.exists()) {
                DataHolder.getInstance().setCampData(exercise);
                DataHolder.getInstance().setVideoHelp177Model(videoHelp177Model);

                if (showHelpVideo) {
                    // The play count is written before the activity starts, so it is counted even
                    // if playback is later abandoned.
                    saveRecordOfPlayingHelpVideo(playedVideoList, exercise.getHelp_video_uri(), helpBaseUri);
                    Intent intent = new Intent(context, FullscreenPlaybackHelp177.class);
                    intent.putExtra("videoHelp177Model", videoHelp177Model);

                    context.startActivity(intent);
                } else {
                    if(campData != null) {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("exercise", exercise);
                        context.startActivity(intent);
                    }
                }

            } else {
                if(campData != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("exercise", exercise);
                    context.startActivity(intent);
                }
            }


        } else {
            if(campData != null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("exercise", exercise);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Rebuilds the whole record rather than patching it: each old entry is copied, the matching
     * one with count + 1, and a new entry with count 1 is appended if none matched. For example,
     * {"record":[{"file_name":"a.mp4","count":2}]} with a.mp4 becomes count 3, while with b.mp4 it
     * gains {"file_name":"b.mp4","count":1}. A JSON or IO error is printed and swallowed, and on a
     * JSON error the file is left unwritten.
     */
    public void saveRecordOfPlayingHelpVideo(JSONObject oldRecord, String fileName, String helpBaseUri) {

        JsonArray recordArr = new JsonArray();

        JsonObject jobj;
        JsonObject newJobj = new JsonObject();


        boolean fileFound = false;

        try {

            if (oldRecord != null) {
                JSONArray playedVideoRecordArray = oldRecord.getJSONArray("record");

                for (int i = 0; i < playedVideoRecordArray.length(); i++) {

                    JSONObject record = playedVideoRecordArray.getJSONObject(i);
                    jobj = new JsonObject();

                    if (fileName.equals(record.getString("file_name"))) {
                        jobj.addProperty("file_name", record.getString("file_name"));
                        jobj.addProperty("count", record.getInt("count") + 1);
                        fileFound = true;
                    } else {
                        jobj.addProperty("file_name", record.getString("file_name"));
                        jobj.addProperty("count", record.getInt("count"));
                    }
                    recordArr.add(jobj);
                }
            }

            if (!fileFound) {
                newJobj.addProperty("file_name", fileName);
                newJobj.addProperty("count", 1);

                recordArr.add(newJobj);
            }

            JsonObject mainJobj = new JsonObject();
            mainJobj.add("record", recordArr);

            JSONObject objectToWrite = new JSONObject(mainJobj.toString());

            // The old file is deleted and recreated, so the written text fully replaces the
            // previous record.
            File file = new File(helpBaseUri, "played_help_video.txt");
            if (file.exists())
                file.delete();

            file.createNewFile();

            FileWriter writer = new FileWriter(file);
            try {
                writer.append(objectToWrite.toString());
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
     * Reads played_help_video.txt in the given directory. Lines are joined without separators,
     * which JSON tolerates. Returns null if the file is missing, unreadable or not a JSON object.
     */
    public static JSONObject readPlayedHelpVideoFileRecord(String path) {

        JSONObject jsonObject = null;
        File recordFile = new File(path, "played_help_video.txt");

        //Read text from file
        StringBuilder text = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(recordFile));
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
