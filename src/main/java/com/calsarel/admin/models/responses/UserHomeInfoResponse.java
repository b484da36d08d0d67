/*
 * Gson target for a reply whose single "data" object maps to UserInfo.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.UserInfo;

public class UserHomeInfoResponse {

    /**
     * Null when the reply has no "data" key.
     */
    @Expose @SerializedName("data") private UserInfo userInfo;

    public UserInfo getUserInfo() { return userInfo; }

}
