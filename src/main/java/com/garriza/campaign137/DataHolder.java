/*
 * Keeps campaign state in one shared instance reached through getInstance, so values set by
 * CampaignLauncher.runCampaign can be read later without being passed along.
 */
package com.garriza.campaign137;

public class DataHolder {
    private String exerciseType;
    private String exerciseHeading;
    /**
     * This stays 0 until set. runCampaign never clears it, so a rejected launch keeps the previous
     * campaign's id.
     */
    private int bookPublisherId;
    /**
     * Set to null at the start of each runCampaign and filled only when the help video file
     * exists.
     */
    private CampData campData;
    private VideoHelp137Model videoHelp137Model;
    private String helpBaseUri;
    private String appContentURI;
    /**
     * The field is public, so code can read or replace it directly without going through
     * getInstance.
     */
    public static volatile DataHolder instance;


    /**
     * Creates the instance when none exists and otherwise returns the stored one.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp137Model getVideoHelp137Model() {
        return videoHelp137Model;
    }

    public void setVideoHelp137Model(VideoHelp137Model videoHelp137Model) {
        this.videoHelp137Model = videoHelp137Model;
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
