/*
 * Parcelable holder for the coordinate array that Gson fills from the JSON "coordinates" field. In
 * a parcel it is stored as just that array, written and read back in one step.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Loc implements Parcelable {
    public static final Creator<Loc> CREATOR = new Creator<Loc>() {
        @Override
        public Loc createFromParcel(Parcel in) {
            return new Loc(in);
        }

        @Override
        public Loc[] newArray(int size) {
            return new Loc[size];
        }
    };
    /**
     * Neither the number of entries nor their order is checked, and the getter hands back this
     * same array.
     */
    @Expose
    @SerializedName("coordinates")
    private double[] location;

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    /**
     * Leaves location null until Gson or setLocation fills it.
     */
    public Loc() {

    }

    protected Loc(Parcel in) {
        location = in.createDoubleArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDoubleArray(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
