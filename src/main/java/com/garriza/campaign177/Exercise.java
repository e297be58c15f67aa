/*
 * Parcelable model of one campaign exercise. It holds the display URIs, screen rotation and
 * orientation settings, key, browser and YouTube options, a reset popup's type and text, and a
 * help video name and orientation. CampaignLauncher passes it to MainActivity as an Intent extra
 * and stores it in DataHolder, so between activities it is rebuilt by the Parcel constructor from
 * what writeToParcel wrote.
 */
package com.garriza.campaign177;

import android.os.Parcel;
import android.os.Parcelable;

public class Exercise implements Parcelable {

    private String campaign_name;
    private String web_view_uri;
    private String media_uri;
    private String web_link_uri;
    private int key_type;
    private int key_browser;
    private int key_open_youtube;
    private YoutubeVideo key_youtube_video;
    /**
     * Both screen settings default to 0 when not set.
     */
    private int screen_auto_rotation = 0;
    private int screen_orientation = 0;
    public int campMode;
    private int reset_popup_type;
    private String reset_popup_title;
    private String reset_popup_message;
    private String help_video_uri;
    private String help_video_orientation;


    public Exercise(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with web_link_uri before
     * media_uri in both. Any field added or moved must change both methods at the same position,
     * or every later field is read as the wrong value.
     */
    public Exercise(Parcel in) {
        campaign_name = in.readString();
        web_view_uri = in.readString();
        web_link_uri=in.readString();
        media_uri = in.readString();
        campMode = in.readInt();
        screen_auto_rotation = in.readInt();
        screen_orientation = in.readInt();
        key_type = in.readInt();
        key_browser = in.readInt();
        key_open_youtube = in.readInt();
        // YoutubeVideo's class loader is needed to rebuild the nested Parcelable.
        key_youtube_video = in.readParcelable(YoutubeVideo.class.getClassLoader());
        reset_popup_type = in.readInt();
        reset_popup_title=in.readString();
        reset_popup_message=in.readString();
        help_video_uri = in.readString();
        help_video_orientation = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Exercise objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Exercise> CREATOR = new Parcelable.Creator<Exercise>() {
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        public Exercise[] newArray(int size) {
            return new Exercise[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCampMode() {
        return campMode;
    }

    public void setCampMode(int campMode) {
        this.campMode = campMode;
    }

    public String getCampaign_name() {
        return campaign_name;
    }

    public void setCampaign_name(String campaign_name) {
        this.campaign_name = campaign_name;
    }

    public String getWeb_view_uri() {
        return web_view_uri;
    }

    public void setWeb_view_uri(String web_view_uri) {
        if (!DataHolder.getInstance().getBaseUri().endsWith("/")) {
            this.web_view_uri = "file:///" + DataHolder.getInstance().getBaseUri().concat("/") + web_view_uri;
        } else {
            this.web_view_uri = "file:///" + DataHolder.getInstance().getBaseUri() + web_view_uri;
        }
    }

    public String getMedia_uri() {
        return media_uri;
    }

    public void setMedia_uri(String media_uri) {
        this.media_uri = media_uri;
    }

    public int getScreen_auto_rotation() {
        return screen_auto_rotation;
    }

    public void setScreen_auto_rotation(int screen_auto_rotation) {
        this.screen_auto_rotation = screen_auto_rotation;
    }

    public int getScreen_orientation() {
        return screen_orientation;
    }

    public void setScreen_orientation(int screen_orientation) {
        this.screen_orientation = screen_orientation;
    }

    public String getWeb_link_uri() {
        return web_link_uri;
    }

    public void setWeb_link_uri(String web_link_uri) {
        this.web_link_uri = web_link_uri;
    }

    public int getKey_type() {
        return key_type;
    }

    public void setKey_type(int key_type) {
        this.key_type = key_type;
    }

    public int getKey_browser() {
        return key_browser;
    }

    public void setKey_browser(int key_browser) {
        this.key_browser = key_browser;
    }

    public int getKey_open_youtube() {
        return key_open_youtube;
    }

    public void setKey_open_youtube(int key_open_youtube) {
        this.key_open_youtube = key_open_youtube;
    }

    public YoutubeVideo getKey_youtube_video() {
        return key_youtube_video;
    }

    public void setKey_youtube_video(YoutubeVideo key_youtube_video) {
        this.key_youtube_video = key_youtube_video;
    }

    public int getReset_popup_type() {
        return reset_popup_type;
    }

    public void setReset_popup_type(int reset_popup_type) {
        this.reset_popup_type = reset_popup_type;
    }

    public String getReset_popup_title() {
        return reset_popup_title;
    }

    public void setReset_popup_title(String reset_popup_title) {
        // A null title is stored as an empty string, whereas setReset_popup_message keeps null as
        // given.
        if(reset_popup_title==null){
            this.reset_popup_title ="";
        }
        else {
            this.reset_popup_title = reset_popup_title;
        }
    }

    public String getReset_popup_message() {
        return reset_popup_message;
    }

    public void setReset_popup_message(String reset_popup_message) {
        this.reset_popup_message = reset_popup_message;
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

    /**
     * The write order here is the read order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campaign_name);
        dest.writeString(web_view_uri);
        dest.writeString(web_link_uri);
        dest.writeString(media_uri);
        dest.writeInt(campMode);
        dest.writeInt(screen_auto_rotation);
        dest.writeInt(screen_orientation);
        dest.writeInt(key_type);
        dest.writeInt(key_browser);
        dest.writeInt(key_open_youtube);
        dest.writeParcelable(key_youtube_video, flags);
        dest.writeInt(reset_popup_type);
        dest.writeString(reset_popup_title);
        dest.writeString(reset_popup_message);
        dest.writeString(help_video_uri);
        dest.writeString(help_video_orientation);
    }
}
