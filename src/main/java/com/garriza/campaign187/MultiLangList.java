/*
 * A Parcelable carrying two strings and an int that name one language entry, with plain getters
 * and setters. Its fields go into and come out of a Parcel in one fixed order, so it can travel in
 * an Intent or a Bundle.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One language of the campaign: its name, its code (the flag drawable's name) and the position of
 * its text in each chapter's question list.
 */
public class MultiLangList implements Parcelable {
    private String language;
    private String language_code;
    private int position;

    public MultiLangList() {
    }

    /**
     * Reads language, then language_code, then position. This order must match writeToParcel, or
     * the fields come back swapped.
     */
    protected MultiLangList(Parcel in) {
        language = in.readString();
        language_code = in.readString();
        position = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(language);
        dest.writeString(language_code);
        dest.writeInt(position);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls this to rebuild single instances and arrays when they are read back from a
     * Parcel.
     */
    public static final Creator<MultiLangList> CREATOR = new Creator<MultiLangList>() {
        @Override
        public MultiLangList createFromParcel(Parcel in) {
            return new MultiLangList(in);
        }

        @Override
        public MultiLangList[] newArray(int size) {
            return new MultiLangList[size];
        }
    };

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
