/*
 * Carries one campaign as a Parcelable: its exercises, name, timer status and play mode, plus a
 * help video's URI and orientation string. Exercises are parcelled as a typed list through
 * Exercise.CREATOR, so each nested exercise is flattened by its own writeToParcel. The Parcel
 * constructor must read in the same order writeToParcel writes: list, name, timer status, play
 * mode, then the two video strings.
 */
package com.example.campaign153.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {
    /**
     * Public as well as exposed through getters; in the parcel it sits between the timer status
     * and the help video URI.
     */
    public int playMode;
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
    private int global_timer_status;
    private String help_video_uri;
    private String help_video_orientation;

    public CampaignContent(Parcel in) {
        // A fresh list is assigned before reading, so an unparcelled instance has a non-null
        // exercises list to fill.
        in.readTypedList(this.exercises = new ArrayList<>(), Exercise.CREATOR);
        this.campaign_name = in.readString();
        this.global_timer_status = in.readInt();
        this.playMode = in.readInt();
        this.help_video_uri = in.readString();
        this.help_video_orientation = in.readString();

    }

    /**
     * Leaves exercises null until setExercises is called.
     */
    public CampaignContent() {

    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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

    public int getGlobal_timer_status() {
        return global_timer_status;
    }

    public void setGlobal_timer_status(int global_timer_status) {
        this.global_timer_status = global_timer_status;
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
        // writeTypedList calls each Exercise's writeToParcel without writing a class name, which
        // is why the reader must name Exercise.CREATOR.
        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaign_name);
        dest.writeInt(this.global_timer_status);
        dest.writeInt(this.playMode);
        dest.writeString(this.help_video_uri);
        dest.writeString(this.help_video_orientation);
    }
}
