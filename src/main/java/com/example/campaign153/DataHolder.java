/*
 * Holds campaign 153's settings in one shared instance that every caller reaches through
 * getInstance. CampaignLauncher fills it on each run, and the screens read it afterwards.
 */
package com.example.campaign153;

import com.example.campaign153.model.CampaignContent;

import org.json.JSONObject;

/**
 * Process-wide state of campaign 153, filled by CampaignLauncher (and by campaign 181 for its
 * order questions).
 */
public class DataHolder {

    /**
     * Made on the first getInstance call and then reused, so every caller shares one set of
     * fields.
     */
    public static volatile DataHolder instance;
    /**
     * Not cleared when runCampaign returns early, so it may still hold a previous run's value.
     */
    private String baseUri;
    /**
     * Set to null at the start of each runCampaign before being refilled.
     */
    private String helpBaseUri;
    private String appContentURI;
    private JSONObject jsonObject;
    /**
     * The same id is also given to DataHolderResult by runCampaign.
     */
    private int publisher_id;
    private int bookPublisherId;
    /**
     * Left null unless the campaign's help video file was found on disk.
     */
    private CampaignContent campData;
    /**
     * Holds the help movie's full path; set in the same case as campData.
     */
    private VideoHelp153Model videoHelp153Model;

    public static DataHolder getInstance() {
        if (instance == null)
            instance = new DataHolder();
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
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

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp153Model getVideoHelp153Model() {
        return videoHelp153Model;
    }

    public void setVideoHelp153Model(VideoHelp153Model videoHelp153Model) {
        this.videoHelp153Model = videoHelp153Model;
    }
}
