package com.calsarel.admin.models.Data;

/**
 * A discount read from JSON: value is a percentage when isPercent is true, otherwise an amount.
 */
public class PromoCode {

    private boolean isPercent;
    private double value;

    public boolean isPercent() {
        return isPercent;
    }

    public double getValue() {
        return value;
    }
}
