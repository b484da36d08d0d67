/*
 * Gson fills an Availability from JSON, and Android passes it between components as a Parcelable.
 * writeToParcel flattens the six fields, the protected constructor reads them back, and CREATOR
 * links the two.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A weekly opening period of a service: a day name, from and to as ISO date-times, and the
 * device's UTC offset in whole hours. The read order in Availability(Parcel) must match
 * writeToParcel.
 */
public class Availability implements Parcelable {

    /**
     * The JSON key "_id" maps to id; the other fields are matched by their own names.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    private String serviceId;
    private String day;
    private String from;
    private String to;
    /**
     * An int holds whole hours only, so an offset such as +5:30 cannot be kept here.
     */
    private int timeZone;

    public Availability() {

    }

    /**
     * Reading in any other order would put one field's value into another, e.g. serviceId into id.
     */
    protected Availability(Parcel in) {
        id = in.readString();
        serviceId = in.readString();
        day = in.readString();
        from = in.readString();
        to = in.readString();
        timeZone = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serviceId);
        dest.writeString(day);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeInt(timeZone);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this CREATOR field to rebuild an Availability, or an array of them, from a
     * parcel.
     */
    public static final Creator<Availability> CREATOR = new Creator<Availability>() {
        @Override
        public Availability createFromParcel(Parcel in) {
            return new Availability(in);
        }

        @Override
        public Availability[] newArray(int size) {
            return new Availability[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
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

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }
}
