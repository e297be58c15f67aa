package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 1: the web address to open. The uri is parcelled after the Campaign fields.
 */
public class Website extends Campaign {

    private String uri;

    public Website() {
    }

    public Website(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
    }

    public static final Creator<Website> CREATOR = new Creator<Website>() {
        @Override
        public Website createFromParcel(Parcel in) {
            return new Website(in);
        }

        @Override
        public Website[] newArray(int size) {
            return new Website[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
