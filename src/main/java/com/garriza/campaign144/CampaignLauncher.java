package com.garriza.campaign144;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.AppConsts;
import com.example.commonResources.CommonAndroidUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    /**
     * Opens the pronunciation pages of the campaign in baseUri, after its help video while that
     * has played fewer than three times. Nothing starts without JSON or a base URI. The user's
     * recordings go to baseUri + "content/" (the page directory of bookId and trackableName).
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context, long bookId, String trackableName,
                            int bookPublisherId, String helpBaseUri, String appContentURI) {
        DataHolder.getInstance().setAppContentURI(null);
        DataHolder.getInstance().setCampData(null);
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        DataHolder.getInstance().setAppContentURI(appContentURI);
        new File(baseUri, "content").mkdirs();
        CampaignContent content = JSONParser.parseCampaignContent(jsonObject);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, content);
        String help = content.getHelp_video_uri();
        if (!help.equals("")) {
            // a page stores an .mp4 as md5(name)+".pdf"; it gets its name back before playing
            File video = new File(helpBaseUri + help);
            File stored = new File(helpBaseUri + (help.contains(".mp4") ? CommonAndroidUtilities.md5(help) + ".pdf" : help));
            if (!video.exists() && stored.exists()) {
                stored.renameTo(video);
            }
            if (video.exists()) {
                DataHolder.getInstance().setCampData(content);
                if (countHelpVideoPlay(helpBaseUri, help)) {
                    VideoHelp144Model model = new VideoHelp144Model();
                    model.setMoviePath(helpBaseUri + help);
                    intent = new Intent(context, FullscreenPlaybackHelp144.class);
                    intent.putExtra(FullscreenPlaybackHelp144.MOVIE, model);
                }
            }
        }
        context.startActivity(intent);
    }

    /**
     * played_help_video.txt in helpBaseUri holds {"record":[{"file_name","count"}]}. True (and the
     * count goes up, saved before playing) while the video's count is below 3.
     */
    private boolean countHelpVideoPlay(String helpBaseUri, String name) {
        File file = new File(helpBaseUri, "played_help_video.txt");
        try {
            JSONObject record = file.exists() ? new JSONObject(new String(Files.readAllBytes(file.toPath()))) : new JSONObject().put("record", new JSONArray());
            JSONArray entries = record.getJSONArray("record");
            JSONObject entry = null;
            for (int i = 0; i < entries.length(); i++) {
                if (entries.getJSONObject(i).getString("file_name").equals(name)) {
                    entry = entries.getJSONObject(i);
                }
            }
            if (entry == null) {
                entry = new JSONObject().put("file_name", name).put("count", 0);
                entries.put(entry);
            }
            if (entry.getInt("count") >= AppConsts.HELP_VIDEO_MAX_PLAY_COUNT) {
                return false;
            }
            entry.put("count", entry.getInt("count") + 1);
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(record.toString());
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
