/*
 * Stores a service in Realm with the same fields as ServiceModel, the nationalities held in a
 * RealmList because a Realm model cannot hold an ArrayList. Its list getter and setter convert
 * between the two, so callers only ever see ArrayLists.
 */
package com.calsarel.admin.models.Data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * Service row stored in Realm, keyed by id, as listed under its shop.
 */
public class ServiceRealm extends RealmObject {

    /**
     * The primary key; no setter exists, so this class itself never changes it once the row is
     * made.
     */
    @PrimaryKey private String id;
    private String shopId, workerId, name, description, image, type, createdAt;
    private int avgDuration;
    private RealmList<String> nationalities;

    public ServiceRealm() { }

    /**
     * Returns a detached copy, or null when none was stored.
     */
    public ArrayList<String> getNationalities() {
        // A null field stays null here rather than becoming an empty list.
        if (nationalities == null) return null;
        // Copies the nationalities in their stored order into a plain ArrayList.
        return new ArrayList<>(nationalities);
    }

    public void setNationalities(ArrayList<String> nationalities) {
        // Null clears the field; otherwise a fresh RealmList replaces the old one on every call,
        // so the stored nationalities are exactly the given ones in the given order.
        if (nationalities == null) { this.nationalities = null; return; }
        this.nationalities = new RealmList<>();
        this.nationalities.addAll(nationalities);
    }

    public String getId() { return id; }

    public String getShopId() { return shopId; }

    public void setShopId(String shopId) { this.shopId = shopId; }

    public String getWorkerId() { return workerId; }

    public void setWorkerId(String workerId) { this.workerId = workerId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getCreatedAt() { return createdAt; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public int getAvgDuration() { return avgDuration; }

    public void setAvgDuration(int avgDuration) { this.avgDuration = avgDuration; }
}
