/*
 * Pairs a display name with a colour string, both set once by the constructor and only read
 * afterwards.
 */
package com.valsalia.models;

public class ColorModel {

    private String name;
    private String colour;

    public ColorModel(String name, String colour) {
        this.name = name;
        this.colour = colour;
    }

    public String getName() {
        return name;
    }

    public String getColour() {
        return colour;
    }
}
