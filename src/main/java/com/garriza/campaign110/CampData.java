/*
 * Holds one campaign's settings: its exercise list, name, orientation, audio path, PDF protection
 * flag and password, and help video path and orientation. It carries them between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must always change together. setGlobal_audio_uri turns
 * relative audio paths into full ones using the base URI held in the shared DataHolder.
 */
package com.garriza.campaign110;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampData implements Parcelable {
    private ArrayList<Exercise> exercises;
    private String campaignName;
    private int orientaion;
    private String global_audio_uri;
    private String is_pdf_protection;
    private String pdf_password;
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
     * Reads in the same order writeToParcel writes: the typed exercise list first, then the name,
     * the orientation int, then five strings. Any change in order or count shifts every later
     * field.
     */
    public CampData(Parcel source) {
        // The list is created first because readTypedList fills a list it is given instead of
        // making one.
        this.exercises = new ArrayList<Exercise>();
        source.readTypedList(exercises, Exercise.CREATOR);
        this.campaignName = source.readString();
        this.orientaion = source.readInt();
        this.global_audio_uri = source.readString();
        this.is_pdf_protection = source.readString();
        this.pdf_password = source.readString();
        this.help_video_uri = source.readString();
        this.help_video_orientation = source.readString();
    }

    public String getGlobal_audio_uri() {
        return global_audio_uri;
    }

    /**
     * Any value containing "http" anywhere is kept as given, and null stays null. Any other value
     * gets the DataHolder base URI prepended, e.g. base "/sdcard/book/" and "a.mp3" give
     * "/sdcard/book/a.mp3". The DataHolder base URI must therefore be set before this is called.
     */
    public void setGlobal_audio_uri(String global_audio_uri) {
        if (global_audio_uri != null) {
            if (global_audio_uri.contains("http"))
                this.global_audio_uri = global_audio_uri;
            else
                this.global_audio_uri = DataHolder.getInstance().getBaseUri() + global_audio_uri;
        } else
            this.global_audio_uri = global_audio_uri;
    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public String getIs_pdf_protection() {
        return is_pdf_protection;
    }

    public void setIs_pdf_protection(String is_pdf_protection) {
        this.is_pdf_protection = is_pdf_protection;
    }

    public String getPdf_password() {
        return pdf_password;
    }

    public void setPdf_password(String pdf_password) {
        this.pdf_password = pdf_password;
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
     * Used when fields are filled through setters; exercises stays null until setExercises is
     * called.
     */
    public CampData() {

    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild a CampData from a
     * Parcel, e.g. when it arrives as an Intent extra.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the format CampData(Parcel) reads back; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exercises);
        dest.writeString(campaignName);
        dest.writeInt(orientaion);
        dest.writeString(global_audio_uri);
        dest.writeString(is_pdf_protection);
        dest.writeString(pdf_password);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
