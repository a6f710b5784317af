/*
 * Holds an id and a name; toString returns the name, which ArrayAdapter displays by default.
 */
package com.service.bharatsmartpay.ui;

public class ModelState {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
