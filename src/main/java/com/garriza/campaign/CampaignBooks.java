package com.garriza.campaign;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A campaign run by a campaign package's CampaignLauncher, which reads its data from jsonObject.
 * The JSON is parcelled as text after the Campaign fields.
 */
public class CampaignBooks extends Campaign {

    private JSONObject jsonObject;

    public CampaignBooks() {
    }

    public CampaignBooks(Parcel in) {
        super(in);
        try {
            jsonObject = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(jsonObject.toString());
    }

    public static final Creator<CampaignBooks> CREATOR = new Creator<CampaignBooks>() {
        @Override
        public CampaignBooks createFromParcel(Parcel in) {
            return new CampaignBooks(in);
        }

        @Override
        public CampaignBooks[] newArray(int size) {
            return new CampaignBooks[size];
        }
    };

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
