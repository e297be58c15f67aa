/*
 * Holds one campaign's exercises, name and help-video URI and orientation, and lets them be passed
 * between Android components as a Parcelable through CREATOR.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };
    private ArrayList<Exercise> exercises;
    private String campaign_name;

    private String help_video_uri;
    private String help_video_orientation;

    /**
     * Reads fields in exactly the order writeToParcel writes them: exercise list, name, video URI,
     * orientation; changing one order without the other misreads the parcel.
     */
    CampaignContent(Parcel in) {
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaign_name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    /**
     * Leaves exercises null until setExercises is called.
     */
    CampaignContent() {
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String name) {
        campaign_name = name;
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
        // The order of these writes must match the reads in the Parcel constructor.
        dest.writeTypedList(exercises);
        dest.writeString(campaign_name);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
