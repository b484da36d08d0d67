package com.calsarel.admin.models.Data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Review row stored in Realm, keyed by id, as listed under its shop. The client is kept as a
 * UserRealm.
 */
public class ReviewRealm extends RealmObject {

    @PrimaryKey private String id;
    private String comment, createdAt;
    private float value;
    private UserRealm client;

    public ReviewRealm() { }

    public String getId() { return id; }

    public String getComment() { return comment; }

    public void setComment(String comment) { this.comment = comment; }

    public String getCreatedAt() { return createdAt; }

    public void setCreatedAt(String createdAt) { this.createdAt = createdAt; }

    public float getValue() { return value; }

    public void setValue(float value) { this.value = value; }

    public UserRealm getClient() { return client; }

    public void setClient(UserRealm client) { this.client = client; }
}
