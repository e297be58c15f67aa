/*
 * Parcelable root of the parsed campaign, so it can travel to MainActivity as an Intent extra.
 * writeToParcel writes the name and then the exercise list. The Parcel constructor reads them back
 * in the same order, rebuilding each Exercise through Exercise.CREATOR.
 */
package com.garriza.campaign186.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The campaign handed to MainActivity: its name and exercises.
 */
public class CampData implements Parcelable {
    private String campaignName;
    /**
     * Starts as an empty list because readTypedList fills an existing list rather than creating
     * one. Without this initializer, the Parcel constructor would have no list to fill.
     */
    private ArrayList<Exercise> exercises = new ArrayList<>();

    public CampData() {
    }

    CampData(Parcel in) {
        campaignName = in.readString();
        in.readTypedList(exercises, Exercise.CREATOR);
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

    public ArrayList<Exercise> getExercises() {
        // The live list is returned, so changes made through it change the campaign itself.
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeTypedList(exercises);
    }
}
