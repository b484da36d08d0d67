/*
 * Maps a reply whose "data" object is read into a User and whose "msg" string is kept as is;
 * either is null when its key is missing.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.User;

/**
 * Reply carrying one user under "data".
 */
public class UserResponse {

    @Expose @SerializedName("data") private User user;
    @Expose @SerializedName("msg") private String msg;

    public String getMsg() { return msg; }

    public User getUser() { return user; }

}
