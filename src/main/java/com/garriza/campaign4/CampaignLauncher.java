/*
 * Opens MusicPlayerActivity for a campaign's audio. It first stores the publisher id in DataHolder
 * for the player's ad setup, then parses a MyAudio from dir and the JSON map, and launches nothing
 * if parsing yields null.
 */
package com.garriza.campaign4;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {
    public void runCampaign(String dir, JSONObject campaignDataMap, Context context, int bookPublisherId) {
        DataHolder.getInstance().setBookPublisherId(bookPublisherId);
        MyAudio audio = MyParser.parseAudio(dir, campaignDataMap);
        if(audio == null) {
            return;
        }
        Intent intent = new Intent(context, MusicPlayerActivity.class);
        intent.putExtra("audio", audio);
        context.startActivity(intent);
    }
}
