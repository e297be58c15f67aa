/*
 * Parcelable holder for a campaign list, a campaign name, and a help video's URI and orientation,
 * letting the launcher pass parsed campaign data to an activity as an Intent extra. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, so both must change
 * together.
 */
package com.garriza.campaign181;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CampaignContent implements Parcelable{

    /**
     * Raw list; every element must be a type Parcel.writeList can write, or writing throws.
     */
    private ArrayList campaigns;
    private String campaign_name;
    private String help_video_uri;
    private String help_video_orientation;

    CampaignContent(Parcel in) {
        campaigns =new ArrayList();
        // This class's loader is used to rebuild the list elements.
        in.readList(campaigns, CampaignContent.class.getClassLoader());
        campaign_name = in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    /**
     * Leaves every field null until the setters are called.
     */
    CampaignContent() {

    }

    public static final Creator<CampaignContent> CREATOR = new Creator<CampaignContent>() {
        @Override
        public CampaignContent createFromParcel(Parcel in) {
            return new CampaignContent(in);
        }

        @Override
        public CampaignContent[] newArray(int size) {
            return new CampaignContent[size];
        }
    };

    public ArrayList getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(ArrayList campaigns) {
        this.campaigns = campaigns;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getHelp_video_uri() {
        return help_video_uri;
    }

    public void setHelp_video_uri(String help_video_uri) {
        this.help_video_uri = help_video_uri;
    }

    public String getHelp_video_orientation() {
        return help_video_orientation;
    }

    public void setHelp_video_orientation(String help_video_orientation) {
        this.help_video_orientation = help_video_orientation;
    }

    @Override
    public int describeContents() {
        // Returns 0 as no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(campaigns);
        dest.writeString(campaign_name);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
