package com.calsarel.admin.models.Data;

/**
 * One entry of raw/countries_codes: the country code (the JSON key) and its dialling number
 * without "+" or "00" (the value).
 */
public class CountryCode {

    private String code;
    private String number;

    public CountryCode(String code, String number) {
        this.code = code;
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public String getNumber() {
        return number;
    }
}
