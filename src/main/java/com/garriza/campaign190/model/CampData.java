/*
 * Holds a campaign's name and its exercise list, and carries them between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must use the same field order,
 * exercises first and then the name. CREATOR is the entry point Android uses to rebuild an
 * instance from a parcel.
 */
package com.garriza.campaign190.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {

    private String campaignName;
    private ArrayList<Exercise> exercises;

    public CampData() {

    }

    private CampData(Parcel in) {
        exercises = new ArrayList<>();
        // A fresh list is created first because readTypedList fills an existing list.
        // Exercise.CREATOR rebuilds each element in the order it was written.
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
    }

    public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };
}
