/*
 * Carries one analytics event as fields that only have setters. They record who sent it (login id,
 * app type and name), when (event_create_date), which screen and event type, an optional search
 * text, and the book, page and section it concerns.
 */
package com.garriza.analytics;

/**
 * One gz_events row as sent to the server; Gson writes the field names as the JSON keys.
 */
public class AnalyticsUserEventsData {
    /**
     * Each field name becomes its JSON key as written, so renaming a field changes the key that is
     * sent.
     */
    private String login_id;
    private int app_type;
    private String app_name;
    private String event_create_date;
    private int screen_id;
    private int event_type;
    private String search_text;
    /**
     * An int whose setter is never called stays 0, so an event without a book, page or section is
     * still sent with 0 for those keys.
     */
    private int book_id;
    private int page_id;
    private int section_id;
    private int section_type;
    private int section_page_id;

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setEvent_create_date(String event_create_date) {
        this.event_create_date = event_create_date;
    }

    public void setScreen_id(int screen_id) {
        this.screen_id = screen_id;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public void setSearch_text(String search_text) {
        this.search_text = search_text;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public void setSection_id(int section_id) {
        this.section_id = section_id;
    }

    public void setSection_type(int section_type) {
        this.section_type = section_type;
    }

    public void setSection_page_id(int section_page_id) {
        this.section_page_id = section_page_id;
    }
}
