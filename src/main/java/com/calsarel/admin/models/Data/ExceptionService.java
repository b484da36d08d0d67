/*
 * Holds one availability exception for a service and carries it between screens by writing its
 * five strings to a Parcel and reading them back in the same sequence. Gson maps the server's
 * "_id" key to id; the other fields use their own names as JSON keys.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A one-day exception to a service's availabilities: date as "yyyy-MM-dd", from and to as ISO
 * date-times. Unset fields stay null, so they are left out of the JSON. The read order in
 * ExceptionService(Parcel) must match writeToParcel.
 */
public class ExceptionService implements Parcelable {

    /**
     * The server's key is "_id", so removing this annotation would make Gson look for "id" instead
     * and leave id null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    private String serviceId;
    private String date;
    private String from;
    private String to;

    public ExceptionService() {

    }

    /**
     * Each readString returns null where writeString was given null, so fields left unset survive
     * the trip between screens.
     */
    protected ExceptionService(Parcel in) {
        id = in.readString();
        serviceId = in.readString();
        date = in.readString();
        from = in.readString();
        to = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serviceId);
        dest.writeString(date);
        dest.writeString(from);
        dest.writeString(to);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the object from a Parcel, so
     * it must stay public, static and so named.
     */
    public static final Creator<ExceptionService> CREATOR = new Creator<ExceptionService>() {
        @Override
        public ExceptionService createFromParcel(Parcel in) {
            return new ExceptionService(in);
        }

        @Override
        public ExceptionService[] newArray(int size) {
            return new ExceptionService[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
