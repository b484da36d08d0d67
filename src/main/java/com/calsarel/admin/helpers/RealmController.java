/*
 * Every public method is static and synchronized on the class, and each works on the default Realm
 * instance. Reads find shop rows and turn them into plain model objects through the to*
 * converters. Writes go through the store* helpers, which find or create a row by id and copy the
 * model's fields onto it; the add methods then link those rows into a shop's lists with withRow.
 * The write methods create and change rows but open no transaction themselves, so Realm requires
 * them to be called inside a write transaction.
 */
package com.calsarel.admin.helpers;

import android.text.TextUtils;

import com.calsarel.admin.models.Data.Loc;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Review;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.Data.realm.MemberRealm;
import com.calsarel.admin.models.Data.realm.ProductRealm;
import com.calsarel.admin.models.Data.realm.ReviewRealm;
import com.calsarel.admin.models.Data.realm.ServiceRealm;
import com.calsarel.admin.models.Data.realm.ShopRealm;
import com.calsarel.admin.models.Data.realm.UserRealm;

import java.util.ArrayList;
import java.util.Arrays;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * Local cache of the shops, kept in Realm so that screens can show them before the network
 * answers. Each shop row lists its services, products, reviews and members, which are rows of
 * their own keyed by id: updating a row updates every list that holds it, and removing it takes it
 * out of them.
 */
public class RealmController {

    /**
     * Each call asks Realm for the default instance, so every query and write in the class runs
     * against that one database.
     */
    private static Realm realm() {
        return Realm.getDefaultInstance();
    }

    private static ShopRealm findShop(String id) {
        return realm().where(ShopRealm.class).equalTo("id", id).findFirst();
    }

    /**
     * Looking up by id before creating is what makes storing the same id twice update one row.
     * createObject with an id needs the class to have that id as its primary key, and it only
     * works inside a write transaction.
     */
    private static <E extends RealmObject> E findOrCreate(Class<E> clazz, String id) {
        E row = realm().where(clazz).equalTo("id", id).findFirst();
        return row != null ? row : realm().createObject(clazz, id);
    }

    public static synchronized ArrayList<Shop> getShops() {
        ArrayList<Shop> shops = new ArrayList<>();
        // toShop copies only the shop's own fields, so the returned shops carry no services,
        // products or reviews; those are read separately by shop id.
        for (ShopRealm row : realm().where(ShopRealm.class).findAll()) shops.add(toShop(row));
        return shops;
    }

    /**
     * A shop that was never stored comes back with its id alone.
     */
    public static synchronized Shop getShop(String id) {
        ShopRealm row = findShop(id);
        if (row != null) return toShop(row);
        Shop shop = new Shop();
        shop.setId(id);
        return shop;
    }

    public static synchronized ArrayList<ServiceModel> getServices(String shopId) {
        ArrayList<ServiceModel> services = new ArrayList<>();
        ShopRealm shop = findShop(shopId);
        // A shop that was never stored, or one that has no list, gives an empty list rather than
        // null.
        if (shop != null && shop.getServices() != null)
            for (ServiceRealm row : shop.getServices()) services.add(toService(row));
        return services;
    }

    public static synchronized ArrayList<Review> getReviews(String shopId) {
        ArrayList<Review> reviews = new ArrayList<>();
        ShopRealm shop = findShop(shopId);
        if (shop != null && shop.getReviews() != null)
            for (ReviewRealm row : shop.getReviews()) reviews.add(toReview(row));
        return reviews;
    }

    public static synchronized ArrayList<Product> getProducts(String shopId) {
        ArrayList<Product> products = new ArrayList<>();
        ShopRealm shop = findShop(shopId);
        if (shop != null && shop.getProducts() != null)
            for (ProductRealm row : shop.getProducts()) products.add(toProduct(row));
        return products;
    }

    /**
     * Stores the shop's fields, and each list that the shop carries (services, products, reviews
     * as "rates", members) replaces the stored one; a list the shop does not carry is kept.
     */
    public static synchronized void addOrUpdateShop(Shop shop) {
        // Unlike the lists below, every scalar field is overwritten, so a null name in the shop
        // replaces the stored name with null.
        ShopRealm row = findOrCreate(ShopRealm.class, shop.getId());
        row.setName(shop.getName());
        row.setAbout(shop.getAbout());
        row.setAddress(shop.getAddress());
        // Badges are kept as one comma-joined string, e.g. ["new", "top"] becomes "new,top" and
        // toShop splits it back. An empty list stores "" and reads back as an empty list.
        row.setBadges(TextUtils.join(",", shop.getBadges()));
        row.setFacebookUrl(shop.getFacebookUrl());
        row.setRole(shop.getMyRole());
        row.setState(shop.getState());
        row.setCountRates(shop.getCountRates());
        row.setLikes(shop.getLikes());
        row.setQuantityRates(shop.getQuantityRates());
        row.setPictureUrl(shop.getPictureUrl());
        row.setPictureBannerUrl(shop.getPictureBannerUrl());
        row.setMobile(shop.getMobile());
        row.setGallery(shop.getGallery());
        // Coordinates are [longitude, latitude], as ShopActivity reads them for the map.
        double[] location = shop.getLoc().getLocation();
        // An array with fewer than two values stores (0, 0), which toShop treats as no location;
        // e.g. [46.7, 24.7] stores lng 46.7 and lat 24.7.
        boolean located = location != null && location.length > 1;
        row.setLng(located ? location[0] : 0.0);
        row.setLat(located ? location[1] : 0.0);
        // The new list replaces the shop's list, but rows dropped from it are not deleted and stay
        // stored under their own ids.
        if (shop.getServices() != null) {
            RealmList<ServiceRealm> services = new RealmList<>();
            for (ServiceModel service : shop.getServices()) services.add(storeService(service));
            row.setServices(services);
        }
        if (shop.getProducts() != null) {
            RealmList<ProductRealm> products = new RealmList<>();
            for (Product product : shop.getProducts()) products.add(storeProduct(product));
            row.setProducts(products);
        }
        if (shop.getRates() != null) {
            RealmList<ReviewRealm> reviews = new RealmList<>();
            for (Review review : shop.getRates()) reviews.add(storeReview(review));
            row.setReviews(reviews);
        }
        if (shop.getMembers() != null) {
            RealmList<MemberRealm> members = new RealmList<>();
            // storeMember writes nothing but the id, so only the member's identity is linked to
            // the shop.
            for (Member member : shop.getMembers()) members.add(storeMember(member));
            row.setMembers(members);
        }
    }

    /**
     * Stores the product; with addToShop it is also listed under its stored shop.
     */
    public static synchronized void addOrUpdateProduct(boolean addToShop, Product product) {
        // The product row is stored whether or not addToShop is set and whether or not the shop
        // exists. Without a stored shop it stays unlisted until a later addOrUpdateShop carries
        // it.
        ProductRealm row = storeProduct(product);
        ShopRealm shop = findShop(product.getShopId());
        if (addToShop && shop != null) shop.setProducts(withRow(shop.getProducts(), row));
    }

    /**
     * Stores the service; with addToShop it is also listed under its stored shop.
     */
    public static synchronized void addOrUpdateService(boolean addToShop, ServiceModel service) {
        ServiceRealm row = storeService(service);
        ShopRealm shop = findShop(service.getShopId());
        if (addToShop && shop != null) shop.setServices(withRow(shop.getServices(), row));
    }

    /**
     * Stores the review. A review names no shop, so it is listed under a shop only through that
     * shop's rates (addOrUpdateShop); the flag is kept for the same form as the others.
     */
    public static synchronized void addOrUpdateReview(boolean addToShop, Review review) {
        storeReview(review);
    }

    public static synchronized void removeService(String serviceId) {
        remove(realm().where(ServiceRealm.class).equalTo("id", serviceId).findFirst());
    }

    public static synchronized void removeMember(String memberId) {
        remove(realm().where(MemberRealm.class).equalTo("id", memberId).findFirst());
    }

    public static synchronized void removeProduct(String productId) {
        remove(realm().where(ProductRealm.class).equalTo("id", productId).findFirst());
    }

    public static synchronized void clearAll() {
        // deleteAll removes every object in the default Realm, not only the classes this
        // controller writes.
        realm().deleteAll();
    }

    /**
     * An id with no stored row finds null, and the call does nothing.
     */
    private static void remove(RealmObject row) {
        if (row != null) row.deleteFromRealm();
    }

    /**
     * A shop with no list yet gets a new one. The contains check keeps a row that is stored again,
     * such as an edited product, from being listed twice.
     */
    private static <E> RealmList<E> withRow(RealmList<E> list, E row) {
        if (list == null) list = new RealmList<>();
        if (!list.contains(row)) list.add(row);
        return list;
    }

    /**
     * The managed row is returned so the caller can put it into a shop's list; storing a service
     * that is already listed updates it in place in that list.
     */
    private static ServiceRealm storeService(ServiceModel service) {
        ServiceRealm row = findOrCreate(ServiceRealm.class, service.getId());
        row.setShopId(service.getShopId());
        row.setWorkerId(service.getWorkerId());
        row.setName(service.getName());
        row.setDescription(service.getDescription());
        row.setImage(service.getImage());
        row.setType(service.getType());
        row.setCreatedAt(service.getCreatedAt());
        row.setAvgDuration(service.getAvgDuration());
        row.setNationalities(service.getNationalities());
        return row;
    }

    private static ProductRealm storeProduct(Product product) {
        ProductRealm row = findOrCreate(ProductRealm.class, product.getId());
        row.setShopId(product.getShopId());
        row.setName(product.getName());
        row.setDescription(product.getDescription());
        row.setImage(product.getImage());
        row.setCurrency(product.getCurrency());
        row.setPrice(product.getPrice());
        row.setAverageTime(product.getAverageTime());
        row.setServiceIds(product.getServiceIds());
        return row;
    }

    private static ReviewRealm storeReview(Review review) {
        ReviewRealm row = findOrCreate(ReviewRealm.class, review.getId());
        row.setComment(review.getComment());
        row.setCreatedAt(review.getCreatedAt());
        row.setValue(review.getValue());
        User user = review.getClient();
        // A review without a client sets the stored client to null, so an earlier client is
        // dropped rather than kept.
        UserRealm client = null;
        if (user != null) {
            client = new UserRealm();
            client.setId(user.getId());
            client.setName(user.getName());
            client.setImage(user.getImage());
        }
        row.setClient(client);
        return row;
    }

    private static MemberRealm storeMember(Member member) {
        return findOrCreate(MemberRealm.class, member.getId());
    }

    private static Shop toShop(ShopRealm row) {
        Shop shop = new Shop();
        shop.setId(row.getId());
        shop.setName(row.getName());
        shop.setAbout(row.getAbout());
        shop.setAddress(row.getAddress());
        // Empty or missing badges give an empty list; otherwise the split result is copied into an
        // ArrayList because Arrays.asList cannot grow.
        shop.setBadges(TextUtils.isEmpty(row.getBadges()) ? new ArrayList<String>()
                : new ArrayList<>(Arrays.asList(row.getBadges().split(","))));
        shop.setFacebookUrl(row.getFacebookUrl());
        shop.setMyRole(row.getRole());
        shop.setState(row.getState());
        shop.setCountRates(row.getCountRates());
        shop.setLikes(row.getLikes());
        shop.setQuantityRates(row.getQuantityRates());
        shop.setPictureUrl(row.getPictureUrl());
        shop.setPictureBannerUrl(row.getPictureBannerUrl());
        shop.setMobile(row.getMobile());
        shop.setGallery(row.getGallery());
        // (0, 0) is what a shop stored without a location holds, so it gives no Loc.
        if (row.getLat() != 0.0 || row.getLng() != 0.0) {
            Loc loc = new Loc();
            loc.setLocation(new double[]{row.getLng(), row.getLat()});
            shop.setLoc(loc);
        }
        return shop;
    }

    /**
     * Each to* converter copies back the same fields its store* counterpart writes, so a field
     * added to one must be added to the other to survive a round trip.
     */
    private static ServiceModel toService(ServiceRealm row) {
        ServiceModel service = new ServiceModel();
        service.setId(row.getId());
        service.setShopId(row.getShopId());
        service.setWorkerId(row.getWorkerId());
        service.setName(row.getName());
        service.setDescription(row.getDescription());
        service.setImage(row.getImage());
        service.setType(row.getType());
        service.setCreatedAt(row.getCreatedAt());
        service.setAvgDuration(row.getAvgDuration());
        service.setNationalities(row.getNationalities());
        return service;
    }

    private static Product toProduct(ProductRealm row) {
        Product product = new Product();
        product.setId(row.getId());
        product.setShopId(row.getShopId());
        product.setName(row.getName());
        product.setDescription(row.getDescription());
        product.setImage(row.getImage());
        product.setCurrency(row.getCurrency());
        product.setPrice(row.getPrice());
        product.setAverageTime(row.getAverageTime());
        product.setServiceIds(row.getServiceIds());
        return product;
    }

    private static Review toReview(ReviewRealm row) {
        Review review = new Review();
        review.setId(row.getId());
        review.setComment(row.getComment());
        review.setCreatedAt(row.getCreatedAt());
        review.setValue(row.getValue());
        UserRealm client = row.getClient();
        // A review stored without a client comes back with its client left unset.
        if (client != null) {
            User user = new User();
            user.setId(client.getId());
            user.setName(client.getName());
            user.setImage(client.getImage());
            review.setClient(user);
        }
        return review;
    }
}
