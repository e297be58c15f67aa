package com.garriza.campaign;

import android.os.Parcel;

/**
 * Campaign 5: the mail address to write to. The uri is parcelled after the Campaign fields.
 */
public class Email extends Campaign {

    private String uri;

    public Email() {
    }

    public Email(Parcel in) {
        super(in);
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(uri);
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
