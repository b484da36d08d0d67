/*
 * Gson target for a reply with a "msg" string and a "data" array of NotificationModel objects,
 * both exposed through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.NotificationModel;

import java.util.ArrayList;

public class NotificationsResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing and empty for an empty array.
     */
    @Expose @SerializedName("data") private ArrayList<NotificationModel> notificationArrayList;

    public String getMsg() { return msg; }

    public ArrayList<NotificationModel> getNotificationArrayList() { return notificationArrayList; }

}
