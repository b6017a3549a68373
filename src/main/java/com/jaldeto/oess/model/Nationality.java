/*
 * Fixed record of a nationality id, its display name and an extra value string, all read through
 * getters.
 */
package com.jaldeto.oess.model;

public class Nationality {
    String id,nationaity,value;

    public Nationality(String id, String nationality, String value) {
        this.id = id;
        this.nationaity = nationality;
        this.value=value;
    }

    public String getId() {
        return this.id;
    }

    public String getNationaity() {
        return this.nationaity;
    }

    public String getValue() {
        return this.value;
    }
}
