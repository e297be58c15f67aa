package com.garriza.campaign8;

import android.content.Context;
import android.content.Intent;

import com.example.commonResources.CommonAndroidUtilities;

import org.json.JSONObject;

import java.io.File;

public class CampaignLauncher {

    /**
     * Plays the video "uri" of the page directory dir (an http address is kept). A page stores
     * an .mp4 as md5(name)+".pdf"; that file gets its name back before playing.
     */
    public void runCampaign(String dir, JSONObject campaignDataMap, Context context) {
        if (campaignDataMap == null || campaignDataMap.optString("uri").equals("")) {
            return;
        }
        String uri = campaignDataMap.optString("uri");
        String path = uri;
        if (!uri.startsWith("http")) {
            File file = new File(dir, uri);
            File stored = new File(file.getParent(), CommonAndroidUtilities.md5(file.getName()) + ".pdf");
            if (!file.exists() && uri.contains(".mp4") && stored.exists()) {
                stored.renameTo(file);
            }
            path = file.getPath();
        }
        Movie movie = new Movie();
        movie.setMoviePath(path);
        Intent intent = new Intent(context, FullscreenPlayback.class);
        intent.putExtra("movie", movie);
        context.startActivity(intent);
    }
}
