/*
 * Carries a shop membership in both directions: a server reply fills id, the nested user and role,
 * while a request built through the setters carries userId, role, shopId and groupId. Between
 * screens it travels in a Parcel, with the nested User written as its own Parcelable between the
 * id and the plain strings.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user's membership of a shop with a role. The server fills "user" when it lists members;
 * "userId" is what is sent when a member is added. The read order in Member(Parcel) must match
 * writeToParcel.
 */
public class Member implements Parcelable {

    @SerializedName("_id")
    @Expose
    private String id;
    private User user;
    private String userId;
    private String role;
    private String shopId;
    private String groupId;

    public Member() {

    }

    /**
     * The User is read with its own class loader so its CREATOR can be found; a null user written
     * by writeParcelable comes back as null.
     */
    protected Member(Parcel in) {
        id = in.readString();
        user = in.readParcelable(User.class.getClassLoader());
        userId = in.readString();
        role = in.readString();
        shopId = in.readString();
        groupId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // The flags given to this method are passed on to the nested User's writeToParcel.
        dest.writeParcelable(user, flags);
        dest.writeString(userId);
        dest.writeString(role);
        dest.writeString(shopId);
        dest.writeString(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild a Member, so the name and its
     * static, public form must stay.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel in) {
            return new Member(in);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
