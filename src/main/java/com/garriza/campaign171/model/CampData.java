/*
 * Holds one campaign's exercise list, name, play mode and help video URI and orientation, and
 * carries them between Android components as a Parcelable. The Parcel constructor reads the fields
 * in exactly the order writeToParcel writes them, so any field added or moved must change in both
 * places.
 */
package com.garriza.campaign171.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaignName;
    /**
     * Public as well as having a getter and setter, so other code may read or change it either
     * way.
     */
    public int playMode;

    private String help_video_uri;
    private String help_video_orientation;



    /**
     * The reading order must match writeToParcel field for field, since a Parcel has no field
     * names and a change in one order shifts every value read after it.
     */
    CampData(Parcel in) {
        // readTypedList fills an existing list, so the list is created first.
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        playMode = in.readInt();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        @Override
        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    /**
     * Leaves exercises and all strings null until their setters run.
     */
    public CampData() {
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(playMode);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
