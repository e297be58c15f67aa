/*
 * Holds a title and value pair that can pass between Android components as a Parcel; both strings
 * are written and read in the same order, title then value, and either may be null.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One detail row of a catalog (a title and its value, e.g. class or subject).
 */
public class CatalogMetaData implements Parcelable {

    private String title;
    private String value;

    public CatalogMetaData() {
    }

    /**
     * Must follow writeToParcel's order; swapping the two reads would put the value into title.
     */
    protected CatalogMetaData(Parcel in) {
        title = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CatalogMetaData> CREATOR = new Creator<CatalogMetaData>() {
        @Override
        public CatalogMetaData createFromParcel(Parcel in) {
            return new CatalogMetaData(in);
        }

        @Override
        public CatalogMetaData[] newArray(int size) {
            return new CatalogMetaData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
