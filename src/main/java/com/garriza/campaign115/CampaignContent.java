/*
 * A Parcelable holder for a parsed question campaign, passed from CampaignLauncher to MainActivity
 * in an Intent. Both lists start empty, and the parser fills them in place through their getters.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them:
 * exercises, options, campaign name, then exercise title.
 */
package com.garriza.campaign115;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The question pages of a campaign and the one option list they share.
 */
public class CampaignContent implements Parcelable {
    /**
     * Created up front because readTypedList, readStringList and CampaignLauncher.parse all add
     * into the existing list objects.
     */
    private ArrayList<Exercise> exercises = new ArrayList<Exercise>();
    private ArrayList<String> options = new ArrayList<String>();
    private String campaign_name, exercise_title;

    public CampaignContent() {
    }

    private CampaignContent(Parcel in) {
        // Exercise.CREATOR rebuilds each element, so Exercise must write itself in the order its
        // CREATOR reads.
        in.readTypedList(exercises, Exercise.CREATOR);
        in.readStringList(options);
        campaign_name = in.readString();
        exercise_title = in.readString();
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<String> options) {
        this.options = options;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getExercise_title() {
        return exercise_title;
    }

    public void setExercise_title(String exercise_title) {
        this.exercise_title = exercise_title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeStringList(options);
        dest.writeString(campaign_name);
        dest.writeString(exercise_title);
    }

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
}
