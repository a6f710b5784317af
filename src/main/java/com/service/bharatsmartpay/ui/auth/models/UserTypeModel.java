/*
 * Pairs a user type's display name with its value; UserTypeAdapter shows both in each row.
 */
package com.service.bharatsmartpay.ui.auth.models;

public class UserTypeModel {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
