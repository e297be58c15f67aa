/*
 * Process-wide holder for the current campaign's state: base, help and content URIs, publisher id,
 * drawing colour, saved brush colour, pencil flag, orientation, a menu flag, the CampData and the
 * help-video model. Callers reach it through getInstance(). CampaignLauncher resets and fills the
 * URI and campaign fields, and Exercise reads the base URI while resolving audio paths. Values
 * persist until a caller overwrites them.
 */
package com.garriza.campaign179;

import android.graphics.Color;

/**
 * This class used for passing global data .
 */
public class DataHolder {

    /**
     * Created lazily by getInstance on first use and then returned on every later call.
     */
    public static volatile DataHolder instance;
    private String baseUri;
    private int color;
    private int isMenuOptionsHide;
    private int bookPublisherId;
    private CampData campData;
    private VideoHelp179Model videoHelp179Model;
    private int orientaion;
    private String helpBaseUri;
    private String appContentURI;
    /**
     * Starts as black and pencilStatus as false; the constructor separately sets the drawing
     * colour to black.
     */
    private  int savedColorBrush=Color.BLACK;
    private boolean pencilStatus=false;

    /**
     * The constructor is public, so instances made directly are separate from the shared one
     * returned by getInstance.
     */
    public DataHolder() {
        color = Color.BLACK;
    }

    /**
     * @return singleton object
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;

    }

    public int getOrientaion() {
        return orientaion;
    }

    public void setOrientaion(int orientaion) {
        this.orientaion = orientaion;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        // Shows only baseUri, not the other fields.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setIsMenuOptionsHide(int isMenuOptionsHide) {
        this.isMenuOptionsHide = isMenuOptionsHide;
    }

    public int getIsMenuOptionsHide() {
        return isMenuOptionsHide;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public int getSavedColorBrush() {
        return savedColorBrush;
    }

    public void setSavedColorBrush(int savedColorBrush) {
        this.savedColorBrush = savedColorBrush;
    }

    public boolean isPencilStatus() {
        return pencilStatus;
    }

    public void setPencilStatus(boolean pencilStatus) {
        this.pencilStatus = pencilStatus;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp179Model getVideoHelp179Model() {
        return videoHelp179Model;
    }

    public void setVideoHelp179Model(VideoHelp179Model videoHelp179Model) {
        this.videoHelp179Model = videoHelp179Model;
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
