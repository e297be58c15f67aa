package com.garriza.campaign187;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChapterContent implements Parcelable {

    /**
     * Starts empty rather than null, so contains() calls on it are safe until something is set.
     */
    private String content_img_uri ="";
    private ArrayList<MultiLangQuestion> multiLangQuestions;

    public static final Creator<ChapterContent> CREATOR = new Creator<ChapterContent>() {
        @Override
        public ChapterContent createFromParcel(Parcel in) {
            return new ChapterContent(in);
        }

        @Override
        public ChapterContent[] newArray(int size) {
            return new ChapterContent[size];
        }
    };

    public ChapterContent() {
    }

    protected ChapterContent(Parcel in) {
        content_img_uri = in.readString();
        multiLangQuestions = new ArrayList<>();
        in.readTypedList(multiLangQuestions,MultiLangQuestion.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content_img_uri);
        dest.writeTypedList(multiLangQuestions);
    }

    public String getContent_img_uri() {
        return content_img_uri;
    }

    public void setContent_img_uri(String content_img_uri) {
        if (content_img_uri.contains("http://") || content_img_uri.contains("https://") || content_img_uri.contains("file:///")) {
            this.content_img_uri = content_img_uri;
        } else {
            if (!DataHolder.getInstance().getBaseUri().endsWith("/")){
                this.content_img_uri = "file:///" + DataHolder.getInstance().getBaseUri() + "/" + content_img_uri;
            }
            else {
                this.content_img_uri = "file:///" + DataHolder.getInstance().getBaseUri() + content_img_uri;
            }
        }
    }

    public ArrayList<MultiLangQuestion> getMultiLangQuestions() {
        return multiLangQuestions;
    }

    public void setMultiLangQuestions(ArrayList<MultiLangQuestion> multiLangQuestions) {
        this.multiLangQuestions = multiLangQuestions;
    }
}
