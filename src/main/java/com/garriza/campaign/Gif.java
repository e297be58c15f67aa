/*
 * Only adds its own CREATOR to UriCampaign, so unparcelling through it yields a Gif instead of a
 * plain UriCampaign.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 16: plays the GIF at uri.
 */
public class Gif extends UriCampaign {

    public Gif() {
    }

    public Gif(Parcel in) {
        super(in);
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
}
