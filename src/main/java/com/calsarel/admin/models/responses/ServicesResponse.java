/*
 * Gson target for a reply with a "msg" string and a "data" array of ServiceModel objects.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.ServiceModel;

import java.util.ArrayList;

public class ServicesResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing and empty for an empty array.
     */
    @Expose @SerializedName("data") private ArrayList<ServiceModel> serviceModelArrayList;

    public String getMsg() { return msg; }

    public ArrayList<ServiceModel> getServiceModelArrayList() { return serviceModelArrayList; }

}
