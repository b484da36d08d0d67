/*
 * Gson target for a reply with a "msg" string and a "data" array of Slot objects. Both fields also
 * have setters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

public class SlotsResponse {

    @Expose @SerializedName("msg") private String msg;
    @Expose @SerializedName("data") private ArrayList<Slot> slotArrayList;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public ArrayList<Slot> getSlotArrayList() { return slotArrayList; }

    /**
     * Stores the given list by reference, so later changes to that list show through
     * getSlotArrayList.
     */
    public void setSlotArrayList(ArrayList<Slot> slotArrayList) { this.slotArrayList = slotArrayList; }

}
