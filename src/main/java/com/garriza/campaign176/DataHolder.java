/*
 * Keeps process-wide campaign state in one lazily created instance: resource and help base paths,
 * the campaign JSON and parsed content, publisher ids, the help video model and test settings.
 * CampaignLauncher.runCampaign writes most of these before starting an activity. The getters
 * return each value until it is set again.
 */
package com.garriza.campaign176;

import org.json.JSONObject;

public class DataHolder {

    /**
     * Created on the first getInstance call and reused afterwards. As a public field, it can also
     * be read or replaced directly.
     */
    public static volatile DataHolder instance;

    /**
     * baseUri and the campaign JSON are not reset at the start of runCampaign, so after a rejected
     * launch they still hold the previous campaign's values.
     */
    private String baseUri; // uri of base from which resource are recoverable
    private String helpBaseUri; // uri of base from which help video are recoverable

    private String appContentURI; // App Content uri

    private JSONObject jsonObject; // json object of whole campaign
    private int publisher_id; // publisher id of campaign


    /**
     * The parsed campaign. runCampaign clears it at the start and sets it again only when a help
     * video file is available.
     */
    private CampaignContent campData;

    /**
     * Holds the help video path built by runCampaign. It is cleared at each launch and set only
     * together with campData.
     */
    private VideoHelp176Model videoHelp176Model;

    public int ShowAnsOnTestMode;

    /**
     * contains difficulty level of test
     */
    private int levelOFDifficulty = 1;

    /**
     * contains test time value
     */
    private int testTimeValue;

    /**
     * whether the default test time is used
     */
    private boolean isTestTimeDefault = false;

    /**
     * Set by runCampaign alongside publisher_id, from its bookPublisherId argument.
     */
    private int bookPublisherId;


    /**
     * Returns the one stored instance, creating it when the field is null.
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

    public int getShowAnsOnTestMode() {
        return ShowAnsOnTestMode;
    }

    public void setShowAnsOnTestMode(int showAnsOnTestMode) {
        ShowAnsOnTestMode = showAnsOnTestMode;
    }

    @Override
    public String toString() {
        // Only the base uri appears in the string form.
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

    public int getLevelOFDifficulty() {
        return levelOFDifficulty;
    }

    public void setLevelOFDifficulty(int levelOFDifficulty) {
        this.levelOFDifficulty = levelOFDifficulty;
    }

    public int getTestTimeValue() {
        return testTimeValue;
    }

    public void setTestTimeValue(int testTimeValue) {
        this.testTimeValue = testTimeValue;
    }

    public boolean isTestTimeDefault() {
        return isTestTimeDefault;
    }

    public void setTestTimeDefault(boolean testTimeDefault) {
        isTestTimeDefault = testTimeDefault;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp176Model getVideoHelp176Model() {
        return videoHelp176Model;
    }

    public void setVideoHelp176Model(VideoHelp176Model videoHelp176Model) {
        this.videoHelp176Model = videoHelp176Model;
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
