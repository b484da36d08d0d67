/*
 * Holds a shop product with its price, average time, currency and the list of service ids it
 * carries, filled by Gson from JSON or through the setters. Screens pass it on in a Parcel, where
 * the strings, the two primitives and the list are written and read in one fixed sequence.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Shop product read from and sent to the server, and passed between screens as a Parcelable.
 * The read order in Product(Parcel) must match writeToParcel.
 */
public class Product implements Parcelable {

    /**
     * The server's key is "_id"; without this annotation Gson would look for "id" and leave the
     * field null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    private String name;
    private String description;
    private String image;
    /**
     * A primitive, so a missing "price" key reads as 0 rather than null.
     */
    private double price;
    /**
     * A missing "averageTime" key reads as 0.
     */
    private int averageTime;
    /**
     * May be null when the JSON carries no list.
     */
    private ArrayList<String> serviceIds;
    private String shopId;
    private String currency;

    public Product() {

    }

    /**
     * Each read must follow the same sequence and type as writeToParcel; reading the double and
     * the int in swapped places would misread every later field.
     */
    protected Product(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        price = in.readDouble();
        averageTime = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // list stays null instead of turning empty.
        serviceIds = in.createStringArrayList();
        shopId = in.readString();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeDouble(price);
        dest.writeInt(averageTime);
        // Writes the list's size before its items, or a null marker when the list is null.
        dest.writeStringList(serviceIds);
        dest.writeString(shopId);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds a Product from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(int averageTime) {
        this.averageTime = averageTime;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this product.
     */
    public ArrayList<String> getServiceIds() {
        return serviceIds;
    }

    public void setServiceIds(ArrayList<String> serviceIds) {
        this.serviceIds = serviceIds;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
