/*
 * Holds one language entry and moves it between Android components as a Parcel. Two strings come
 * first, then three int flags, in the same order in writeToParcel and the Parcel constructor, so a
 * change on one side has to be made on the other. language_isDeleted has a getter but no setter,
 * unlike the other four fields.
 */
package com.garriza.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One language of the localization list. actualFlagName is the language name, which is also the
 * name of its string resource and flag drawable; flagDisplayName is the translated text shown.
 */
public class LanguageItem implements Parcelable {

    private String actualFlagName;
    private String flagDisplayName;
    /**
     * The three flags are kept as the raw ints received; nothing here checks their range.
     */
    private int is_popular_language;
    private int is_indian_language;
    private int language_isDeleted;

    public LanguageItem() {
    }

    /**
     * Reads two strings, then three ints, e.g. the popular flag before the Indian flag, matching
     * writeToParcel.
     */
    protected LanguageItem(Parcel in) {
        actualFlagName = in.readString();
        flagDisplayName = in.readString();
        is_popular_language = in.readInt();
        is_indian_language = in.readInt();
        language_isDeleted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actualFlagName);
        dest.writeString(flagDisplayName);
        dest.writeInt(is_popular_language);
        dest.writeInt(is_indian_language);
        dest.writeInt(language_isDeleted);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LanguageItem> CREATOR = new Creator<LanguageItem>() {
        @Override
        public LanguageItem createFromParcel(Parcel in) {
            return new LanguageItem(in);
        }

        @Override
        public LanguageItem[] newArray(int size) {
            return new LanguageItem[size];
        }
    };

    public String getActualFlagName() {
        return actualFlagName;
    }

    public void setActualFlagName(String actualFlagName) {
        this.actualFlagName = actualFlagName;
    }

    public String getFlagDisplayName() {
        return flagDisplayName;
    }

    public void setFlagDisplayName(String flagDisplayName) {
        this.flagDisplayName = flagDisplayName;
    }

    public int getIs_popular_language() {
        return is_popular_language;
    }

    public void setIs_popular_language(int is_popular_language) {
        this.is_popular_language = is_popular_language;
    }

    public int getIs_indian_language() {
        return is_indian_language;
    }

    public void setIs_indian_language(int is_indian_language) {
        this.is_indian_language = is_indian_language;
    }

    public int getLanguage_isDeleted() {
        return language_isDeleted;
    }
}
