/*
 * Holds one suggested page: its parent trackable name, page name, best-match flag and image URL.
 * The four-argument constructor is the only one, so every instance is built with all four values.
 * The false initializer on is_best_match is always overwritten.
 */
package com.garriza.model;

public class SuggestionPageDownload {

    private String parentTrackableName;
    private String page_name;
    private boolean is_best_match = false;
    private String image_url;


    public SuggestionPageDownload(String parentTrackableName, String page_name, boolean is_best_match, String image_url) {
        this.parentTrackableName = parentTrackableName;
        this.page_name = page_name;
        this.is_best_match = is_best_match;
        this.image_url = image_url;
    }

    public String getParentTrackableName() {
        return parentTrackableName;
    }

    public void setParentTrackableName(String parentTrackableName) {
        this.parentTrackableName = parentTrackableName;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    /**
     * Returns the flag as it was passed to the constructor or last set.
     */
    public boolean isIs_best_match() {
        return is_best_match;
    }

    public void setIs_best_match(boolean is_best_match) {
        this.is_best_match = is_best_match;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
