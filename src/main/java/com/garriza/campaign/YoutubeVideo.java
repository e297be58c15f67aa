/*
 * Adds nothing to UriCampaign except its own CREATOR, so a parcel read back through it is rebuilt
 * as a YoutubeVideo rather than as a plain UriCampaign.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 3: a YouTube watch link (with "v=").
 */
public class YoutubeVideo extends UriCampaign {

    public YoutubeVideo() {
    }

    public YoutubeVideo(Parcel in) {
        super(in);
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
}
