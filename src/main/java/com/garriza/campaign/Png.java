/*
 * Only adds its own CREATOR to UriCampaign, so unparcelling through it yields a Png instead of a
 * plain UriCampaign.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 17: shows the image at uri.
 */
public class Png extends UriCampaign {

    public Png() {
    }

    public Png(Parcel in) {
        super(in);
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
}
