package com.garriza.model;

/**
 * A showcase banner: its image and the ids of the books it leads to.
 */
public class ShowcaseImage {

    private String imageID;
    private String imageUrl;
    private long[] books;

    public String getImageID() {
        return imageID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long[] getBooks() {
        return books;
    }
}
