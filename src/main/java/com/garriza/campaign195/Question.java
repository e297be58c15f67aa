/*
 * A Parcelable of three strings, each starting as "" rather than null. The image and audio setters
 * go through resolve, which reads DataHolder's base URI, so that URI must be set before the
 * setters are called.
 */
package com.garriza.campaign195;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The question of one exercise: text, image and audio. Relative media names are resolved against
 * DataHolder's base URI as Answers does.
 */
public class Question implements Parcelable {
    private String question_text = "";
    private String questionImageUri = "";
    private String question_audio_uri = "";

    public Question() {
    }

    protected Question(Parcel in) {
        question_text = in.readString();
        questionImageUri = in.readString();
        question_audio_uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(question_text);
        dest.writeString(questionImageUri);
        dest.writeString(question_audio_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    private static String resolve(String prefix, String uri) {
        if ("".equals(uri) || uri.contains("http://") || uri.contains("https://") || uri.contains("file:///")) {
            return uri;
        }
        String base = DataHolder.getInstance().getBaseUri();
        return prefix + base + (base.endsWith("/") ? "" : "/") + uri;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestionImageUri() {
        return questionImageUri;
    }

    public void setQuestionImageUri(String questionImageUri) {
        this.questionImageUri = resolve("file:///", questionImageUri);
    }

    public String getQuestion_audio_uri() {
        return question_audio_uri;
    }

    public void setQuestion_audio_uri(String question_audio_uri) {
        // Audio gets no prefix, so a local name becomes a plain path, e.g. "data/c/q.mp3".
        this.question_audio_uri = resolve("", question_audio_uri);
    }
}
