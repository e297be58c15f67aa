package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 17: shows the image at uri. The uri is parcelled after the Campaign fields.
 */
public class Png extends Campaign {

    private String uri;

    public Png() {
    }

    public Png(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
    }

    public static final Creator<Png> CREATOR = new Creator<Png>() {
        @Override
        public Png createFromParcel(Parcel in) {
            return new Png(in);
        }

        @Override
        public Png[] newArray(int size) {
            return new Png[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
