package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 3: a YouTube watch link (with "v="). The uri is parcelled after the Campaign fields.
 */
public class YoutubeVideo extends Campaign {

    private String uri;

    public YoutubeVideo() {
    }

    public YoutubeVideo(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
    }

    public static final Creator<YoutubeVideo> CREATOR = new Creator<YoutubeVideo>() {
        @Override
        public YoutubeVideo createFromParcel(Parcel in) {
            return new YoutubeVideo(in);
        }

        @Override
        public YoutubeVideo[] newArray(int size) {
            return new YoutubeVideo[size];
        }
    };

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
