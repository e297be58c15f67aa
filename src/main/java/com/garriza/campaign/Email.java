/*
 * Adds nothing to UriCampaign except its own CREATOR, so a parcel read back through it is rebuilt
 * as an Email rather than as a plain UriCampaign.
 */
package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 5: the mail address to write to.
 */
public class Email extends UriCampaign {

    public Email() {
    }

    public Email(Parcel in) {
        super(in);
    }

    public static final Creator<Email> CREATOR = new Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel in) {
            return new Email(in);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
