/*
 * Starts a campaign from its JSON description. runCampaign resets and refills the shared
 * DataHolder and the publisher and campaign ids in DataHolderResult, then parses the JSON into a
 * CampaignContent. It then starts MainActivity with that content as the CAMPDATA extra, or the
 * fullscreen help player instead. The help player is chosen only when the help video file exists
 * under helpBaseUri and recordPlayOfHelpVideo, which keeps a play count per video in a JSON file
 * in that folder, allows another play.
 */
package com.example.campaign153;

import android.content.Context;
import android.content.Intent;

import com.example.campaign153.model.CampaignContent;
import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;
import com.garriza.result.DataHolderResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills DataHolder, parses the campaign, then plays its help video (on the first three launches,
 * when the file is there) or opens MainActivity.
 */
public class CampaignLauncher {

    /**
     * Extra key under which the parsed CampaignContent travels to MainActivity, which reads it
     * with the same constant.
     */
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, int publisher_id,
                            int bookPublisherId, String helpBaseUri, String appContentUri) {
        // These four are cleared before the input check, so an early return leaves them null;
        // baseUri, jsonObject and the ids keep whatever an earlier run stored.
        DataHolder.getInstance().setHelpBaseUri(null);
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setVideoHelp153Model(null);
        DataHolder.getInstance().setCampData(null);
        // A null JSON or an empty base uri starts nothing at all.
        if (jsonObject == null || baseUri == null || baseUri.equals("")) return;
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setHelpBaseUri(helpBaseUri);
        DataHolder.getInstance().setAppContentURI(appContentUri);
        DataHolder.getInstance().setJsonObject(jsonObject);
        DataHolder.getInstance().setPublisher_id(publisher_id);
        DataHolderResult.getInstance().setPublisher_id(publisher_id);
        // optInt yields 0 when the JSON has no campaign_id, so the test result is then filed under
        // campaign 0.
        DataHolderResult.getInstance().setCampId(jsonObject.optInt("campaign_id"));
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        CampaignContent campData = JSONParser.parseCampaignContent(jsonObject);
        // Parsing failed: nothing is started, but DataHolder already holds this run's uris and
        // JSON.
        if (campData == null) return;
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        String video = campData.getHelp_video_uri();
        if (video != null && !video.equals("")) {
            // Built by plain string concatenation, so helpBaseUri must end with a path separator
            // for the file to sit inside that folder.
            File file = new File(helpBaseUri + video);
            // an .mp4 help video is stored under md5(name).pdf
            File stored = new File(helpBaseUri + (video.contains(".mp4") ? CommonAndroidUtilities.md5(video) + ".pdf" : video));
            // The stored copy is moved to the plain name once; if renameTo fails, file still does
            // not exist and MainActivity opens instead.
            if (!file.exists() && stored.exists()) {
                stored.renameTo(file);
            }
            if (file.exists()) {
                VideoHelp153Model videoHelp153Model = new VideoHelp153Model();
                videoHelp153Model.setMoviePath(helpBaseUri + video);
                // The campaign and movie model are kept in DataHolder only when the video file
                // exists.
                DataHolder.getInstance().setCampData(campData);
                DataHolder.getInstance().setVideoHelp153Model(videoHelp153Model);
                // Raises and saves the play count as a side effect; when it returns false the
                // MainActivity intent built above is kept.
                if (recordPlayOfHelpVideo(helpBaseUri, video)) {
                    intent = new Intent(context, FullscreenPlaybackHelp153.class);
                    intent.putExtra(FullscreenPlaybackHelp153.MOVIE, videoHelp153Model);
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * help/played_help_video.txt holds {"record":[{"file_name","count"}]}. A video plays while its
     * count is below 3; the raised count is saved before it plays. An unreadable record plays it.
     */
    static boolean recordPlayOfHelpVideo(String helpBaseUri, String fileName) {
        // Unlike the video path, this uses File(parent, child), so no trailing separator is
        // needed.
        File file = new File(helpBaseUri, "played_help_video.txt");
        try {
            JSONArray records = new JSONArray();
            if (file.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder text = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) text.append(line);
                reader.close();
                // A file without a record array throws here; the catch below then lets the video
                // play.
                records = new JSONObject(text.toString()).getJSONArray("record");
            }
            JSONObject entry = null;
            // The loop does not stop at a match, so with duplicate names the last matching entry
            // is used.
            for (int i = 0; i < records.length(); i++) {
                if (fileName.equals(records.getJSONObject(i).getString("file_name"))) entry = records.getJSONObject(i);
            }
            // A new name gets count 0, so its first call always plays, e.g. with a limit of 3 the
            // counts go 0, 1, 2 and the fourth call returns false.
            if (entry == null) records.put(entry = new JSONObject().put("file_name", fileName).put("count", 0));
            if (entry.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) return false;
            // The entry is the same object held in records, so the raised count is what gets
            // written.
            entry.put("count", entry.getInt("count") + 1);
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(new JSONObject().put("record", records).toString());
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
