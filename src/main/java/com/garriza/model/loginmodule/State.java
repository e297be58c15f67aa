package com.garriza.model.loginmodule;

/**
 * One entry of the state list of the profile form.
 */
public class State {
    private String id;
    private String state;

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
