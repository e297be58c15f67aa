/*
 * Process-wide shared state reached through getInstance: the base paths that the model setters put
 * in front of relative media names, PDF download details and status, screen orientation, current
 * color, publisher id, and the loaded campaign and help-video models. Every value is a plain field
 * with a getter and setter, so each reader sees whatever was set last. setBaseUri has to run
 * before the CampData and Exercise setters resolve relative paths, because they read the base path
 * at call time and never recompute it later.
 */
package com.garriza.campaign1140.global;

import android.content.res.Configuration;
import android.net.Uri;

import com.garriza.campaign1140.model.CampData;
import com.garriza.campaign1140.model.VideoHelp1140Model;

public class DataHolder {

    public void setPdfUri(Uri pdfuri) {
        this.pdfuri = pdfuri;
    }

    public Uri getPdfuri() {
        return pdfuri;
    }

    /**
     * Stages of the PDF download; the held value starts at DEFAULT and changes only through
     * setDownloadStatus.
     */
    public enum DownloadStatus {DEFAULT, DOWNLOADING, DOWNLOADED, CANCELLED}

    public static volatile DataHolder instance = null;

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    DownloadStatus downloadStatus = DownloadStatus.DEFAULT;

    public String getPdf_name() {
        return pdf_name;
    }

    public void setPdf_name(String pdf_name) {
        this.pdf_name = pdf_name;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    private Uri pdfuri;
    private String pdf_url;

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * Prefix that the CampData and Exercise setters use to resolve relative media names;
     * Exercise.setImageUri calls endsWith on it, so it must be set before any relative image path
     * arrives.
     */
    private String baseUri;
    private Uri file_path;

    public Uri getFile_path() {
        return file_path;
    }

    public void setFile_path(Uri file_path) {
        this.file_path = file_path;
    }

    /**
     * Starts as ORIENTATION_UNDEFINED until a caller stores a Configuration orientation value.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private int currentColor = 0;
    private String pdf_name;

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public DataHolder() {

    }

    /**
     * Reports only baseUri; the other fields are left out of the text.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int currentColor) {
        this.currentColor = currentColor;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    private int bookPublisherId;

    /**
     * Creates the instance on the first call and returns that same object on later calls, so state
     * set anywhere is shared with all callers.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }


    private CampData campData;
    private VideoHelp1140Model videoHelp1140Model;

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp1140Model getVideoHelp1140Model() {
        return videoHelp1140Model;
    }

    public void setVideoHelp1140Model(VideoHelp1140Model videoHelp1140Model) {
        this.videoHelp1140Model = videoHelp1140Model;
    }

    public String getHelpBaseUri() {
        return helpBaseUri;
    }

    public void setHelpBaseUri(String helpBaseUri) {
        this.helpBaseUri = helpBaseUri;
    }

    private String helpBaseUri;

    private String appContentURI;

    public String getAppContentURI() {
        return appContentURI;
    }

    public void setAppContentURI(String appContentURI) {
        this.appContentURI = appContentURI;
    }
}
