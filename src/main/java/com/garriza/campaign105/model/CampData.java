/*
 * Holds a campaign's name, its list of Exercise items, a column count and a play mode, and carries
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same four fields in the same order: exercise list, column count, name, then play
 * mode.
 */
package com.garriza.campaign105.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable{
    private String campaignName;
    private ArrayList<Exercise> exerciseData;
    private int columnCount;
    /**
     * Public as well as having accessors, so it can be changed without going through setPlayMode.
     */
    public int playMode;

    public CampData() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misaligns every field after the change.
     */
    public CampData(Parcel source) {
        exerciseData = new ArrayList<Exercise>();
        source.readTypedList(exerciseData, Exercise.CREATOR);
        this.columnCount = source.readInt();
        this.campaignName = source.readString();
        this.playMode = source.readInt();
    }

    /**
     * Android reads this static CREATOR field to rebuild CampData instances and arrays from a
     * Parcel.
     */
    public static final Creator<CampData> CREATOR = new Creator<CampData>() {
        @Override
        public CampData createFromParcel(Parcel source) {
            return new CampData(source);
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

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.exerciseData);
        dest.writeInt(this.columnCount);
        dest.writeString(this.campaignName);
        dest.writeInt(this.playMode);
    }
}
