/*
 * Holds the server's message about a planted seed, empty until one is set.
 */
package com.galmeto.base.bean;

/**
 * A planted seed.
 */
public class PlantBean {
    private String message = "";

    public String getMessage() {
        return message;
    }
}
