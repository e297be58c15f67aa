package com.garriza.model.loginmodule;

/**
 * One entry of the course list of the profile form.
 */
public class Course {
    private String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
