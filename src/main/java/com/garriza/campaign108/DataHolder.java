package com.garriza.campaign108;

/**
 * Process-wide holder of the page directory that relative image names are resolved against.
 */
public class DataHolder {
    private static DataHolder instance;
    private String baseUri;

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
}
