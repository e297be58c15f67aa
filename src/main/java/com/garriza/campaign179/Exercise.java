/*
 * One exercise page of a campaign: main and background page strings, campaign name, brush
 * thickness (default 3), question heading text and question audio path. It is Parcelable; the
 * protected Parcel constructor reads fields in the order writeToParcel writes them. The audio
 * setter resolves relative paths against DataHolder's base URI and keeps only remote addresses or
 * files that exist, so the base URI must be set before a relative path is passed.
 */
package com.garriza.campaign179;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class Exercise implements Parcelable {
    private String mainPage;
    private String backgroundPage;
    private String campaign_name;
    /**
     * 3 applies only until a setter or the parcel supplies another value; the parcel carries the
     * current value.
     */
    private int brush_thickness = 3;
    private String  questionHeading;
    private String question_heading_mp3_uri;

    public Exercise() {
    }

    /**
     * Used through CREATOR. Reads main page, background page, campaign name, thickness, heading
     * and audio path, matching writeToParcel exactly.
     */
    protected Exercise(Parcel in) {
        mainPage = in.readString();
        backgroundPage = in.readString();
        campaign_name = in.readString();
        brush_thickness = in.readInt();
        questionHeading = in.readString();
        question_heading_mp3_uri = in.readString();

    }

    public void setMainPage(String mainPage) {
        this.mainPage = mainPage;
    }

    public void setBackgroundPage(String backgroundPage) {
        this.backgroundPage = backgroundPage;
    }

    public String getMainPage() {
        return mainPage;
    }

    public String getBackgroundPage() {
        return backgroundPage;
    }


    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public int getBrush_thickness() {
        return brush_thickness;
    }

    public void setBrush_thickness(int brush_thickness) {
        this.brush_thickness = brush_thickness;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mainPage);
        dest.writeString(backgroundPage);
        dest.writeString(campaign_name);
        dest.writeInt(brush_thickness);
        dest.writeString(questionHeading);
        dest.writeString(question_heading_mp3_uri);

    }

    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void setQuestionHeading(String questionHeading) {
        this.questionHeading = questionHeading;
    }

    public String getQuestionHeading() {
        return questionHeading;
    }

    public String getQuestion_heading_mp3_uri() {
        return question_heading_mp3_uri;
    }

    /**
     * Example: "q1.mp3" with base "/data/c" becomes "/data/c/q1.mp3", and with base "/data/c/" the
     * same. It is then kept only if that file exists.
     */
    public void setQuestion_heading_mp3_uri(String question_heading_mp3_uri) {
        if (question_heading_mp3_uri != null) {
            if (question_heading_mp3_uri.contains("http://") || question_heading_mp3_uri.contains("sdcard") || question_heading_mp3_uri.contains("storage")) {
                this.question_heading_mp3_uri = question_heading_mp3_uri;
            } else {
                // relative path: resolve it against DataHolder.getInstance().getBaseUri()
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.question_heading_mp3_uri = DataHolder.getInstance().getBaseUri() + "/" + question_heading_mp3_uri;
                } else {
                    this.question_heading_mp3_uri = DataHolder.getInstance().getBaseUri() + question_heading_mp3_uri;
                }
            }

            // Any value that is not a remote address becomes null unless a local file
            // exists at that path.
            if (!this.question_heading_mp3_uri.contains("http://") && !new File(this.question_heading_mp3_uri).exists()) {
                this.question_heading_mp3_uri = null;
            }

        } else {
            // A null argument stores null.
            this.question_heading_mp3_uri = null;
        }
    }
}
