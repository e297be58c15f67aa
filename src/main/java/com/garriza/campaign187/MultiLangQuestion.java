/*
 * A Parcelable pair of a text and an mp3 location, parcelled as two strings in field order. The
 * mp3 setter does the resolving, and it reads DataHolder's base URI, so that URI must be set
 * before the setter is called.
 */
package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * A chapter's text in one language and its mp3, resolved against the base URI (null when the file
 * is missing).
 */
public class MultiLangQuestion implements Parcelable {
    private String content_desc;
    private String content_mp3_uri;

    public MultiLangQuestion() {
    }

    protected MultiLangQuestion(Parcel in) {
        content_desc = in.readString();
        content_mp3_uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_desc);
        dest.writeString(content_mp3_uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultiLangQuestion> CREATOR = new Creator<MultiLangQuestion>() {
        @Override
        public MultiLangQuestion createFromParcel(Parcel in) {
            return new MultiLangQuestion(in);
        }

        @Override
        public MultiLangQuestion[] newArray(int size) {
            return new MultiLangQuestion[size];
        }
    };

    public String getContent_desc() {
        return content_desc;
    }

    public void setContent_desc(String content_desc) {
        this.content_desc = content_desc;
    }

    public String getContent_mp3_uri() {
        return content_mp3_uri;
    }

    public void setContent_mp3_uri(String content_mp3_uri) {
        String path = content_mp3_uri.contains("http://") || content_mp3_uri.contains("https://") ? content_mp3_uri : new File(DataHolder.getInstance().getBaseUri(), content_mp3_uri).getPath();
        // Remote paths are kept without any check. A local path is kept only if the file exists at
        // the moment of the call; otherwise the stored value is null.
        this.content_mp3_uri = path.contains("http://") || path.contains("https://") || new File(path).exists() ? path : null;
    }
}
