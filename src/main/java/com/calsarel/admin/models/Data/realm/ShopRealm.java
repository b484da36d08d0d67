/*
 * Local Realm record of a shop: its text and contact details, two rating numbers, likes,
 * coordinates, and lists of members, reviews, gallery strings, services and products. Most fields
 * are reached through plain getters and setters. The gallery is the exception: it is stored as a
 * RealmList and copied to and from ArrayList at the boundary. The other lists are handed over by
 * reference in both directions.
 */
package com.calsarel.admin.models.Data.realm;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

/**
 * As a RealmObject, its persisted columns are the non-static fields below, and Realm needs the
 * public no-argument constructor to build instances.
 */
public class ShopRealm extends RealmObject {

    private String about, address, badges, facebookUrl, role, state;
    private int countRates, likes;
    private double quantityRates, lat, lng;
    /**
     * Primary key, so one stored shop exists per id. The class has no setter for it, so code
     * outside only reads it through getId.
     */
    @PrimaryKey private String id;
    private String name, pictureUrl, pictureBannerUrl, mobile;
    private RealmList<MemberRealm> members;
    private RealmList<ReviewRealm> reviews;
    /**
     * Realm list of plain strings. Callers see it only as ArrayList copies made by getGallery and
     * setGallery.
     */
    private RealmList<String> gallery;
    private RealmList<ServiceRealm> services;
    private RealmList<ProductRealm> products;

    /**
     * Assigning 0.0 matches the Java default for doubles. An unset location therefore reads as
     * 0.0, 0.0 rather than failing.
     */
    public ShopRealm() { this.lat = 0.0; this.lng = 0.0; }

    /**
     * Builds a new ArrayList holding the items in the stored order, so adding to or removing from
     * the result leaves the stored gallery unchanged. It expects gallery to have been set, since
     * the loop dereferences it.
     */
    public ArrayList<String> getGallery() {
        ArrayList<String> list = new ArrayList<>();
        for (String item : gallery) list.add(item);
        return list;
    }

    /**
     * Copies every item into a fresh RealmList and swaps it in, replacing the whole gallery. For
     * example, passing ["a", "b"] leaves exactly those two entries. The argument must be non-null,
     * because the loop dereferences it.
     */
    public void setGallery(ArrayList<String> gallery) {
        RealmList<String> realmGallery = new RealmList<>();
        for (String item : gallery) realmGallery.add(item);
        this.gallery = realmGallery;
    }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getFacebookUrl() { return facebookUrl; }

    public void setFacebookUrl(String facebookUrl) { this.facebookUrl = facebookUrl; }

    public String getRole() { return role; }

    public void setRole(String role) { this.role = role; }

    public String getId() { return id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPictureUrl() { return pictureUrl; }

    public void setPictureUrl(String pictureUrl) { this.pictureUrl = pictureUrl; }

    public String getPictureBannerUrl() { return pictureBannerUrl; }

    public void setPictureBannerUrl(String pictureBannerUrl) { this.pictureBannerUrl = pictureBannerUrl; }

    public String getAbout() { return about; }

    public void setAbout(String about) { this.about = about; }

    public int getCountRates() { return countRates; }

    public void setCountRates(int countRates) { this.countRates = countRates; }

    public double getQuantityRates() { return quantityRates; }

    public void setQuantityRates(double quantityRates) { this.quantityRates = quantityRates; }

    public int getLikes() { return likes; }

    public void setLikes(int likes) { this.likes = likes; }

    public String getBadges() { return badges; }

    public void setBadges(String badges) { this.badges = badges; }

    public double getLat() { return lat; }

    public void setLat(double lat) { this.lat = lat; }

    public double getLng() { return lng; }

    public void setLng(double lng) { this.lng = lng; }

    public String getMobile() { return mobile; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    /**
     * Unlike getGallery, this returns the stored list itself, so changes to it act on the shop's
     * list directly.
     */
    public RealmList<ServiceRealm> getServices() { return services; }

    public void setServices(RealmList<ServiceRealm> services) { this.services = services; }

    public RealmList<ProductRealm> getProducts() { return products; }

    public void setProducts(RealmList<ProductRealm> products) { this.products = products; }

    public RealmList<MemberRealm> getMembers() { return members; }

    public void setMembers(RealmList<MemberRealm> members) { this.members = members; }

    public void setReviews(RealmList<ReviewRealm> reviews) { this.reviews = reviews; }

    public RealmList<ReviewRealm> getReviews() { return reviews; }

    public String getState() { return state; }

    public void setState(String state) { this.state = state; }
}
