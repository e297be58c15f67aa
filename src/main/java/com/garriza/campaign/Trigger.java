package com.garriza.campaign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What starts a campaign. It carries no data of its own; Campaign parcels it (or null).
 */
public class Trigger implements Parcelable {

    public Trigger() {
    }

    protected Trigger(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Trigger> CREATOR = new Creator<Trigger>() {
        @Override
        public Trigger createFromParcel(Parcel in) {
            return new Trigger(in);
        }

        @Override
        public Trigger[] newArray(int size) {
            return new Trigger[size];
        }
    };
}
