package com.garriza.model.menuListModule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A top-level menu entry of a menu page: its sub-menus (child) or its sections (exercise).
 * Serializable so a Tag holding menus can be parcelled.
 */
public class MenuModel implements Serializable {

    private String title;
    private String iconUrl;
    private int bgColorCode;
    private ArrayList<Child> child;
    private ArrayList<Exercise> exerciseArrayList;

    public MenuModel(String title, String iconUrl, int bgColorCode, ArrayList<Child> child, ArrayList<Exercise> exerciseArrayList) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.bgColorCode = bgColorCode;
        this.child = child;
        this.exerciseArrayList = exerciseArrayList;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getBgColorCode() {
        return bgColorCode;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public ArrayList<Exercise> getExerciseArrayList() {
        return exerciseArrayList;
    }
}
