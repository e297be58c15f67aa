/*
 * Adds nothing to UriCampaign except its own CREATOR, so a parcel read back through it is rebuilt
 * as a Website rather than as a plain UriCampaign.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 1: the web address to open.
 */
public class Website extends UriCampaign {

    public Website() {
    }

    public Website(Parcel in) {
        super(in);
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
}
