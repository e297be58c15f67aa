package com.garriza.campaign187;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Opens the two-language chapter reader for a campaign JSON; a null JSON or an empty base URI does
 * nothing.
 */
public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject campaignContent, Context context) {
        if (campaignContent == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        DataHolder.getInstance().setSeekPos(0);
        DataHolder.getInstance().setFinished(false);
        CampaignContent content = JSONParser.parseCampaignContent(campaignContent);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, content);
        context.startActivity(intent);
    }
}
