/*
 * Keeps campaign state for the whole process: base, help and content URIs, tap type, media seek
 * position, a finished flag, campaign data, the video help model, an image-stretched flag and the
 * book publisher id. getInstance creates the object on its first call and returns that same object
 * afterwards, so a value set on one screen is read by others; ChapterFragment, for example, reads
 * the publisher id and clears the stretched flag. Until they are set, fields hold null, 0 or
 * false.
 */
package com.garriza.campaign114;

public class DataHolder {

    public static volatile DataHolder instance;
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private String tap_type;
    /**
     * Starts at 0, so a reader that runs before any setSeekPos gets the start position.
     */
    private int seekPos = 0;
    public boolean isFinished = false;
    private CampaignContent campData;
    private VideoHelp114Model videoHelp114Model;

    public boolean isImageStrached() {
        return isImageStrached;
    }

    public void setImageStrached(boolean imageStrached) {
        isImageStrached = imageStrached;
    }

    public boolean isImageStrached = false;
    private int bookPublisherId;

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    /**
     * Creates the instance only when the field is still null, so every later call returns the same
     * object.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public String getTap_type() {
        return tap_type;
    }

    public void setTap_type(String tap_type) {
        this.tap_type = tap_type;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    @Override
    public String toString() {
        return "DataHolder{" + "baseUri='" + baseUri + '\'' + '}';
    }

    public VideoHelp114Model getVideoHelp114Model() {
        return videoHelp114Model;
    }

    public void setVideoHelp114Model(VideoHelp114Model videoHelp114Model) {
        this.videoHelp114Model = videoHelp114Model;
    }

    public String getHelpBaseUri() {
        return helpBaseUri;
    }

    public void setHelpBaseUri(String helpBaseUri) {
        this.helpBaseUri = helpBaseUri;
    }

    public String getAppContentURI() {
        return appContentURI;
    }

    public void setAppContentURI(String appContentURI) {
        this.appContentURI = appContentURI;
    }
}
