package com.garriza.model;

import android.os.Parcel;

import java.util.Date;

/**
 * A saved page (a mytags row): the Tag plus its page JSON, like status and save time (epoch ms).
 * The Tag part is parcelled first, then json, likeStatus and tagDate in that order.
 */
public class MyTag extends Tag {

    private String json;
    private int likeStatus;
    private long tagDate;

    public MyTag() {
    }

    public MyTag(Tag tag) {
        super(tag);
    }

    public MyTag(Parcel in) {
        super(in);
        json = in.readString();
        likeStatus = in.readInt();
        tagDate = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(json);
        dest.writeInt(likeStatus);
        dest.writeLong(tagDate);
    }

    public static final Creator<MyTag> CREATOR = new Creator<MyTag>() {
        @Override
        public MyTag createFromParcel(Parcel in) {
            return new MyTag(in);
        }

        @Override
        public MyTag[] newArray(int size) {
            return new MyTag[size];
        }
    };

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(int likeStatus) {
        this.likeStatus = likeStatus;
    }

    public Date getTagDate() {
        return new Date(tagDate);
    }

    public void setTagDate(long tagDate) {
        this.tagDate = tagDate;
    }
}
