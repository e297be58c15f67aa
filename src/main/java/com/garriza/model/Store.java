package com.garriza.model;

import java.util.ArrayList;

/**
 * A store page: the showcase row, the category row and one shelf per category below them.
 */
public class Store {

    private ArrayList<ShowcaseImage> showCaseImages;
    private ArrayList<StoreCategory> categoryViewCategories;
    private ArrayList<BookShelf> bookShelfs;

    public ArrayList<ShowcaseImage> getShowCaseImages() {
        return showCaseImages;
    }

    public ArrayList<StoreCategory> getCategoryViewCategories() {
        return categoryViewCategories;
    }

    public ArrayList<BookShelf> getBookShelfs() {
        return bookShelfs;
    }
}
