/*
 * Carries a parsed campaign, its exercise list and name, to MainActivity as a Parcelable intent
 * extra. Both constructors are package-private, so instances come from JSONParser, or from CREATOR
 * when Android unpacks the extra. writeToParcel writes the list before the name, and the Parcel
 * constructor must read them in that same order.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable {


    CampaignContent(Parcel in) {
        this.exercises = new ArrayList<>();
        // Exercise.CREATOR here is this package's Exercise, which rebuilds its question and
        // answers from the same parcel.
        in.readTypedList(this.exercises, Exercise.CREATOR);
        this.campaign_name = in.readString();
    }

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

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.exercises);
        dest.writeString(this.campaign_name);
    }

    private ArrayList<Exercise> exercises;
    private String campaign_name;

    public static final Parcelable.Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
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
