package com.garriza.model.loginmodule;

/**
 * One entry of the department list of the profile form.
 */
public class Department {
    private String departmentName;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }
}
