/*
 * A lazily created single instance shared across the process, holding one int that reads 0 until
 * it is set.
 */
package com.garriza.campaign4;

public class DataHolder {
    private static DataHolder instance;
    private int bookPublisherId;

    public static DataHolder getInstance() {
        if (instance == null) {
            instance = new DataHolder();
        }
        return instance;
    }

    public int getBookPublisherId() {
        return bookPublisherId;
    }

    public void setBookPublisherId(int bookPublisherId) {
        this.bookPublisherId = bookPublisherId;
    }
}
