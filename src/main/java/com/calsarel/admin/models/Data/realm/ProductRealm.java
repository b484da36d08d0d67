/*
 * Stores a product in Realm with the same fields as Product, the service ids held in a RealmList
 * because a Realm model cannot hold an ArrayList. Its list getter and setter convert between the
 * two, so callers only ever see ArrayLists.
 */
package com.calsarel.admin.models.Data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * Product row stored in Realm, keyed by id, as listed under its shop.
 */
public class ProductRealm extends RealmObject {

    /**
     * The primary key; no setter exists, so this class itself never changes it once the row is
     * made.
     */
    @PrimaryKey private String id;
    private String shopId, name, description, image, currency;
    private double price;
    private int averageTime;
    private RealmList<String> serviceIds;

    public ProductRealm() { }

    /**
     * Returns a detached copy, or null when none was stored.
     */
    public ArrayList<String> getServiceIds() {
        // A null field stays null here rather than becoming an empty list.
        if (serviceIds == null) return null;
        // Copies the ids in their stored order into a plain ArrayList.
        return new ArrayList<>(serviceIds);
    }

    public void setServiceIds(ArrayList<String> serviceIds) {
        // Null clears the field; otherwise a fresh RealmList replaces the old one on every call,
        // so the stored ids are exactly the given ones in the given order.
        if (serviceIds == null) { this.serviceIds = null; return; }
        this.serviceIds = new RealmList<>();
        this.serviceIds.addAll(serviceIds);
    }

    public String getId() { return id; }

    public String getShopId() { return shopId; }

    public void setShopId(String shopId) { this.shopId = shopId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getCurrency() { return currency; }

    public void setCurrency(String currency) { this.currency = currency; }

    public double getPrice() { return price; }

    public void setPrice(double price) { this.price = price; }

    public int getAverageTime() { return averageTime; }

    public void setAverageTime(int averageTime) { this.averageTime = averageTime; }
}
