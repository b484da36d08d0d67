/*
 * Represents one booked or queued turn: who booked it, for which service, its time window, status
 * and price. Gson fills it from JSON, and it moves between Android components as a Parcelable.
 * writeToParcel and Slot(Parcel) share a 21-field positional layout; products, promoCode, rate,
 * queueId and turnIndex are outside it and come back null or 0. compareTo puts WAITING slots last
 * and orders slots of one status by createdAt, parsed with Joda-Time. updateSlot merges only
 * status and updatedAt from another copy, and the copy constructor shares nested objects by
 * reference.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Slot implements Parcelable, Comparable<Slot> {
    /**
     * All fields start at null or 0.
     */
    public Slot(){

    }

    /**
     * Copies 15 fields. notes, waitingIndex, queue, price, productsId, averageTime, products,
     * promoCode, rate, queueId and turnIndex stay at null or 0. serviceModel and user are shared
     * references, so changing those objects through the copy also changes the original.
     */
    public Slot(Slot slot){
        this.id = slot.id;
        this.serviceId = slot.serviceId;
        this.serviceModel = slot.serviceModel;
        this.clientId = slot.clientId;
        this.bookingId = slot.bookingId;
        this.currentDayQueueIndex = slot.currentDayQueueIndex;
        this.from = slot.from;
        this.to = slot.to;
        this.user = slot.user;
        this.status = slot.status;
        this.type = slot.type;
        this.serviceAverageTime = slot.serviceAverageTime;
        this.bookedStartTime = slot.bookedStartTime;
        this.createdAt = slot.createdAt;
        this.updatedAt = slot.updatedAt;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Adding or moving a field on one
     * side only shifts every later read onto the wrong field.
     */
    protected Slot(Parcel in) {
        id = in.readString();
        serviceId = in.readString();
        serviceModel = in.readParcelable(ServiceModel.class.getClassLoader());
        clientId = in.readString();
        bookingId = in.readString();
        currentDayQueueIndex = in.readInt();
        from = in.readString();
        to = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        status = in.readString();
        type = in.readString();
        serviceAverageTime = in.readInt();
        bookedStartTime = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        notes = in.readString();
        waitingIndex = in.readInt();
        queue = in.readParcelable(Queue.class.getClassLoader());
        price = in.readDouble();
        // null if a null list was written.
        productsId = in.createStringArrayList();
        averageTime = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(serviceId);
        dest.writeParcelable(serviceModel, flags);
        dest.writeString(clientId);
        dest.writeString(bookingId);
        dest.writeInt(currentDayQueueIndex);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeParcelable(user, flags);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeInt(serviceAverageTime);
        dest.writeString(bookedStartTime);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(notes);
        dest.writeInt(waitingIndex);
        dest.writeParcelable(queue, flags);
        dest.writeDouble(price);
        dest.writeStringList(productsId);
        dest.writeInt(averageTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds a Slot from a Parcel through this field by calling the protected
     * constructor.
     */
    public static final Creator<Slot> CREATOR = new Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel in) {
            return new Slot(in);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };

    public String getNotes() {
        return notes;
    }

    /**
     * Has a getter but no setter, so its value comes from JSON or the parcel; the copy constructor
     * leaves it null.
     */
    private String notes;

    private int averageTime;
    private ArrayList<String> productsId;
    /**
     * Not part of the parcel layout, so a Slot rebuilt from a Parcel has null products even though
     * productsId was carried.
     */
    private ArrayList<Product> products;

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    private String updatedAt;
    private Queue queue;

    public Queue getQueue() {
        return queue;
    }

    /**
     * Read from the JSON key client.
     */
    @Expose
    @SerializedName("client")
    private User user;

    /**
     * Gson accepts either the key service or the key shopService for this field.
     */
    @SerializedName(value = "service", alternate = "shopService")
    private ServiceModel serviceModel;

    private int waitingIndex;

    public int getWaitingIndex() {
        return waitingIndex;
    }

    public void setWaitingIndex(int waitingIndex) {
        this.waitingIndex = waitingIndex;
    }

    public int getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(int averageTime) {
        this.averageTime = averageTime;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public PromoCode getPromoCode() {
        return promoCode;
    }

    /**
     * Has no setter and is not parceled, so it is lost when a Slot passes through a Parcel.
     */
    private PromoCode promoCode;

    private String createdAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public ServiceModel getServiceModel() {
        return serviceModel;
    }

    public void setServiceModel(ServiceModel serviceModel) {
        this.serviceModel = serviceModel;
    }

    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    private int currentDayQueueIndex;

    public int getCurrentDayQueueIndex() {
        return currentDayQueueIndex;
    }

    public void setCurrentDayQueueIndex(int currentDayQueueIndex) {
        this.currentDayQueueIndex = currentDayQueueIndex;
    }


    private String type;

    public String getType() {
        return type;
    }

    /**
     * Read from the JSON key _id.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    private String bookingId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    private String to;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the same type string as getType.
     */
    public String isType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private int serviceAverageTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getServiceAverageTime() {
        return serviceAverageTime;
    }

    public void setServiceAverageTime(int serviceAverageTime) {
        this.serviceAverageTime = serviceAverageTime;
    }

    private String bookedStartTime;

    public String getBookedStartTime() {
        return bookedStartTime;
    }

    public void setBookedStartTime(String bookedStartTime) {
        this.bookedStartTime = bookedStartTime;
    }

    public void setQueue(Queue queue) {
        this.queue = queue;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    private double price;

    public ArrayList<String> getProductsId() {
        return productsId;
    }

    public void setProductsId(ArrayList<String> productsId) {
        this.productsId = productsId;
    }

    /**
     * Takes only updatedAt and status from the given slot. Its id is not compared, and every other
     * field of this slot is kept.
     */
    public void updateSlot(Slot slot){

        updatedAt = slot.getUpdatedAt();
        status = slot.getStatus();
    }

    // Same status: order by creation time; otherwise a WAITING slot sorts after the other one.
    @Override
    public int compareTo(Slot other) {
        // this.status must be non-null or this line throws; other.status may be null. Example: a
        // WAITING slot created at 09:00 sorts after a slot of any other status created at 10:00,
        // because status is checked before time.
        if(status.equals(other.status)) {
            // Joda's DateTime(Object) parses ISO 8601 text, and a null argument stands for the
            // current instant.
            DateTime thisCreatedAt = new DateTime(this.createdAt);
            DateTime otherCreatedAt = new DateTime(other.getCreatedAt());
            // Equal times return 0.
            if (thisCreatedAt.getMillis() > otherCreatedAt.getMillis())
                return 1;
            else if (thisCreatedAt.getMillis() == otherCreatedAt.getMillis())
                return 0;
            else
                return -1;
        }
        else if(status.equals("WAITING")){
            return 1;
        }
        // Reached when the statuses differ and this slot is not WAITING: it sorts before a WAITING
        // slot, and two other statuses keep their order.
        return "WAITING".equals(other.status) ? -1 : 0;
    }

    /**
     * Not parceled, so it is null after a parcel round trip.
     */
    private Review rate;

    public Review getRate() {
        return rate;
    }

    public void setRate(Review rate) {
        this.rate = rate;
    }

    /**
     * queueId and turnIndex are outside both the parcel layout and the copy constructor, so a
     * rebuilt or copied Slot has null and 0 here.
     */
    private String queueId;

    public String getQueueId() {
        return queueId;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    private int turnIndex;

    public int getTurnIndex() {
        return turnIndex;
    }

    public void setTurnIndex(int turnIndex) {
        this.turnIndex = turnIndex;
    }
}
