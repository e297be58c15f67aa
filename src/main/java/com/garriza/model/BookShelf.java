package com.garriza.model;

import java.util.ArrayList;

/**
 * One store shelf: a category and its books.
 */
public class BookShelf {

    private StoreCategory category;
    private ArrayList<Book> booksList;

    public StoreCategory getCategory() {
        return category;
    }

    public ArrayList<Book> getBooksList() {
        return booksList;
    }
}
