/*
 * Maps a review reply: Gson fills id from "_id", the nested client object into a User, and the
 * star value into a float, so fractional ratings are kept.
 */
package com.calsarel.admin.models.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A client's rating of a shop or a booking, read from JSON. value is the number of stars.
 */
public class Review {

    @SerializedName("_id")
    @Expose
    private String id;
    private User client;
    private String comment;
    /**
     * A missing "value" key reads as 0, and a missing "client" key leaves client null.
     */
    private float value;
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getClient() {
        return client;
    }

    public void setClient(User client) {
        this.client = client;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
