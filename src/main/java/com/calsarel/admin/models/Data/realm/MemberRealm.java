package com.calsarel.admin.models.Data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Member row stored in Realm, keyed by id, as listed under its shop.
 */
public class MemberRealm extends RealmObject {

    @PrimaryKey private String id;

    public MemberRealm() { }

    public String getId() { return id; }
}
