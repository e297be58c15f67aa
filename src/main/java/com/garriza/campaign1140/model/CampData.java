/*
 * A campaign packed as a Parcelable: the ordered list of exercises plus its name, orientation,
 * audio settings and help-video fields. The audio setters normalize their input against
 * DataHolder's base path, so a relative file name becomes a full path, a web address is kept as
 * is, and an empty string clears the value. The Parcel constructor and writeToParcel move the
 * fields in one fixed order and nest each Exercise through its own parcel methods, so a whole
 * campaign can pass between Android components.
 */
package com.garriza.campaign1140.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign1140.global.DataHolder;

import java.io.File;
import java.util.ArrayList;

public class CampData implements Parcelable {

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    private ArrayList<Exercise> exercises;
    private String campaignName;
    private String global_audio_uri;
    private int is_one_audio;
    private String one_audio_url;

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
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

    private String help_video_uri;
    private String help_video_orientation;

    private int orientaion;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later read.
     */
    public CampData(Parcel in) {
        exercises = new ArrayList<>();
        in.readTypedList(exercises, Exercise.CREATOR);
        campaignName = in.readString();
        this.orientaion = in.readInt();
        this.global_audio_uri = in.readString();
        this.is_one_audio = in.readInt();
        this.one_audio_url = in.readString();
        this.help_video_uri = in.readString();
        this.help_video_orientation = in.readString();
    }

    public String getGlobal_audio_uri() {
        return global_audio_uri;
    }

    /**
     * A null argument leaves the stored value untouched, and an empty string clears it. Any value
     * containing http is kept as is; otherwise the base path is put in front with no separator
     * added, so the base must already end with a slash: base /data/camp/ and a.mp3 give
     * /data/camp/a.mp3.
     */
    public void setGlobal_audio_uri(String global_audio_uri) {
        if (global_audio_uri == null)
            return;
        if (global_audio_uri.equals(""))
            this.global_audio_uri = null;
        else if (global_audio_uri.contains("http")) {
            this.global_audio_uri = global_audio_uri;
        } else {
            this.global_audio_uri = DataHolder.getInstance().getBaseUri() + global_audio_uri;
        }
    }

    public int getIs_one_audio() {
        return is_one_audio;
    }

    public void setIs_one_audio(int is_one_audio) {
        this.is_one_audio = is_one_audio;
    }

    public String getOne_audio_url() {
        return one_audio_url;
    }

    /**
     * Handles null, empty and http values the same way as setGlobal_audio_uri, but keeps a
     * relative name only when a file exists at base path plus name; if no such file exists, the
     * value becomes null instead of a path to a missing file.
     */
    public void setOne_audio_url(String one_audio_url) {
        if (one_audio_url == null) {
            return;
        } else if (one_audio_url.equals(""))
            this.one_audio_url = null;
        else if (one_audio_url.contains("http")) {
            this.one_audio_url = one_audio_url;
        } else if ((new File(DataHolder.getInstance().getBaseUri() + one_audio_url)).exists()) {
            this.one_audio_url = DataHolder.getInstance().getBaseUri() + one_audio_url;
        } else {
            this.one_audio_url = null;
        }
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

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

    /**
     * Writes the exercises first, then the scalar fields; this order is the format the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(exercises);
        parcel.writeString(campaignName);
        parcel.writeInt(orientaion);
        parcel.writeString(this.global_audio_uri);
        parcel.writeInt(this.is_one_audio);
        parcel.writeString(this.one_audio_url);
        parcel.writeString(this.help_video_uri);
        parcel.writeString(this.help_video_orientation);
    }
}
