/*
 * Gson target for a reply with a "msg" string and a "data" array of ExceptionService objects, both
 * read through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.ExceptionService;

import java.util.ArrayList;

public class ExceptionsResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Null when the reply has no "data" key. An empty JSON array gives an empty list.
     */
    @Expose @SerializedName("data") private ArrayList<ExceptionService> exceptionArrayList;

    public String getMsg() { return msg; }

    public ArrayList<ExceptionService> getExceptionArrayList() { return exceptionArrayList; }

}
