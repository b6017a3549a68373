/*
 * Holds three strings fixed by the constructor. There are no setters, so code outside this package
 * cannot change them.
 */
package com.jaldeto.oess.model;

public class Gender {
    String id;
    String gender;
    String value;

    public Gender(String id, String gender, String value) {
        this.id = id;
        this.gender = gender;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getGender() {
        return gender;
    }



    public String getValue() {
        return value;
    }
}
