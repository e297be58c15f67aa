package com.garriza.campaign;

import android.os.Parcel;

/**
 * A campaign that is one address (Png, Gif, Email, Website, YoutubeVideo). The uri is parcelled
 * after the Campaign fields.
 */
public class UriCampaign extends Campaign {

    private String uri;

    public UriCampaign() {
    }

    public UriCampaign(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
