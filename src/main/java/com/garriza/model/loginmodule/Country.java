package com.garriza.model.loginmodule;

/**
 * One entry of the country list of the profile form.
 */
public class Country {
    private String id;
    private String country;

    public String getId() {
        return id;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
