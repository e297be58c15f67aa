/*
 * Describes one campaign: its Exercise list, name, integer orientation, and help-video URI and
 * orientation string. CampaignLauncher puts it in an Intent extra, so it crosses components as a
 * Parcelable. The Parcel constructor and writeToParcel agree on one order: exercise list first
 * (via Exercise.CREATOR), then name, orientation, help-video URI and help-video orientation.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    private int orientaion;
    private String global_audio_uri;
    private String help_video_uri;
    private String help_video_orientation;


    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    /**
     * Creates a fresh list before readTypedList, because that call fills a list it is given and
     * rebuilds each element through Exercise.CREATOR.
     */
    public CampData(Parcel in) {
        exercises = new ArrayList<Exercise>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        orientaion = in.readInt();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();

    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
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

    /**
     * Leaves exercises null until setExercises is called.
     */
    public CampData() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an element count followed by each Exercise's own writeToParcel output; the
        // constructor reads the list back in the same position.
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(orientaion);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
