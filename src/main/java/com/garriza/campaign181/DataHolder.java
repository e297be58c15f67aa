package com.garriza.campaign181;

import org.json.JSONObject;

/**
 * The type Data holder.
 */
/*
 * This class is used to hold data or any kind of object.
 * */
public class DataHolder {
    /**
     * Process-wide holder, created on the first getInstance call. Values stay until overwritten,
     * and CampaignLauncher.runCampaign clears several of them at its start.
     */
    public static volatile DataHolder instance = null;
    private String baseUri = null;
    private String helpBaseUri = null;
    private String appContentURI = null;
    private JSONObject jsonObject=null;
    private String exerciseHeading = null;
    /**
     * In the shown launcher this is set only when the help video file exists. On every other path
     * it stays null after runCampaign.
     */
    private CampaignContent campData;
    private VideoHelp181Model videoHelp181Model;

    /**
     * Defaults to 0 until set.
     */
    private int column_count;

    /**
     * Defaults to 0 until set.
     */
    private int orientation;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }

        return instance;
    }

    /**
     * Gets orientation.
     *
     * @return the orientation
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * Sets orientation.
     *
     * @param orientation the orientation
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Gets column count.
     *
     * @return the column count
     */
    public int getColumn_count() {
        return column_count;
    }

    /**
     * Sets column count.
     *
     * @param column_count the column count
     */
    public void setColumn_count(int column_count) {
        this.column_count = column_count;
    }

    /**
     * Gets base uri.
     *
     * @return the base uri
     */
    public String getBaseUri() {
        return baseUri;
    }

    /**
     * Sets base uri.
     *
     * @param baseUri the base uri
     */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * @return JsonOBJ jsonOBJ
     */
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Set JsonOBJ JsonOBJ
     *
     * @param jsonObject
     */
    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public CampaignContent getCampData() {
        return campData;
    }

    public void setCampData(CampaignContent campData) {
        this.campData = campData;
    }

    public VideoHelp181Model getVideoHelp181Model() {
        return videoHelp181Model;
    }

    public void setVideoHelp181Model(VideoHelp181Model videoHelp181Model) {
        this.videoHelp181Model = videoHelp181Model;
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

    @Override
    public String toString() {
        // Only baseUri is included.
        return "DataHolderResult{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }
}
