/*
 * Builds one node of a menu tree that holds nested Child nodes and Exercise lists, all fixed at
 * construction. It implements Serializable, so a node and its sub-nodes can be written as one
 * object, which succeeds only if Exercise is serializable too.
 */
package com.garriza.model.menuListModule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A sub-menu entry. With neither children nor sections, staticImageUrl names the file it opens.
 */
public class Child implements Serializable {

    private String title;
    private String iconUrl;
    private int bgColorCode;
    private String staticImageUrl;
    /**
     * Sub-nodes of the same type; the tree is as deep as these lists nest, and either list may be
     * null as passed in.
     */
    private ArrayList<Child> child;
    private ArrayList<Exercise> exercise;

    public Child(String title, String iconUrl, int bgColorCode, String staticImageUrl, ArrayList<Child> child, ArrayList<Exercise> exercise) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.bgColorCode = bgColorCode;
        this.staticImageUrl = staticImageUrl;
        this.child = child;
        this.exercise = exercise;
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

    public String getStaticImageUrl() {
        return staticImageUrl;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public ArrayList<Exercise> getExercise() {
        return exercise;
    }
}
