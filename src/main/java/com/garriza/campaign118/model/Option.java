/*
 * An answer option that can be parcelled. setOptionImage turns a relative picture name into a file
 * URI under the shared base URI. The Parcel constructor restores the stored value directly, so an
 * image that was already resolved is not resolved a second time.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign118.DataHolder;

/**
 * One answer option: text and/or picture (a relative picture is resolved against the base URI),
 * and whether it has been checked.
 */
public class Option implements Parcelable {
    private String optionText;
    private String optionImage;
    private boolean checked;

    public Option() {
    }

    Option(Parcel in) {
        optionText = in.readString();
        optionImage = in.readString();
        // The boolean is carried as an int, 1 for true, matching writeToParcel.
        checked = in.readInt() == 1;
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
        // Null, and any value that contains an http, https or file scheme anywhere in it, is kept
        // as given.
        if (optionImage == null || optionImage.contains("http://") || optionImage.contains("https://") || optionImage.contains("file:///")) {
            this.optionImage = optionImage;
        } else {
            String base = DataHolder.getInstance().getBaseUri();
            this.optionImage = "file:///" + base + (base.endsWith("/") ? "" : "/") + optionImage;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionText);
        dest.writeString(optionImage);
        dest.writeInt(checked ? 1 : 0);
    }
}
