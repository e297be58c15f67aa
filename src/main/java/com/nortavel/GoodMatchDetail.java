/*
 * Holds a match score together with a trackable name and its parent trackable name, as a mutable
 * value object.
 */
package com.nortavel;

public class GoodMatchDetail {
    private int good_match_score;
    private String trackableName;
    private String parentTrackableName;

    /**
     * Takes all three values in one call; nothing is checked, so null names stay null and any int
     * is accepted as the score.
     */
    public GoodMatchDetail(int good_match_score, String trackableName, String parentTrackableName) {
        this.good_match_score = good_match_score;
        this.trackableName = trackableName;
        this.parentTrackableName = parentTrackableName;
    }

    public int getGood_match_score() {
        return good_match_score;
    }

    public void setGood_match_score(int good_match_score) {
        this.good_match_score = good_match_score;
    }

    public String getTrackableName() {
        return trackableName;
    }

    public void setTrackableName(String trackableName) {
        this.trackableName = trackableName;
    }

    public String getParentTrackableName() {
        return parentTrackableName;
    }

    public void setParentTrackableName(String parentTrackableName) {
        this.parentTrackableName = parentTrackableName;
    }
}
