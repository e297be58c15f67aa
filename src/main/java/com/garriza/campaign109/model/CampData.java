/*
 * Bundles a campaign's exercise list, name, play mode, and help video location and orientation so
 * it can be passed between Android components in a Parcel. writeToParcel and the Parcel
 * constructor walk the same five fields in the same order. A field added or moved in one must be
 * matched in the other, or every later read picks up the wrong value.
 */
package com.garriza.campaign109.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exerciseData;

    private String campaignName;
    private String help_video_uri;
    private String help_video_orientation;
    public int playMode;

    public CampData(Parcel in) {
        // readTypedList fills a list it is handed, so an empty one is created first; each element
        // is rebuilt through Exercise.CREATOR.
        exerciseData = new ArrayList<>();
        in.readTypedList(exerciseData, Exercise.CREATOR);
        campaignName = in.readString();
        playMode = in.readInt();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    public static final Parcelable.Creator<CampData> CREATOR = new Parcelable.Creator<CampData>() {
        public CampData createFromParcel(Parcel in) {
            return new CampData(in);
        }

        public CampData[] newArray(int size) {
            return new CampData[size];
        }
    };

    /**
     * Leaves every field at its default, so exerciseData stays null until setExerciseData is
     * called.
     */
    public CampData() {

    }

    public ArrayList<Exercise> getExerciseData() {
        return exerciseData;
    }

    public void setExerciseData(ArrayList<Exercise> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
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
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeTypedList(exerciseData);
        out.writeString(campaignName);
        out.writeInt(playMode);
        out.writeString(help_video_uri);
        out.writeString(help_video_orientation);
    }
}
