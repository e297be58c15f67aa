package com.garriza.model.loginmodule;

/**
 * One entry of the year list of the profile form.
 */
public class Year {
    private String yearName;

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }
}
