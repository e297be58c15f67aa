package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 16: plays the GIF at uri. The uri is parcelled after the Campaign fields.
 */
public class Gif extends Campaign {

    private String uri;

    public Gif() {
    }

    public Gif(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
    }

    public static final Creator<Gif> CREATOR = new Creator<Gif>() {
        @Override
        public Gif createFromParcel(Parcel in) {
            return new Gif(in);
        }

        @Override
        public Gif[] newArray(int size) {
            return new Gif[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
