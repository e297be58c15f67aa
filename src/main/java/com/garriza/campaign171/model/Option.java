/*
 * Holds one answer option's text and image reference, and parcels them as two strings that are
 * read back in the order they are written. The image setter turns a bare relative name into a file
 * URI under the base URI from DataHolder, so getOptionImage returns an address ready to load.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign171.DataHolder;

/**
 * One answer option: a text and/or an image (resolved against the base URI as Question does).
 */
public class Option implements Parcelable {

    private String optionText;
    private String optionImage;

    public Option() {
    }

    Option(Parcel in) {
        optionText = in.readString();
        optionImage = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    public String getOptionText() {
        return optionText;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionImage() {
        return optionImage;
    }

    public void setOptionImage(String optionImage) {
        String base = DataHolder.getInstance().getBaseUri();
        if (optionImage == null || optionImage.contains("http://") || optionImage.contains("https://") || optionImage.contains("file:///"))
            this.optionImage = optionImage;
        else
            this.optionImage = "file:///" + base + (base.endsWith("/") ? "" : "/") + optionImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionText);
        dest.writeString(optionImage);
    }
}
