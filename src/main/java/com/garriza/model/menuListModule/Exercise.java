package com.garriza.model.menuListModule;

import java.io.Serializable;

/**
 * A menu section. section_ID is the 1-based index of its campaign on the page and the name of its
 * download; url is the file name used by old-style menus (is_new_menu 0).
 */
public class Exercise implements Serializable {

    private String title;
    private String menu_list_title;
    private int playButtonType;
    private int section_ID;
    private String url;

    public Exercise(String title, String menu_list_title, int playButtonType, int section_ID, String url) {
        this.title = title;
        this.menu_list_title = menu_list_title;
        this.playButtonType = playButtonType;
        this.section_ID = section_ID;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getMenu_list_title() {
        return menu_list_title;
    }

    public int getPlayButtonType() {
        return playButtonType;
    }

    public int getSection_ID() {
        return section_ID;
    }

    public String getUrl() {
        return url;
    }
}
