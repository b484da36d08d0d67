/*
 * Local Realm record of a user, keyed by id and holding name, email, mobile, image and gender as
 * strings with plain accessors.
 */
package com.calsarel.admin.models.Data.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserRealm extends RealmObject {

    /**
     * Primary key, so saving two users with the same id refers to one stored record.
     */
    @PrimaryKey private String id;
    private String name, email, mobile, image, gender;

    /**
     * Realm creates instances reflectively, so this public no-argument constructor must stay.
     */
    public UserRealm() { }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }

}
