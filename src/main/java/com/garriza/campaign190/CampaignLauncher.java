package com.garriza.campaign190;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign190.model.CampData;

import org.json.JSONObject;

public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    /**
     * Opens the read-aloud pages of the campaign in baseUri. Nothing starts without JSON, without a
     * base URI or without exercises.
     */
    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        // The Exercise setters resolve media names against the base URI while parsing.
        DataHolder.getInstance().setBaseUri(baseUri);
        CampData campData = JSONParser.parseCampData(jsonObject);
        if (campData != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra(CAMPDATA, campData);
            context.startActivity(intent);
        }
    }
}
