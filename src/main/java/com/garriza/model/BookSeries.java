/*
 * Holds a series id, name and description, all set at construction; only id and name have getters,
 * so description is never read back from outside.
 */
package com.garriza.model;

/**
 * A book series offered in the search spinner.
 */
public class BookSeries {

    private int id;
    private String name;
    private String description;

    public BookSeries(int id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
