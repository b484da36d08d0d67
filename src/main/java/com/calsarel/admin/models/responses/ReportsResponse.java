/*
 * Gson target for a report reply: a "msg" string and a "data" object that maps to the nested
 * ReportResponse. That nested object holds "turns" and "slots" lists of Slot plus three price
 * totals. Callers reach the totals through getReportResponse, then its getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

public class ReportsResponse {

    @SerializedName("msg") private String msg;
    @SerializedName("data") private ReportResponse reportResponse;

    public String getMsg() { return msg; }

    public ReportResponse getReportResponse() { return reportResponse; }

    /**
     * Non-static inner class used only as the shape of the "data" object. Each instance is tied to
     * an enclosing ReportsResponse.
     */
    public class ReportResponse {

        @SerializedName("turns") private ArrayList<Slot> turns;
        @SerializedName("slots") private ArrayList<Slot> slots;
        /**
         * These have no SerializedName, so Gson matches them by their own names: totalPrice,
         * totalDiscount and totalPriceAfterDiscount. Any missing key leaves the value at 0.0.
         */
        private double totalPrice, totalDiscount, totalPriceAfterDiscount;

        public double getTotalPrice() { return totalPrice; }

        public double getTotalDiscount() { return totalDiscount; }

        public double getTotalPriceAfterDiscount() { return totalPriceAfterDiscount; }

        public ArrayList<Slot> getTurns() {return turns;
        }

        public ArrayList<Slot> getSlots() { return slots; }

    }

}
