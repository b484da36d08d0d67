/*
 * Gson target for a reply with an array of Queue objects under "data" and a text under "message".
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Queue;

import java.util.ArrayList;

public class QueuesResponse {

    @Expose @SerializedName("data") private ArrayList<Queue> queueArrayList;
    /**
     * The key is "message", stored into msg, unlike the sibling replies that use "msg".
     */
    @Expose @SerializedName("message") private String msg;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public ArrayList<Queue> getQueueArrayList() { return queueArrayList; }

}
