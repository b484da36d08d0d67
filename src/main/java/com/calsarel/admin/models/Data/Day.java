package com.calsarel.admin.models.Data;

/**
 * A calendar day: its short weekday name and its date as "MM/dd".
 */
public class Day {

    private String day;
    private String date;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
