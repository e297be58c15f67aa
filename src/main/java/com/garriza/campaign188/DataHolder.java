/*
 * Holds campaign state for the whole process in one lazily created instance: base URI, help and
 * app content paths, parsed campaign data, help video model, heading audio, publisher ids and
 * exercise settings. Values stay until overwritten. CampaignLauncher nulls several of them at the
 * start of each run and then sets them again, so readers see the data of the latest run.
 */
package com.garriza.campaign188;

import com.garriza.campaign188.model.CampData;

public class DataHolder {
    private CampData campData;
    private String baseUri, aboutExercise, heading_audio, helpBaseUri, appContentURI;
    private int exerciseMode;
    /**
     * publisher_id and bookPublisherId are separate fields; CampaignLauncher sets only
     * bookPublisherId.
     */
    private int publisher_id, bookPublisherId;
    private VideoHelp188Model videoHelp188Model;


    public DataHolder() {
    }

    public static volatile DataHolder instance;

    /**
     * Creates the instance on the first call and returns the same object after that; the null
     * check runs without a lock.
     */
    public static DataHolder getInstance() {
        //Check for first null
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Package-private, so only classes in this package set the base URI, while any code can read
     * it.
     */
    void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Package-private, while its setter is public.
     */
    int getExerciseMode() {
        return exerciseMode;
    }

    public void setExerciseMode(int exerciseMode) {
        this.exerciseMode = exerciseMode;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    @Override
    public String toString() {
        // Reports only baseUri.
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';

    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public void setAboutExercise(String aboutExercise) {
        this.aboutExercise = aboutExercise;
    }

    public String getAboutExercise() {
        return aboutExercise;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public String getHeading_audio() {
        return heading_audio;
    }

    public void setHeading_audio(String heading_audio) {
        this.heading_audio = heading_audio;
    }

    public VideoHelp188Model getVideoHelp188Model() {
        return videoHelp188Model;
    }

    public void setVideoHelp188Model(VideoHelp188Model videoHelp188Model) {
        this.videoHelp188Model = videoHelp188Model;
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
