/*
 * Gson target for a reply with a "msg" string and a single Slot under "data".
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Slot;

public class SlotResponse {

    /**
     * Holds one Slot, not a list. It is null when "data" is absent.
     */
    @Expose @SerializedName("data") private Slot slot;
    @Expose @SerializedName("msg") private String msg;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public Slot getSlot() { return slot; }

}
