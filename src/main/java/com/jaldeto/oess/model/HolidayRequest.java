package com.jaldeto.oess.model;

/**
 * One slice of a year-wise requests pie: its label and its count, as text.
 */
public class HolidayRequest {
    String label, value;

    public HolidayRequest(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
