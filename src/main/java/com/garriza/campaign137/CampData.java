/*
 * Carries one campaign's name, its exercise list and its help video path and orientation, and lets
 * Android pass them between components as a Parcelable. The parcel constructor rebuilds an object
 * by reading the four fields in the same order that writeToParcel writes them.
 */
package com.garriza.campaign137;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    private String help_video_uri;
    private String help_video_orientation;

    public CampData() {
    }

    /**
     * Reads must follow the write order in writeToParcel exactly. Adding or reordering a field in
     * one place but not the other shifts every later value into the wrong field.
     */
    protected CampData(Parcel in) {
        campaignName = in.readString();
        // Exercise must supply a Parcelable CREATOR. A null list written by writeTypedList comes
        // back as null, not as an empty list.
        exerciseData = in.createTypedArrayList(Exercise.CREATOR);
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeTypedList(exerciseData);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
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
}
