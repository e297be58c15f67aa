package com.garriza.model;

/**
 * Addresses of the About us and FAQ pages.
 */
public class StaticData {

    private String about_us_url;
    private String faq_rul;

    public String getAbout_us_url() {
        return about_us_url;
    }

    public String getFaq_rul() {
        return faq_rul;
    }
}
