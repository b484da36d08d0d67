/*
 * Gson target for a reply with a "msg" string and a "data" array of Member objects, both exposed
 * through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Member;

import java.util.ArrayList;

public class MembersResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing.
     */
    @Expose @SerializedName("data") private ArrayList<Member> memberArrayList;

    public String getMsg() { return msg; }

    public ArrayList<Member> getMemberArrayList() { return memberArrayList; }

}
