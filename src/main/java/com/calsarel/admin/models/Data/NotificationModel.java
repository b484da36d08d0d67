/*
 * Maps a server notification into read-only fields that Gson fills by their names; no setters
 * exist, so it is never built by hand.
 */
package com.calsarel.admin.models.Data;

import com.google.gson.annotations.SerializedName;

/**
 * A notification read from JSON. sender, shop and service may each be absent.
 */
public class NotificationModel {

    private String title;
    private String message;
    private User sender;
    private Shop shop;
    /**
     * The linked service may arrive under "service" or "shopService"; either key fills this one
     * field, and a missing key leaves it null.
     */
    @SerializedName(value = "service", alternate = "shopService")
    private ServiceModel serviceModel;
    /**
     * A missing "isRead" key leaves the flag false.
     */
    private boolean isRead;
    private String createdAt;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public User getSender() {
        return sender;
    }

    public Shop getShop() {
        return shop;
    }

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
