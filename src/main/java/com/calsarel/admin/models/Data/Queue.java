/*
 * Parcelable model of a queue, holding its id, its service, status and start time fields, its
 * turns, and a list of shop services. Gson names are given only for id and serviceModel. Parceling
 * writes and reads six fields in a fixed order.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Queue implements Parcelable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("serviceModel")
    private ServiceModel serviceModel;

    private String serviceId;
    private String status;
    private String startTime;

    /**
     * Not written to the parcel, so a Queue rebuilt from one has null queueTurns.
     */
    private ArrayList<Slot> queueTurns;

    private ArrayList<ServiceModel> shopServiceModel;
    /**
     * Reads must follow the exact order of writeToParcel, or every later field is read from the
     * wrong slot.
     */
    protected Queue(Parcel in) {
        id = in.readString();
        // The ServiceModel class loader lets the parcel locate that class's creator when
        // rebuilding the nested object.
        serviceModel = in.readParcelable(ServiceModel.class.getClassLoader());
        serviceId = in.readString();
        status = in.readString();
        startTime = in.readString();
        // Pairs with writeTypedList below, which stores the list without class names, so the
        // creator must be supplied here.
        shopServiceModel = in.createTypedArrayList(ServiceModel.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(serviceModel, flags);
        dest.writeString(serviceId);
        dest.writeString(status);
        dest.writeString(startTime);
        dest.writeTypedList(shopServiceModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public ArrayList<ServiceModel> getShopServiceModel() {
        return shopServiceModel;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setShopServiceModel(ArrayList<ServiceModel> shopServiceModel) {
        this.shopServiceModel = shopServiceModel;
    }

    public void setQueueTurns(ArrayList<Slot> queueTurns) {
        this.queueTurns = queueTurns;
    }

    public ArrayList<Slot> getQueueTurns() {
        return queueTurns;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    /**
     * Used by Android to rebuild Queue objects and arrays from a parcel through the protected
     * constructor.
     */
    public static final Creator<Queue> CREATOR = new Creator<Queue>() {
        @Override
        public Queue createFromParcel(Parcel in) {
            return new Queue(in);
        }

        @Override
        public Queue[] newArray(int size) {
            return new Queue[size];
        }
    };
}
