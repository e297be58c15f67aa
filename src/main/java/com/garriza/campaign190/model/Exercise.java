/*
 * Holds one exercise's text plus an image URI and an audio URI, and turns relative names into
 * locations under the base URI kept by DataHolder. The setters do that resolution once, so the
 * base URI must be set in DataHolder before they run. The Parcel constructor reads the stored
 * values back unchanged and never resolves them again. Text, image and audio are written and read
 * in that order.
 */
package com.garriza.campaign190.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign190.DataHolder;

import java.io.File;

public class Exercise implements Parcelable {


    private String exercise_text;
    private String exercise_img_uri;
    private String exercise_audio_uri;

    public Exercise() {
    }

    public String getExercise_audio_uri() {
        return exercise_audio_uri;
    }

    public void setExercise_audio_uri(String exercise_audio_uri) {
        if (exercise_audio_uri.contains("http://") || exercise_audio_uri.contains("sdcard") || exercise_audio_uri.contains("storage")) {
            this.exercise_audio_uri = exercise_audio_uri;
        } else if (exercise_audio_uri.equalsIgnoreCase("")) {
            this.exercise_audio_uri = exercise_audio_uri;
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.exercise_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + exercise_audio_uri;
            } else {
                this.exercise_audio_uri = DataHolder.getInstance().getBaseUri() + exercise_audio_uri;
            }
        }
        // A result that is neither an http URL nor an existing file is cleared to "". This includes "".
        // Callers therefore only ever get an http URL, an existing file path or "".
        if (!exercise_audio_uri.contains("http://") && !new File(this.exercise_audio_uri).exists()) {
            this.exercise_audio_uri = "";
        }

    }

    public String getQuestion_text() {
        return exercise_text;
    }

    public void setQuestion_text(String exercise_text) {
        this.exercise_text = exercise_text;
    }

    public String getQuestion_img_uri() {
        return exercise_img_uri;
    }

    public void setQuestion_img_uri(String exercise_img_uri) {
        if (exercise_img_uri.equalsIgnoreCase("")) {
            this.exercise_img_uri = exercise_img_uri;
        } else if (exercise_img_uri.contains("http://") || exercise_img_uri.contains("https://") || exercise_img_uri.contains("file:///")) {
            this.exercise_img_uri = exercise_img_uri;
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.exercise_img_uri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + exercise_img_uri;
            } else {
                this.exercise_img_uri = "file:///" + DataHolder.getInstance().getBaseUri() + exercise_img_uri;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exercise_text);
        dest.writeString(this.exercise_img_uri);
        dest.writeString(this.exercise_audio_uri);
    }

    /**
     * Assigns the fields directly and bypasses the setters, so parcelled values are not prefixed
     * or checked a second time.
     */
    public Exercise(Parcel in) {
        this.exercise_text = in.readString();
        this.exercise_img_uri = in.readString();
        this.exercise_audio_uri = in.readString();
    }

    public static final Parcelable.Creator<Exercise> CREATOR = new Creator<Exercise>() {
        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };
}
