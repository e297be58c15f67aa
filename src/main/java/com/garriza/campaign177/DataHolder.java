/*
 * Process-wide holder for the current campaign's state: the base, help and content URIs, publisher
 * ids, the parsed Exercise, the help-video model, a YouTube video, an API key and a
 * browser-launched flag. CampaignLauncher.runCampaign resets and fills it before starting an
 * activity. Exercise.setWeb_view_uri reads the base URI from it, so that value must be set before
 * an Exercise's web view URI is assigned.
 */
package com.garriza.campaign177;

public class DataHolder {

    /**
     * Public, so code outside getInstance can replace or clear the shared object; the next
     * getInstance call then returns, or creates, whatever is held here.
     */
    public static volatile DataHolder instance = null;

    private boolean browserLaunched = false;
    private int publisher_id;
    private int bookPublisherId;
    private String baseUri;
    private String helpBaseUri;
    private String appContentURI;
    private YoutubeVideo youtubeVideo;
    private String api_key;
    private Exercise campData;
    private VideoHelp177Model videoHelp177Model;

    /**
     * Creates the holder lazily on the first call; later calls return that same object.
     */
    public static DataHolder getInstance() {
        if (instance == null) {
            // if there is no instance available create new one
            instance = new DataHolder();
        }
        return instance;
    }

    public int getPublisher_id() {
        return publisher_id;
    }

    public void setPublisher_id(int publisher_id) {
        this.publisher_id = publisher_id;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    @Override
    public String toString() {
        // Only baseUri is included in the text.
        return "DataHolder{" +
                "baseUri='" + baseUri + '\'' +
                '}';
    }

    public boolean isBrowserLaunched() {
        return browserLaunched;
    }

    public void setBrowserLaunched(boolean browserLaunched) {
        this.browserLaunched = browserLaunched;
    }

    public YoutubeVideo getYoutubeVideo() {
        return youtubeVideo;
    }

    public void setYoutubeVideo(YoutubeVideo youtubeVideo) {
        this.youtubeVideo = youtubeVideo;
    }

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }

    public Exercise getCampData() {
        return campData;
    }

    public void setCampData(Exercise campData) {
        this.campData = campData;
    }

    public VideoHelp177Model getVideoHelp177Model() {
        return videoHelp177Model;
    }

    public void setVideoHelp177Model(VideoHelp177Model videoHelp177Model) {
        this.videoHelp177Model = videoHelp177Model;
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
