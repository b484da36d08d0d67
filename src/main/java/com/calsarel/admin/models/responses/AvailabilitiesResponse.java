/*
 * Gson target for a reply holding a "msg" string and a "data" array of Availability objects, both
 * exposed through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Availability;

import java.util.ArrayList;

public class AvailabilitiesResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Filled from the "data" key. It stays null if the reply omits that key.
     */
    @Expose @SerializedName("data") private ArrayList<Availability> availabilityArrayList;

    public String getMsg() { return msg; }

    public ArrayList<Availability> getAvailabilityArrayList() { return availabilityArrayList; }

}
