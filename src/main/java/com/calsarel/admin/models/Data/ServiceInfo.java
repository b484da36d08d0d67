/*
 * Read-only Gson model taken from the JSON fields "count" and "status"; when a field is absent,
 * count stays 0 and status stays null.
 */
package com.calsarel.admin.models.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceInfo {

    @Expose
    @SerializedName("count")
    private int count;
    @Expose
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }
}
