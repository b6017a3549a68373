package com.jaldeto.oess.model;

/**
 * One point of the year-wise holiday balance line (HLDY_NO, LABEL, VAL, SERIES, COLOR); the chart
 * reads the label and the value.
 */
public class HolidayBalance {
    String holidayNo, label, value, series, color;

    public HolidayBalance(String holidayNo, String label, String value, String series, String color) {
        this.holidayNo = holidayNo;
        this.label = label;
        this.value = value;
        this.series = series;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
