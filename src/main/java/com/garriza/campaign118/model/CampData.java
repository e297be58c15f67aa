/*
 * Carries one campaign: its exercise list, name, mode, main video paths, help video URI and
 * orientation, and a random flag kept as a string. It is Parcelable so it can be passed in
 * intents. setVideo_uri derives two fields from one input: the full path, prefixed with
 * DataHolder's base URI, and the raw relative value. writeToParcel and the Parcel constructor
 * handle the exercise list first, then the remaining fields in one fixed order that both must
 * keep.
 */
package com.garriza.campaign118.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign118.DataHolder;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    /**
     * Public, so it can also be changed without going through setCampMode.
     */
    public int campMode;
    private String video_uri;
    /**
     * The relative form of the main video path, as passed to setVideo_uri.
     */
    private String video_content_uri;
    private String help_video_uri;
    private String help_video_orientation;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String is_random;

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

    /**
     * Used by CREATOR. After a parcel read the exercise list is never null, whereas the
     * no-argument constructor leaves it null.
     */
    CampData(Parcel in) {
        exercises = new ArrayList<>();
        // Fills the fresh list with Exercise objects rebuilt through Exercise.CREATOR.
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        campMode = in.readInt();
        video_uri = in.readString();
        video_content_uri = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
        is_random = in.readString();
    }
    public CampData() {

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

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getVideo_uri() {
        return video_uri;
    }

    /**
     * A null or empty input clears both video fields. Otherwise, with a base of "/storage/x/" and
     * an input of "v.mp4", video_uri becomes "/storage/x/v.mp4" and video_content_uri becomes
     * "v.mp4". The two are joined with no separator, so the base must end with one. A later
     * setVideo_content_uri call replaces the derived content value.
     */
    public void setVideo_uri(String video_uri) {
        this.video_uri = video_uri;
        if ( video_uri == null ) {
            this.video_uri = null;
            this.video_content_uri = null;
        } else if ( video_uri.equals("") ) {
            this.video_uri = null;
            this.video_content_uri = null;
        } else {
            // The base URI is read at call time, so DataHolder must have it before this runs, and
            // a later change to the base won't update the value stored here.
            this.video_uri = DataHolder.getInstance().getBaseUri() + video_uri;
            this.video_content_uri = video_uri;
        }
    }

    public String getVideo_content_uri() {
        return video_content_uri;
    }

    public void setVideo_content_uri(String video_content_uri) {
        this.video_content_uri = video_content_uri;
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

    public String getIs_random() {
        return is_random;
    }

    public void setIs_random(String is_random) {
        this.is_random = is_random;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the read order in the Parcel constructor.
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(campMode);
        dest.writeString(video_uri);
        dest.writeString(video_content_uri);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
        dest.writeString(is_random);
    }
}
