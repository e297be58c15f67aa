/*
 * Validates its inputs, records the base URI and publisher id in DataHolder, parses the campaign
 * JSON and opens MainActivity with the result. It returns silently when the JSON is null or the
 * base URI is null or empty.
 */
package com.garriza.campaign195;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class CampaignLauncher {

    public static final String CAMPDATA = "camp_data";

    public CampaignLauncher() {
    }


    public void runCampaign(String baseUri,JSONObject campaignContent,Context context,int bookPublisherId){
            if(campaignContent==null || baseUri ==null || baseUri.equals("") ) {
                return;
            }

            // Must come before parsing, because the model setters that JSONParser calls read this
            // base URI to resolve relative names.
            DataHolder.getInstance().setBaseUri(baseUri);
            DataHolder.getInstance().setBookPublisherId(bookPublisherId);

            CampaignContent campaign195Content = JSONParser.parseCampaignContent(campaignContent);

            // Null means the JSON failed to parse, and then nothing is launched.
            if(campaign195Content!=null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(CAMPDATA,campaign195Content);
                context.startActivity(intent);
            }
    }

}
