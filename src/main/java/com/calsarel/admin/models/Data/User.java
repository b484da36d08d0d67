/*
 * Holds an account as the server sends and receives it, and as screens pass it on in a Parcel,
 * where all fifteen fields are written and read in one fixed sequence. Strings may each be null
 * and survive the Parcel as null. The three flags are Booleans that may also be null; their
 * getters turn null into false, while the setters for the two verification flags always store a
 * definite value.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Account record sent to and read from the server, and passed between screens as a Parcelable.
 * The read order in User(Parcel) must match writeToParcel. The flags are Booleans, so a User that
 * only carries some fields (a language, a name and image) is sent without them.
 */
public class User implements Parcelable {

    /**
     * The server's key is "_id"; without this annotation Gson would look for "id" and leave the
     * field null.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    /**
     * Only read back through getToken, never set in this class, so it comes from a server reply or
     * a Parcel.
     */
    private String token;
    private String name;
    private String email;
    private String mobile;
    private String image;
    /**
     * Set for requests and carried through the Parcel, but no getter reads it back.
     */
    private String password;
    private String deviceId;
    private String fireBaseToken;
    private String typeLogin;
    private String verifyToken;
    private String lang;
    /**
     * Nullable, so a flag the server did not send stays distinct from false until a getter folds
     * the two together.
     */
    private Boolean isAdmin;
    private Boolean isEmailVerified;
    private Boolean isMobileVerified;

    public User() {

    }

    /**
     * Builds a User carrying only a language; every other field, the flags included, stays null.
     */
    public User(String lang) {
        this.lang = lang;
    }

    protected User(Parcel in) {
        id = in.readString();
        token = in.readString();
        name = in.readString();
        email = in.readString();
        mobile = in.readString();
        image = in.readString();
        password = in.readString();
        deviceId = in.readString();
        fireBaseToken = in.readString();
        typeLogin = in.readString();
        verifyToken = in.readString();
        lang = in.readString();
        // readValue returns whatever writeValue stored, including null, so an absent flag stays
        // null after the trip; the cast needs writeValue at the matching position.
        isAdmin = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isEmailVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isMobileVerified = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(token);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(image);
        dest.writeString(password);
        dest.writeString(deviceId);
        dest.writeString(fireBaseToken);
        dest.writeString(typeLogin);
        dest.writeString(verifyToken);
        dest.writeString(lang);
        // writeValue records a type tag before the value, which lets a null Boolean be written and
        // read back as null.
        dest.writeValue(isAdmin);
        dest.writeValue(isEmailVerified);
        dest.writeValue(isMobileVerified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFireBaseToken(String fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    public void setTypeLogin(String typeLogin) {
        this.typeLogin = typeLogin;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public void setVerifyToken(String verifyToken) {
        this.verifyToken = verifyToken;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * An absent flag reads as false.
     */
    public boolean isAdmin() {
        return isAdmin != null && isAdmin;
    }

    /**
     * Treats a missing flag as not verified.
     */
    public boolean isEmailVerified() {
        return isEmailVerified != null && isEmailVerified;
    }

    /**
     * Autoboxes the primitive, so after this call the flag is never null.
     */
    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    /**
     * Treats a missing flag as not verified.
     */
    public boolean isMobileVerified() {
        return isMobileVerified != null && isMobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        isMobileVerified = mobileVerified;
    }
}
