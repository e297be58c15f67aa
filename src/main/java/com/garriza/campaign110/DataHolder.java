/*
 * Process-wide holder of campaign state shared between screens: content and help base URIs,
 * publisher id, the parsed CampData, the help video model, PDF location details, orientation and a
 * download status. Callers reach it through getInstance and use plain getters and setters, with no
 * synchronisation. CampaignLauncher clears and sets its URIs, CampData and video model at the
 * start of each launch. CampData reads the base URI from here to resolve relative audio paths.
 */
package com.garriza.campaign110;

import android.net.Uri;

public class DataHolder {
    public static volatile DataHolder instance;
    private Uri file_path;
    private Uri pdfuri;
    private String pdf_name;
    private String pdf_url;
    private int orientation = 0;
    private String baseUri;
    private int bookPublisherId;
    private CampData campData;
    private VideoHelp110Model videoHelp110Model;
    private String helpBaseUri;
    private String appContentURI;

    /**
     * Starts as DEFAULT until a caller sets another DownloadStatus value.
     */
    DownloadStatus downloadStatus = DownloadStatus.DEFAULT;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * the public instance field is not reassigned.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public void setPdfUri(Uri pdfuri) {

        this.pdfuri = pdfuri;
    }

    public Uri getPdfuri() {
        return pdfuri;
    }

    public enum DownloadStatus {
        DEFAULT,
        DOWNLOADING,
        DOWNLOADED,
        CANCELLED
    }


    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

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


    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }


    public Uri getFile_path() {
        return file_path;
    }

    public void setFile_path(Uri file_path) {
        this.file_path = file_path;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Only baseUri is included in the text; all other fields are left out.
     */
    @Override
    public String toString() {
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public CampData getCampData() {
        return campData;
    }

    public void setCampData(CampData campData) {
        this.campData = campData;
    }

    public VideoHelp110Model getVideoHelp110Model() {
        return videoHelp110Model;
    }

    public void setVideoHelp110Model(VideoHelp110Model videoHelp110Model) {
        this.videoHelp110Model = videoHelp110Model;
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
