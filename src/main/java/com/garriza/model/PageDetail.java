package com.garriza.model;

/**
 * A page of a book as listed in the page spinner.
 */
public class PageDetail {

    private String page_no;
    private String name;

    public PageDetail(String page_no, String name) {
        this.page_no = page_no;
        this.name = name;
    }

    public String getPage_no() {
        return page_no;
    }

    public String getName() {
        return name;
    }
}
