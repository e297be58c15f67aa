/*
 * Bundles a list of Exercises with a campaign name, an exercise title and a heading audio path,
 * and passes them between Android components as a Parcelable. writeToParcel writes the list first
 * and then the three strings, and the Parcel constructor reads them back in that same order. The
 * list elements are written and rebuilt through Exercises.CREATOR.
 */
package com.garriza.campaign130;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public  class CampaignContent implements Parcelable {

    private ArrayList<Exercises> exercises;
    private String campaign_name, exercise_title, heading_audio;

    /**
     * readTypedList fills an existing list, so an empty one is created before reading.
     */
    CampaignContent(Parcel parcel) {
        exercises = new ArrayList<>();
        parcel.readTypedList(exercises,Exercises.CREATOR);
        campaign_name = parcel.readString();
        exercise_title = parcel.readString();
        heading_audio = parcel.readString();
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

    /**
     * Leaves the exercise list and all strings null until the setters run.
     */
    CampaignContent(){}

    public ArrayList<Exercises> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercises> exercises) {
        this.exercises = exercises;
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

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, and the constructor relies on reading it before the strings.
        dest.writeTypedList(exercises);
        dest.writeString(campaign_name);
        dest.writeString(exercise_title);
        dest.writeString(heading_audio);
    }

}
