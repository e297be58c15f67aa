/*
 * Models one exercise: a Question plus text, a heading image and audio references, passed between
 * components as a Parcelable. The image and audio setters resolve relative names against the base
 * URI from DataHolder, so that base must be set before they receive a relative value. The audio
 * setter also drops a local path whose file is missing. The Parcel constructor restores the stored
 * strings directly, so values that were already resolved are not resolved or checked again.
 */
package com.garriza.campaign158.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.garriza.campaign158.DataHolder;

import java.io.File;

public class Exercise implements Parcelable {
    private Question question;
    private String aboutExercise;
    private String question_heading_image_uri;
    private String heading_audio;
    private String question_heading_audio_uri;

    public Exercise() {
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getQuestion_heading_image_uri() {
        return question_heading_image_uri;
    }

    public void setQuestion_heading_image_uri(String question_heading_image_uri) {
        if (question_heading_image_uri != null) {
            if (!question_heading_image_uri.contains("http://") && !question_heading_image_uri.contains("https://") && !question_heading_image_uri.contains("file:///")) {
                if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                    this.question_heading_image_uri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + question_heading_image_uri;
                } else {
                    this.question_heading_image_uri = "file:///" + DataHolder.getInstance().getBaseUri() + question_heading_image_uri;
                }
            }else {
                this.question_heading_image_uri=question_heading_image_uri;
           }
        } else {
            this.question_heading_image_uri = null;
        }
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    /**
     * Stored as given, with none of the resolution the other setters apply.
     */
    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public String getQuestion_heading_audio_uri() {
        return question_heading_audio_uri;
    }

    /**
     * Remote values, and values naming sdcard or storage, keep their text. Anything else is joined
     * to the base URI with one slash, so base data/camp/ and a.mp3 give data/camp/a.mp3. Remote
     * values skip the file check below.
     */
    public void setQuestion_heading_audio_uri(String question_heading_audio_uri) {
        this.question_heading_audio_uri = question_heading_audio_uri;
        if (question_heading_audio_uri != null) {
            if (question_heading_audio_uri.contains("http://") || question_heading_audio_uri.contains("https://") || question_heading_audio_uri.contains("sdcard") || question_heading_audio_uri.contains("storage")) {
                this.question_heading_audio_uri = question_heading_audio_uri;
            } else if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + question_heading_audio_uri;
            } else {
                this.question_heading_audio_uri = DataHolder.getInstance().getBaseUri() + question_heading_audio_uri;
            }
            // A resolved local value is checked on disk and set to null if no file exists there, so a
            // path with nothing behind it is never kept.
            File f = new File(this.question_heading_audio_uri);
            if (!this.question_heading_audio_uri.contains("http://") && !this.question_heading_audio_uri.contains("https://") && !f.exists()) {
                this.question_heading_audio_uri = null;
            }
        } else {
            this.question_heading_audio_uri = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(question, flags);
        dest.writeString(aboutExercise);
        dest.writeString(question_heading_image_uri);
        dest.writeString(heading_audio);
        dest.writeString(question_heading_audio_uri);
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

    /**
     * Fields are read in writeToParcel's order and bypass the setters, so no base URI is needed
     * here.
     */
    public Exercise(Parcel in) {
        question = in.readParcelable(Question.class.getClassLoader());
        aboutExercise = in.readString();
        question_heading_image_uri = in.readString();
        heading_audio = in.readString();
        question_heading_audio_uri = in.readString();
    }
}
