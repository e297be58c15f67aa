package com.garriza.campaign190;

/**
 * Process-wide state: the base URI that media names are resolved against, and the page shown.
 */
public class DataHolder {
    private static DataHolder instance;
    private String baseUri;
    private int selectedPosition;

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

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
