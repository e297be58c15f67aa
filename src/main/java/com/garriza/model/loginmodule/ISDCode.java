/*
 * Holds a pair of string values, an id and a display name, set and read only through plain getters
 * and setters with no checks.
 */
package com.garriza.model.loginmodule;

public class ISDCode {
    private String id;
    private String isdCodeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsdCodeName() {
        return isdCodeName;
    }

    public void setIsdCodeName(String isdCodeName) {
        this.isdCodeName = isdCodeName;
    }
}
