package com.garriza.campaign186;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the running campaign: its folder, the exercise heading, the right answers of
 * every question (one list per question, row by row) and the page on screen.
 */
public class DataHolder {
    public static volatile DataHolder instance;
    private String baseUri;
    private String exerciseHeading;
    private List<ArrayList<String>> allLists = new ArrayList<>();
    private int currentVisibleFragment;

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

    public String getExerciseHeading() {
        return exerciseHeading;
    }

    public void setExerciseHeading(String exerciseHeading) {
        this.exerciseHeading = exerciseHeading;
    }

    public List<ArrayList<String>> getAllLists() {
        return allLists;
    }

    public void setAllLists(List<ArrayList<String>> allLists) {
        this.allLists = allLists;
    }

    public int getCurrentVisibleFragment() {
        return currentVisibleFragment;
    }

    public void setCurrentVisibleFragment(int currentVisibleFragment) {
        this.currentVisibleFragment = currentVisibleFragment;
    }
}
