package com.garriza.campaign4;

import org.json.JSONObject;

import java.io.File;

public class MyParser {
    private static final String KEY_CAMPAIGN_NAME = "campaign_name";
    private static final String KEY_TITLE = "title";
    private static final String KEY_URI = "uri";

    /**
     * A relative "uri" is a file of the page directory dir; an http address is kept. Null
     * without JSON or without "uri".
     */
    public static MyAudio parseAudio(String dir, JSONObject json) {
        if (json == null || json.optString(KEY_URI).equals("")) {
            return null;
        }
        String uri = json.optString(KEY_URI);
        MyAudio audio = new MyAudio();
        audio.setUri(uri.startsWith("http") ? uri : new File(dir, uri).getPath());
        audio.setTitle(json.optString(KEY_TITLE));
        audio.setCampaignName(json.optString(KEY_CAMPAIGN_NAME));
        return audio;
    }
}
