/*
 * Keeps the running campaign's state in one lazily created instance, shared by the launcher, the
 * pages and the help player for the life of the process. CampaignLauncher clears the content URI
 * and campaign on each run. It then sets the base URI before parsing, because Exercise resolves
 * its recording names against it as they are set.
 */
package com.garriza.campaign144;

import java.util.ArrayList;

/**
 * Process-wide state of the running campaign: base URI, exercise title, publisher, the campaign
 * kept for after the help video, and the user's recording paths.
 */
public class DataHolder {
    private static DataHolder instance;
    private String baseUri;
    private String exerciseTitle = "";
    private int bookPublisherId;
    /**
     * Set by CampaignLauncher only when the help video file exists, so the player can reopen the
     * pages afterwards; it is null otherwise.
     */
    private CampaignContent campData;
    private String appContentURI;
    private final ArrayList<String> userRecordingsUrls = new ArrayList<>();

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

    public String getExerciseTitle() {
        return exerciseTitle;
    }

    public void setExerciseTitle(String exerciseTitle) {
        this.exerciseTitle = exerciseTitle;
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

    public String getAppContentURI() {
        return appContentURI;
    }

    public void setAppContentURI(String appContentURI) {
        this.appContentURI = appContentURI;
    }

    public void storeUserRecodingPaths(String path) {
        // A path already held is not added twice; the check scans the list.
        if (!userRecordingsUrls.contains(path)) {
            userRecordingsUrls.add(path);
        }
    }
}
