/*
 * Carries a campaign's exercises, its name and two help video strings between Android components
 * by flattening them into a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them: the typed exercise list first, then the name, the uri and the
 * orientation. CREATOR is the entry point the platform calls to rebuild an instance.
 */
package com.garriza.campaign175.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    private String help_video_uri; // help video url
    private String help_video_orientation; // help video orientation

    public CampData() {
    }

    /**
     * Package-private, so rebuilding goes through CREATOR. A fresh list is created first because
     * readTypedList fills an existing list rather than returning one.
     */
    CampData(Parcel in){
        this.exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        this.campaignName = in.readString();
        this.help_video_uri = in.readString();
        this.help_video_orientation = in.readString();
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
        // Adding, removing or reordering a write here needs the same change in the Parcel
        // constructor, or every later field is read from the wrong position.
        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaignName);
        dest.writeString(this.help_video_uri);
        dest.writeString(this.help_video_orientation);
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
}
