/*
 * Lazily created singleton shared across the campaign screens. CampaignLauncher sets the base URI
 * and resets seekPos and finished before parsing, and the parser stores the tap type. MainActivity
 * reads seekPos and finished to decide whether the intro video still has to play.
 */
package com.garriza.campaign187;

/**
 * Process-wide state of the chapter reader: the base URI, the tap type and the intro video's
 * position and end.
 */
public class DataHolder {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DataHolder instance;
    private String baseUri;
    private String tap_type;
    /**
     * Passed to the video screen as its start position. The launcher resets it to 0 for each
     * campaign.
     */
    private int seekPos;
    /**
     * MainActivity treats true as meaning the intro video is done, and checks it in both onCreate
     * and onResume.
     */
    private boolean finished;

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

    public String getTap_type() {
        return tap_type;
    }

    public void setTap_type(String tap_type) {
        this.tap_type = tap_type;
    }

    public int getSeekPos() {
        return seekPos;
    }

    public void setSeekPos(int seekPos) {
        this.seekPos = seekPos;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
