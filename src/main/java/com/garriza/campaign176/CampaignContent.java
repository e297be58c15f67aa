/*
 * Carries a parsed campaign (its exercises, name, two mode integers and the help video uri and
 * orientation) between activities as a Parcelable. CampaignLauncher puts it into the MainActivity
 * intent under the camp_data key. It also stores it in DataHolder when the help video file is
 * available. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.garriza.campaign176;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {

    private ArrayList<Exercise> exercises;
    private String campaign_name;
    public int playMode;
    public int ShowAndOnTestMode;
    private String help_video_uri; // help video url
    private String help_video_orientation; // help video orientation


    /**
     * Package-private: only code in this package builds instances, and Parcel rebuilding goes
     * through CREATOR.
     */
    CampaignContent() {
    }

    CampaignContent(Parcel in) {
        // readTypedList fills an existing list, so one is created first.
        this.exercises = new ArrayList<>();
        in.readTypedList(this.exercises, Exercise.CREATOR);

        this.campaign_name = in.readString();

        // The two mode values are read between the name and the help video strings, matching where
        // they are written.
        this.playMode = in.readInt();
        this.ShowAndOnTestMode = in.readInt();

        this.help_video_uri = in.readString();
        this.help_video_orientation = in.readString();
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

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getShowAndOnTestMode() {
        return ShowAndOnTestMode;
    }

    public void setShowAndOnTestMode(int showAndOnTestMode) {
        ShowAndOnTestMode = showAndOnTestMode;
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

        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaign_name);
        // Any change to this order needs the same change in the Parcel constructor, or later
        // fields are read from the wrong offset.
        dest.writeInt(this.playMode);
        dest.writeInt(this.ShowAndOnTestMode);
        dest.writeString(this.help_video_uri);
        dest.writeString(this.help_video_orientation);
    }

    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel source) {
            return new CampaignContent(source);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };
}
