package com.garriza.campaign186;

import android.content.Context;
import android.content.Intent;

import com.garriza.campaign186.Model.CampData;

import org.json.JSONObject;

/**
 * Parses the campaign and opens MainActivity with it; without data, a folder or an exercise it
 * does nothing.
 */
public class CampaignLauncher {
    public static final String CAMPDATA = "camp_data";

    public void runCampaign(String baseUri, JSONObject jsonObject, Context context) {
        if (jsonObject == null || baseUri == null || baseUri.equals("")) {
            return;
        }
        DataHolder.getInstance().setBaseUri(baseUri);
        CampData campData = JSONParser.parseToArrayList(jsonObject);
        if (campData == null) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(CAMPDATA, campData);
        context.startActivity(intent);
    }
}
