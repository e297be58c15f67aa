package com.garriza.model;

import java.util.HashMap;

/**
 * Book JSON kept per book id, stored in the preferences through Gson.
 */
public class TestBookUpdate {

    private HashMap<Integer, String> testbookWithJson = new HashMap<>();

    public HashMap<Integer, String> getTestbookWithJson() {
        return testbookWithJson;
    }
}
