/*
 * Holds one campaign as a Parcelable so it can travel in an Intent extra: its exercise list, name,
 * play mode, and help video path and orientation. The other members are plain accessors.
 * writeToParcel and the Parcel constructor must keep the same field order, because the values are
 * read back by position.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    public int playMode;
    private String help_video_uri;
    private String help_video_orientation;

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
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(exercises);
        parcel.writeString(campaignName);
        parcel.writeInt(playMode);
        parcel.writeString(help_video_uri);
        parcel.writeString(help_video_orientation);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. exercises is always a fresh
     * list here, so it is never null after unparceling, even if it was null when written.
     */
    CampData(Parcel in) {
        exercises = new ArrayList<Exercise>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        playMode = in.readInt();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    /**
     * Used by Intent and Parcel to rebuild instances, just as Exercise.CREATOR rebuilds the nested
     * exercise list.
     */
    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };
}
