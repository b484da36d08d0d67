/*
 * Gson target for a reply with a "msg" string and a "data" array of Review objects. The message
 * can also be set locally.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Review;

import java.util.ArrayList;

public class ReviewsResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing, so callers check before iterating.
     */
    @Expose @SerializedName("data") private ArrayList<Review> reviewArrayList;

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public ArrayList<Review> getReviewArrayList() { return reviewArrayList; }

}
