/*
 * Request body for swapping two bookings under one service, written to JSON by Gson as serviceId,
 * firstBookingId and secondBookingId. It has setters only, so callers fill it and Gson reads the
 * fields.
 */
package com.calsarel.admin.models.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SwapRequest {

    @Expose @SerializedName("serviceId") private String serviceId;
    @Expose @SerializedName("firstBookingId") private String firstBookingId;
    @Expose @SerializedName("secondBookingId") private String secondBookingId;

    public void setFirstBookingId(String firstBookingId) { this.firstBookingId = firstBookingId; }

    public void setSecondBookingId(String secondBookingId) { this.secondBookingId = secondBookingId; }

    public void setServiceId(String serviceId) { this.serviceId = serviceId; }
}
