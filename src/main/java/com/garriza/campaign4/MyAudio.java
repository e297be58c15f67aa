/*
 * A Parcelable of three strings, written and read in the same order: campaign name, title, uri.
 * All three are null after the no-argument constructor until the setters fill them.
 */
package com.garriza.campaign4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio of a campaign 4: the file (or http address) to play, its title and the campaign name.
 */
public class MyAudio implements Parcelable {
    private String campaignName;
    private String title;
    private String uri;

    public MyAudio() {
    }

    /**
     * This read order must match writeToParcel exactly, or the values land in the wrong fields.
     */
    protected MyAudio(Parcel in) {
        campaignName = in.readString();
        title = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaignName);
        dest.writeString(title);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyAudio> CREATOR = new Creator<MyAudio>() {
        @Override
        public MyAudio createFromParcel(Parcel in) {
            return new MyAudio(in);
        }

        @Override
        public MyAudio[] newArray(int size) {
            return new MyAudio[size];
        }
    };

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        // Stored as given, with no path handling here; MyParser passes either a joined file path
        // or the http address.
        this.uri = uri;
    }
}
