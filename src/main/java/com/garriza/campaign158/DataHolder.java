/*
 * Holds campaign settings, the current CampData and the video model in one process-wide instance
 * returned by getInstance, so every class of the campaign reads and writes the same values. The
 * fields are plain storage: each getter returns what its setter last stored.
 * CampaignLauncher.runCampaign clears or fills the campaign, video and path fields at the start of
 * each launch.
 */
package com.garriza.campaign158;

import com.garriza.campaign158.model.CampData;

public class DataHolder {

    private int publisher_id;
    private int bookPublisherId;
    private int test_with_correct_answer;
    private int is_question_number_hide;
    private int MathMode;
    private int showOptionType;
    private int testTimeValue;
    /**
     * Difficulty starts at 1 and isTestTimeDefault at false; the other int fields start at 0 until
     * a setter runs.
     */
    private int levelOFDifficulty = 1;
    private boolean isTestTimeDefault = false;
    /**
     * The instance field is public, so it can also be read or replaced directly without going
     * through getInstance.
     */
    public static volatile DataHolder instance;
    private CampData campData;
    private VideoHelp158Model videoHelp158Model;
    /**
     * runCampaign sets baseUri only when it gets valid input and never resets it, unlike
     * helpBaseUri and appContentURI, which it clears first.
     */
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;

    public static DataHolder getInstance() {
        // The instance is created on the first call and returned unchanged on every later call.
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

    public int getTest_with_correct_answer() {
        return test_with_correct_answer;
    }

    public void setTest_with_correct_answer(int test_with_correct_answer) {
        this.test_with_correct_answer = test_with_correct_answer;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public int getMathMode() {
        return MathMode;
    }

    public void setMathMode(int mathMode) {
        MathMode = mathMode;
    }

    @Override
    public String toString() {
        // Only baseUri appears in the text; no other field is printed.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setShowOptionType(int showOptionType) {
        this.showOptionType = showOptionType;
    }

    public int getShowOptionType() {
        return showOptionType;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int is_question_number_hide) {
        this.is_question_number_hide = is_question_number_hide;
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

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp158Model getVideoHelp158Model() {
        return videoHelp158Model;
    }

    public void setVideoHelp158Model(VideoHelp158Model videoHelp158Model) {
        this.videoHelp158Model = videoHelp158Model;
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
