/*
 * Carries one colouring book between activities as a Parcelable. It holds the name, the help video
 * uri and orientation, and the list of picture paths. The Parcel constructor and writeToParcel
 * must handle the four fields in the same order, or values end up in the wrong fields.
 */
package com.garriza.campaign100;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A colouring book: its name, its help video and the file paths of its outline pictures (PNGs
 * whose transparent areas can be filled).
 */
public class ColoringBook implements Parcelable {
    private String name;
    private String help_video_uri;
    private String help_video_orientation;
    /**
     * Starts empty rather than null. getPictures hands out this live list, and there is no setter,
     * so callers fill the book by adding to the returned reference.
     */
    private ArrayList<String> pictures = new ArrayList<>();

    public ColoringBook() {
    }

    protected ColoringBook(Parcel in) {
        name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
        // Replaces the initialised list with the one rebuilt from the parcel, so a copy carries
        // the paths it was written with.
        pictures = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
        dest.writeStringList(pictures);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds ColoringBook objects from an Intent or Bundle through this static field;
     * getParcelableExtra depends on it being present.
     */
    public static final Creator<ColoringBook> CREATOR = new Creator<ColoringBook>() {
        @Override
        public ColoringBook createFromParcel(Parcel in) {
            return new ColoringBook(in);
        }

        @Override
        public ColoringBook[] newArray(int size) {
            return new ColoringBook[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public String getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(String help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    public ArrayList<String> getPictures() {
        return pictures;
    }
}
