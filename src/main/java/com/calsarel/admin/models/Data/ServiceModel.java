/*
 * Holds a shop service with its worker, average duration, type string and list of nationalities,
 * filled by Gson from JSON or through the setters. Between screens it travels in a Parcel, where
 * the strings, the int and the list are written and read in one fixed sequence.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shop's service, of type "QUEUE" or "CALENDAR", read from and sent to the server and passed
 * between screens as a Parcelable. The read order in ServiceModel(Parcel) must match
 * writeToParcel.
 */
public class ServiceModel implements Parcelable {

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
    private String shopId;
    private String workerId;
    /**
     * A primitive, so a missing "avgDuration" key reads as 0.
     */
    private int avgDuration;
    /**
     * Kept as a plain string, so any value the server sends passes through unchecked.
     */
    private String type;
    /**
     * May be null when the JSON carries no list.
     */
    private ArrayList<String> nationalities;
    private String createdAt;

    public ServiceModel() {

    }

    /**
     * The int is read at the same position it was written, between workerId and type; reading out
     * of sequence would shift every later field.
     */
    protected ServiceModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        shopId = in.readString();
        workerId = in.readString();
        avgDuration = in.readInt();
        type = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so an absent
        // list stays null rather than becoming empty.
        nationalities = in.createStringArrayList();
        createdAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(shopId);
        dest.writeString(workerId);
        dest.writeInt(avgDuration);
        dest.writeString(type);
        // Writes the list's size before its items, or a null marker when the list is null.
        dest.writeStringList(nationalities);
        dest.writeString(createdAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild a ServiceModel from a Parcel.
     */
    public static final Creator<ServiceModel> CREATOR = new Creator<ServiceModel>() {
        @Override
        public ServiceModel createFromParcel(Parcel in) {
            return new ServiceModel(in);
        }

        @Override
        public ServiceModel[] newArray(int size) {
            return new ServiceModel[size];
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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public int getAvgDuration() {
        return avgDuration;
    }

    public void setAvgDuration(int avgDuration) {
        this.avgDuration = avgDuration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this service.
     */
    public ArrayList<String> getNationalities() {
        return nationalities;
    }

    public void setNationalities(ArrayList<String> nationalities) {
        this.nationalities = nationalities;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
