package com.garriza.model;

/**
 * A store category; its id is sent as the query of a "library" search.
 */
public class StoreCategory {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
