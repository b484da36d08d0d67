/*
 * Carries one shop's profile, rating, contact details, location, catalogue and permission flags.
 * Gson fills it from JSON using the @SerializedName key mappings, and it moves between Android
 * components as a Parcelable. Two nested Parcelable types hold boolean feature flags that all
 * start true: RootSettings has client-side and admin-side flags, and AdminSettings has only the
 * five client-side ones. writeToParcel and the Parcel constructor must list the fields in the same
 * order with matching types, because a Parcel is read back by position. Some getters replace null
 * with an empty string, an empty list or a new Loc, while the getters for services, products,
 * members and rates return the field as is.
 */
package com.calsarel.admin.models.Data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Shop implements Parcelable {

    /**
     * Both default to 0.0 until a JSON or parcel value replaces them. In the parcel they sit
     * between gallery and mobile.
     */
    private double lat = 0.0;
    private double lng = 0.0;

    /**
     * Holds fifteen flags: five for client screens and ten for admin screens, each true until set
     * otherwise. It is parceled as one byte per flag, in declaration order.
     */
    public static class RootSettings implements Parcelable {
        public boolean client_about_page = true;
        public boolean client_gallery_page = true;
        public boolean client_book = true;
        public boolean client_view_price = true;
        public boolean client_view_likes = true;

        public boolean admin_gallery_page = true;
        public boolean admin_review_page = true;
        public boolean admin_report_page = true;
        public boolean admin_clients_page = true;
        public boolean admin_stuff_page = true;
        public boolean admin_calendar_create = true;
        public boolean admin_queue_create = true;
        public boolean admin_about_page = true;
        public boolean admin_services_page = true;
        public boolean admin_products_page = true;

        /**
         * Leaves every flag at its initializer value, which is true.
         */
        RootSettings() {

        }

        /**
         * Reads the 15 bytes in the exact order writeToParcel writes them, and any nonzero byte
         * becomes true. A new flag must go at the same position in both methods, or every later
         * flag shifts onto the wrong field.
         */
        protected RootSettings(Parcel in) {
            client_about_page = in.readByte() != 0;
            client_gallery_page = in.readByte() != 0;
            client_book = in.readByte() != 0;
            client_view_price = in.readByte() != 0;
            client_view_likes = in.readByte() != 0;

            admin_gallery_page = in.readByte() != 0;
            admin_review_page = in.readByte() != 0;
            admin_report_page = in.readByte() != 0;
            admin_clients_page = in.readByte() != 0;
            admin_stuff_page = in.readByte() != 0;
            admin_calendar_create = in.readByte() != 0;
            admin_queue_create = in.readByte() != 0;
            admin_about_page = in.readByte() != 0;
            admin_services_page = in.readByte() != 0;
            admin_products_page = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean goes out as one byte: 1 for true, 0 for false.
            dest.writeByte((byte) (client_about_page ? 1 : 0));
            dest.writeByte((byte) (client_gallery_page ? 1 : 0));
            dest.writeByte((byte) (client_book ? 1 : 0));
            dest.writeByte((byte) (client_view_price ? 1 : 0));
            dest.writeByte((byte) (client_view_likes ? 1 : 0));

            dest.writeByte((byte) (admin_gallery_page ? 1 : 0));
            dest.writeByte((byte) (admin_review_page ? 1 : 0));
            dest.writeByte((byte) (admin_report_page ? 1 : 0));
            dest.writeByte((byte) (admin_clients_page ? 1 : 0));
            dest.writeByte((byte) (admin_stuff_page ? 1 : 0));
            dest.writeByte((byte) (admin_calendar_create ? 1 : 0));
            dest.writeByte((byte) (admin_queue_create ? 1 : 0));
            dest.writeByte((byte) (admin_about_page ? 1 : 0));
            dest.writeByte((byte) (admin_services_page ? 1 : 0));
            dest.writeByte((byte) (admin_products_page ? 1 : 0));
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android rebuilds RootSettings from a Parcel through this field, so it has to stay
         * public, static, final and named CREATOR. newArray only allocates an array of nulls.
         */
        public static final Creator<RootSettings> CREATOR = new Creator<RootSettings>() {
            @Override
            public RootSettings createFromParcel(Parcel in) {
                return new RootSettings(in);
            }

            @Override
            public RootSettings[] newArray(int size) {
                return new RootSettings[size];
            }
        };
    }

    /**
     * Has the same five client_ flags as RootSettings, all true by default, with the same
     * one-byte-per-flag layout. Its parcel is five bytes long.
     */
    public static class AdminSettings implements Parcelable {
        public boolean client_about_page = true;
        public boolean client_gallery_page = true;
        public boolean client_book = true;
        public boolean client_view_price = true;
        public boolean client_view_likes = true;

        AdminSettings() {

        }

        /**
         * The order must match writeToParcel below; a nonzero byte means true.
         */
        protected AdminSettings(Parcel in) {
            client_about_page = in.readByte() != 0;
            client_gallery_page = in.readByte() != 0;
            client_book = in.readByte() != 0;
            client_view_price = in.readByte() != 0;
            client_view_likes = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (client_about_page ? 1 : 0));
            dest.writeByte((byte) (client_gallery_page ? 1 : 0));
            dest.writeByte((byte) (client_book ? 1 : 0));
            dest.writeByte((byte) (client_view_price ? 1 : 0));
            dest.writeByte((byte) (client_view_likes ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdminSettings> CREATOR = new Creator<AdminSettings>() {
            @Override
            public AdminSettings createFromParcel(Parcel in) {
                return new AdminSettings(in);
            }

            @Override
            public AdminSettings[] newArray(int size) {
                return new AdminSettings[size];
            }
        };
    }

    /**
     * Both objects are created up front. As a result a new Shop, or one Gson builds through the
     * no-arg constructor without these keys, has all-true settings. The parcel constructor
     * replaces both with whatever was written, which is null if null was written.
     */
    public AdminSettings adminSettings = new AdminSettings();
    public RootSettings rootSettings = new RootSettings();

    public Shop() { }

    /**
     * Reads 29 values in writeToParcel's order. rates is not part of this layout, so it stays null
     * on a rebuilt Shop.
     */
    protected Shop(Parcel in) {
        id = in.readString();
        name = in.readString();
        pictureUrl = in.readString();
        pictureBannerUrl = in.readString();
        about = in.readString();
        isMember = in.readByte() != 0;
        myRole = in.readString();
        groupId = in.readString();
        countRates = in.readInt();
        quantityRates = in.readDouble();
        likes = in.readInt();
        isLiked = in.readByte() != 0;
        // createStringArrayList returns null when a null list was written, so a null badges or
        // gallery stays null after the trip. getBadges and getGallery then hand back empty lists.
        badges = in.createStringArrayList();
        gallery = in.createStringArrayList();
        lat = in.readDouble();
        lng = in.readDouble();
        mobile = in.readString();
        address = in.readString();
        country = in.readString();
        city = in.readString();
        state = in.readString();
        facebookUrl = in.readString();
        distance = in.readDouble();
        // Nested parcelables are read with their own class loader so that their CREATOR can be
        // found.
        loc = in.readParcelable(Loc.class.getClassLoader());
        // Each typed list is rebuilt through its element type's CREATOR. A list written as null
        // comes back null.
        services = in.createTypedArrayList(ServiceModel.CREATOR);
        products = in.createTypedArrayList(Product.CREATOR);
        members = in.createTypedArrayList(Member.CREATOR);
        adminSettings = in.readParcelable(AdminSettings.class.getClassLoader());
        rootSettings = in.readParcelable(RootSettings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that Shop(Parcel) reads back, so change both
        // together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pictureUrl);
        dest.writeString(pictureBannerUrl);
        dest.writeString(about);
        dest.writeByte((byte) (isMember ? 1 : 0));
        dest.writeString(myRole);
        dest.writeString(groupId);
        dest.writeInt(countRates);
        dest.writeDouble(quantityRates);
        dest.writeInt(likes);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeStringList(badges);
        dest.writeStringList(gallery);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(mobile);
        dest.writeString(address);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(facebookUrl);
        dest.writeDouble(distance);
        dest.writeParcelable(loc, flags);
        dest.writeTypedList(services);
        dest.writeTypedList(products);
        dest.writeTypedList(members);
        // The same flags are passed down so the nested settings see the caller's write flags.
        dest.writeParcelable(adminSettings, flags);
        dest.writeParcelable(rootSettings, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild a Shop from a Parcel by calling the protected constructor.
     */
    public static final Creator<Shop> CREATOR = new Creator<Shop>() {
        @Override
        public Shop createFromParcel(Parcel in) {
            return new Shop(in);
        }

        @Override
        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };

    /**
     * When gallery is null, returns a fresh empty list without storing it. Items added to that
     * list are not kept by the Shop; pass the list to setGallery to keep them.
     */
    public ArrayList<String> getGallery() {
        if (gallery == null)
            return new ArrayList<>();
        return gallery;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setGallery(ArrayList<String> gallery) {
        this.gallery = gallery;
    }

    public double getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Turns null into an empty string, so callers can test length or concatenate without a null
     * check. The field itself stays null.
     */
    public String getState() {
        if (state == null)
            return "";
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Follows the same null-to-empty rule as getState.
     */
    public String getMobile() {
        if (mobile == null)
            return "";
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Mapped from the JSON key awards.
     */
    @SerializedName("awards")
    @Expose
    private ArrayList<String> badges;

    /**
     * Returns a new empty list, not stored, when badges is null, just like getGallery.
     */
    public ArrayList<String> getBadges() {
        if (badges == null)
            return new ArrayList<>();
        return badges;
    }

    public void setBadges(ArrayList<String> badges) {
        this.badges = badges;
    }

    /**
     * Read from the JSON key likesCount; it stays 0 when the key is absent.
     */
    @SerializedName("likesCount")
    @Expose
    private int likes;

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Read from the JSON key isLike; in the parcel it is a 0 or 1 byte.
     */
    @SerializedName("isLike")
    @Expose
    private boolean isLiked;

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    /**
     * Read from the JSON key _id.
     */
    @SerializedName("_id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;

    /**
     * Returns an empty string for a null name.
     */
    public String getName() {
        if (name == null)
            return "";
        return name;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setName(String name) {
        this.name = name;
    }


    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    private String pictureBannerUrl;

    public String getPictureBannerUrl() {
        return pictureBannerUrl;
    }

    public void setPictureBannerUrl(String pictureBannerUrl) {
        this.pictureBannerUrl = pictureBannerUrl;
    }

    private String about;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    private boolean isMember;

    /**
     * Read from the JSON key role.
     */
    @SerializedName("role")
    @Expose
    private String myRole;

    public String getMyRole() {
        return myRole;
    }

    public void setMyRole(String myRole) {
        this.myRole = myRole;
    }

    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    private int countRates;

    public int getCountRates() {
        return countRates;
    }

    public void setCountRates(int countRates) {
        this.countRates = countRates;
    }

    /**
     * Read from the JSON key rate; countRates sits next to it as an int.
     */
    @SerializedName("rate")
    @Expose
    private double quantityRates;

    public double getQuantityRates() {
        return quantityRates;
    }

    public void setQuantityRates(double quantityRates) {
        this.quantityRates = quantityRates;
    }

    private Loc loc;
    private String mobile;
    private String address;
    private String country;
    private String city;
    private String state;

    private String facebookUrl;
    private double distance;

    /**
     * Returns a new Loc, not stored, when loc is null. Changes made to that Loc are lost unless it
     * is passed to setLoc.
     */
    public Loc getLoc() {
        if (loc == null)
            return new Loc();
        return loc;
    }

    public void setLoc(Loc loc) {
        this.loc = loc;
    }

    private ArrayList<ServiceModel> services;
    private ArrayList<Product> products;
    private ArrayList<Member> members;

    /**
     * Unlike getGallery, returns the field as is, which may be null.
     */
    public ArrayList<ServiceModel> getServices() {
        return services;
    }

    public void setServices(ArrayList<ServiceModel> services) {
        this.services = services;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public ArrayList<Member> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<Member> members) {
        this.members = members;
    }


    /**
     * Not written to or read from the parcel, so it is null on a Shop rebuilt by CREATOR.
     */
    private ArrayList<Review> rates;

    public ArrayList<Review> getRates() {
        return rates;
    }

    public void setRates(ArrayList<Review> rates) {
        this.rates = rates;
    }


    /**
     * Declared last but parceled right after badges; getGallery guards against its null value.
     */
    private ArrayList<String> gallery;
}
