/*
 * Gson target for a reply with a "msg" string and a "data" array of Day objects.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Day;

import java.util.ArrayList;

public class DaysResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Public and without a getter, so callers read the list straight from the field. The message
     * has no accessor at all.
     */
    @Expose @SerializedName("data") public ArrayList<Day> dayArrayList;

}
