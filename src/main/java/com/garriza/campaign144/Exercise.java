/*
 * Carries one word and the location of its model recording between activities. The recording name
 * is resolved when set, using DataHolder's base URI, so the base URI must be set first. The Parcel
 * constructor assigns the fields directly, so a restored value is not resolved again. An empty
 * recording name stays empty, and MainActivity then enables the page's controls without playing
 * anything.
 */
package com.garriza.campaign144;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One word to pronounce and its model recording; a relative recording name is resolved against
 * DataHolder's base URI.
 */
public class Exercise implements Parcelable {
    private String word = "";
    private String pre_recorded_audio_uri = "";

    public Exercise() {
    }

    protected Exercise(Parcel in) {
        word = in.readString();
        pre_recorded_audio_uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(word);
        dest.writeString(pre_recorded_audio_uri);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPre_recorded_audio_uri() {
        return pre_recorded_audio_uri;
    }

    public void setPre_recorded_audio_uri(String uri) {
        if (uri.equals("") || uri.contains("http://") || uri.contains("https://") || uri.contains("file:///")) {
            this.pre_recorded_audio_uri = uri;
        } else {
            String base = DataHolder.getInstance().getBaseUri();
            // A slash is added only if the base lacks one: base "/data/book" or "/data/book/" with
            // "w1.mp3" both give "/data/book/w1.mp3".
            this.pre_recorded_audio_uri = base + (base.endsWith("/") ? "" : "/") + uri;
        }
    }
}
