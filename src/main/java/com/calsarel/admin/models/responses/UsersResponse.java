/*
 * Gson target for a reply with a "msg" string and a "data" array of User objects, both read
 * through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.User;

import java.util.ArrayList;

public class UsersResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing.
     */
    @Expose @SerializedName("data") private ArrayList<User> usersArrayList;

    public String getMsg() { return msg; }

    public ArrayList<User> getUsersArrayList() { return usersArrayList; }

}
