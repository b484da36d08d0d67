/*
 * Gson target for a reply holding one Queue under "data" and a text under "message".
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Queue;

public class QueueResponse {

    @Expose @SerializedName("data") private Queue queue;
    /**
     * The JSON key here is "message", not "msg", yet it is still stored in msg.
     */
    @Expose @SerializedName("message") private String msg;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public Queue getQueue() { return queue; }

}
