package com.garriza.model.loginmodule;

/**
 * One entry of the profession list of the profile form.
 */
public class Profession {
    private String profession;

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }
}
