/*
 * Holds two counters that Gson reads from JSON keys queuesCount and unreadNotificationsCount; a
 * missing key leaves that count at 0.
 */
package com.calsarel.admin.models.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {

    @SerializedName("queuesCount")
    @Expose
    private int queuesCount;

    public int getQueuesCount() {
        return queuesCount;
    }

    public void setQueuesCount(int queuesCount) {
        this.queuesCount = queuesCount;
    }

    public int getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(int notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    /**
     * The field name differs from its JSON key, unreadNotificationsCount.
     */
    @SerializedName("unreadNotificationsCount")
    @Expose
    private int notificationsCount;
}
