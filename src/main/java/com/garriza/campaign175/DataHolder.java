/*
 * Process-wide singleton that holds campaign state shared between screens: the content, help and
 * app-content URIs, the current CampData and help video model, the publisher id and two int
 * display flags. getInstance creates the instance on first use and returns the same one
 * afterwards. CampaignLauncher clears and refills the URIs, CampData and video model on each run,
 * while the publisher id and the display flags keep their values until set again.
 */
package com.garriza.campaign175;

import com.garriza.campaign175.Model.CampData;

public class DataHolder {
    private String baseUri, helpBaseUri,appContentURI;
    private CampData campData;
    private VideoHelp175Model videoHelp175Model;

    private int bookPublisherId;
    /**
     * This flag and the next one are plain ints that stay 0 until set; no code shown reads them.
     */
    private int is_question_number_hide;
    private int is_separate_question_text;

    /**
     * Public, so other code can read or replace the instance directly without calling getInstance.
     */
    public static volatile DataHolder instance = null;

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
    /**
     * Reports only baseUri.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public int getBookPublisherId()
    {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId)
    {
        this.bookPublisherId = bookPublisherId;
    }

    public int getIs_question_number_hide() {
        return is_question_number_hide;
    }

    public void setIs_question_number_hide(int flag) {
        this.is_question_number_hide = flag;
    }

    public int getIs_separate_question_text() {
        return is_separate_question_text;
    }

    public void setIs_separate_question_text(int flag) {
        this.is_separate_question_text = flag;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp175Model getVideoHelp175Model() {
        return videoHelp175Model;
    }

    public void setVideoHelp175Model(VideoHelp175Model videoHelp175Model) {
        this.videoHelp175Model = videoHelp175Model;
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
