/*
 * Process-wide singleton that holds the current campaign's settings: base URIs, publisher ids,
 * heading audio, the parsed CampData and the help-video model. CampaignLauncher.runCampaign fills
 * it before starting a screen, so its values reflect the most recent launch.
 */
package com.garriza.campaign106;

import com.garriza.campaign106.model.CampData;

public class DataHolder {
    /**
     * Created on the first getInstance call; because the field is public it can also be replaced
     * or set to null directly.
     */
    public static volatile DataHolder instance;
    private String baseUri;
    private String exerciseHeading;
    private int publisher_id;
    private int bookPublisherId;
    /**
     * Set from the parsed CampData just before MainActivity is started.
     */
    private String heading_audio;
    /**
     * Non-null only when a help video file existed at launch; runCampaign resets it to null first.
     */
    private CampData campData;
    /**
     * Like campData, reset to null at each launch and set only when the help video file exists.
     */
    private VideoHelp106Model videoHelp106Model;
    /**
     * Reset to null at each launch and set again only when the campaign JSON and base URI pass the
     * check in runCampaign.
     */
    private String helpBaseUri;
    private String appContentURI;

    /**
     * Creates the instance on first use and returns that same instance afterwards.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Set only when runCampaign receives a non-empty base URI. Exercise.setQuestionImageUri builds image
     * paths from it.
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    @Override
    public String toString() {
        // Only baseUri appears in the string form.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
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

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp106Model getVideoHelp106Model() {
        return videoHelp106Model;
    }

    public void setVideoHelp106Model(VideoHelp106Model videoHelp106Model) {
        this.videoHelp106Model = videoHelp106Model;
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
