package com.garriza.model.loginmodule;

/**
 * One entry of the city list of the profile form.
 */
public class City {
    private String id;
    private String city;

    public String getId() {
        return id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
