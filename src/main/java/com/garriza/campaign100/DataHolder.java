/*
 * Keeps one shared instance that holds the campaign's base, help and app content locations, the
 * chosen book name, the loaded ColoringBook and the help video model, so activities can read them
 * without passing them through intents. getInstance creates the instance lazily on the first call,
 * without locking, and every field stays null until its setter runs.
 */
package com.garriza.campaign100;

/**
 * Process-wide state of the colouring book campaign.
 */
public class DataHolder {
    /**
     * This is a static field, so its values outlive activity changes but are lost when the process
     * is recreated.
     */
    private static DataHolder instance;
    private String baseUri, helpBaseUri, appContentURI, mybookName;
    private ColoringBook campData;
    private VideoHelp100Model videoHelp100Model;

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

    public String getMybookName() {
        return mybookName;
    }

    public void setMybookName(String mybookName) {
        this.mybookName = mybookName;
    }

    public ColoringBook getCampData() {
        return campData;
    }

    public void setCampData(ColoringBook campData) {
        this.campData = campData;
    }

    public VideoHelp100Model getVideoHelp100Model() {
        return videoHelp100Model;
    }

    public void setVideoHelp100Model(VideoHelp100Model videoHelp100Model) {
        this.videoHelp100Model = videoHelp100Model;
    }
}
