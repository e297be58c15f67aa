/*
 * Represents one exercise in the campaign: a pre-recorded audio location plus a Question and an
 * Answers object, both null until set. writeToParcel writes the string, then the question, then
 * the answers. The Parcel constructor reads them back in that order, using each class's loader so
 * readParcelable can find its CREATOR.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {

    private String pre_recorded_audio_uri = "";
    private Question question = null;
    private Answers answers = null;

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    public void setPre_recorded_audio_uri(String pre_recorded_audio_uri) {
        if (pre_recorded_audio_uri.contains("http://") || pre_recorded_audio_uri.contains("https://") || pre_recorded_audio_uri.contains("file:///")) {
            this.pre_recorded_audio_uri = pre_recorded_audio_uri;
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
                this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + "/" + pre_recorded_audio_uri;
            } else {
                this.pre_recorded_audio_uri = DataHolder.getInstance().getBaseUri() + pre_recorded_audio_uri;
            }
        }
    }

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        // Assigns directly instead of calling the setter, so the stored location is not prefixed a
        // second time.
        this.pre_recorded_audio_uri = in.readString();
        this.question = in.readParcelable(Question.class.getClassLoader());
        this.answers = in.readParcelable(Answers.class.getClassLoader());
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

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }

    public Answers getAnswers() {
        return answers;
    }

    public void setAnswers(Answers answers) {
        this.answers = answers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pre_recorded_audio_uri);
        dest.writeParcelable(this.question, flags);
        dest.writeParcelable(this.answers, flags);

    }
}
