/*
 * Gson target for an error reply, holding "error" and "message" strings plus "data" and "errors"
 * string-to-string maps. Getters cover all of these except the data map.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ErrorResponse {

    @SerializedName("error") private String error;
    @SerializedName("data") private HashMap<String, String> dataMap;
    @SerializedName("errors") private HashMap<String, String> errorMap;
    @SerializedName("message") private String message;

    public String getError() { return error; }

    public String getMessage() { return message; }

    public HashMap<String, String> getErrorMap() { return errorMap; }

}
