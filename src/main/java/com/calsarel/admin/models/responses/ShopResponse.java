/*
 * Maps a reply whose "data" object is read into a Shop and whose "msg" string is kept as is;
 * either is null when its key is missing.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Shop;

/**
 * Reply carrying one shop under "data".
 */
public class ShopResponse {

    @Expose @SerializedName("data") private Shop shop;
    @Expose @SerializedName("msg") private String msg;

    public String getMsg() { return msg; }

    public Shop getShop() { return shop; }

}
