/*
 * Gson target for a reply with a "msg" string and a "data" array of Shop objects. The message is
 * also settable.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;

public class ShopsResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing, so callers check before iterating.
     */
    @Expose @SerializedName("data") private ArrayList<Shop> shopArrayList;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public ArrayList<Shop> getShopArrayList() { return shopArrayList; }

}
