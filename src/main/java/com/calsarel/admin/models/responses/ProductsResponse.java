/*
 * Gson target for a reply with a "msg" string and a "data" array of Product objects, both read
 * through getters.
 */
package com.calsarel.admin.models.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calsarel.admin.models.Data.Product;

import java.util.ArrayList;

public class ProductsResponse {

    @Expose @SerializedName("msg") private String msg;
    /**
     * Mapped from "data". It is null if the key is missing.
     */
    @Expose @SerializedName("data") private ArrayList<Product> productArrayList;

    public String getMsg() { return msg; }

    public ArrayList<Product> getProductArrayList() { return productArrayList; }

}
