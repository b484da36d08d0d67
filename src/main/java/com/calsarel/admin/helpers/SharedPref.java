/*
 * Wraps one private SharedPreferences file. It offers generic getters and putters by key and named
 * accessors for the signed-in user's fields. setUserData, getUserData and clearUserData write,
 * rebuild and forget that user as a group.
 */
package com.calsarel.admin.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.calsarel.admin.models.Data.User;

/**
 * The app's stored settings and the signed-in user. String getters return "" for a value never
 * stored, and the language defaults to "en".
 */
public class SharedPref {

    /**
     * Every key lives in this one file, including keys that callers pass to putString or
     * putBoolean directly, such as "refreshedToken" and "refreshed" in RefreshToken.
     */
    private static final String PREF_NAME = "shop_admin_pref";
    private static final String USER_ID = "userId";
    private static final String TOKEN = "token";
    private static final String NAME = "name";
    private static final String EMAIL = "email";
    private static final String MOBILE = "mobile";
    private static final String IMAGE = "image";
    private static final String LANG = "lang";
    private static final String EMAIL_VERIFIED = "isEmailVerified";
    private static final String MOBILE_VERIFIED = "isMobileVerified";

    private final SharedPreferences preferences;

    public SharedPref(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, but later getters on the same preferences read
        // the new value back at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        String value = preferences.getString(key, "");
        // The null check guarantees a non-null result, so callers can test length() directly, as
        // RefreshToken does.
        return value == null ? "" : value;
    }

    public String getLang() {
        String lang = getString(LANG);
        // A stored empty string counts as unset, so it too gives "en".
        return lang.length() > 0 ? lang : "en";
    }

    public void setLang(String lang) {
        putString(LANG, lang);
    }

    public String getUserId() {
        return getString(USER_ID);
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public String getName() {
        return getString(NAME);
    }

    public void setName(String name) {
        putString(NAME, name);
    }

    public String getUserEmail() {
        return getString(EMAIL);
    }

    public String getUserMob() {
        return getString(MOBILE);
    }

    public String getUserImage() {
        return getString(IMAGE);
    }

    public void setUserImage(String image) {
        putString(IMAGE, image);
    }

    public boolean isEmailVerified() {
        return getBoolean(EMAIL_VERIFIED, false);
    }

    public void setIsEmailVerified(boolean verified) {
        putBoolean(EMAIL_VERIFIED, verified);
    }

    public boolean isMobileVerified() {
        return getBoolean(MOBILE_VERIFIED, false);
    }

    public void setIsMobileVerified(boolean verified) {
        putBoolean(MOBILE_VERIFIED, verified);
    }

    /**
     * The stored user, without its token.
     */
    public User getUserData() {
        // Missing fields come back as "" rather than null, and missing flags come back as false.
        User user = new User(getLang());
        user.setId(getUserId());
        user.setName(getName());
        user.setEmail(getUserEmail());
        user.setMobile(getUserMob());
        user.setImage(getUserImage());
        user.setEmailVerified(isEmailVerified());
        user.setMobileVerified(isMobileVerified());
        return user;
    }

    /**
     * Stores the fields the user carries and leaves the others as they were. The verified flags
     * are taken only from a user with an id, since a partial user (a language alone) reads them as
     * false.
     */
    public void setUserData(User user) {
        // One editor collects every change, so a single apply writes the whole user at once.
        SharedPreferences.Editor editor = preferences.edit();
        putIfCarried(editor, USER_ID, user.getId());
        putIfCarried(editor, TOKEN, user.getToken());
        putIfCarried(editor, NAME, user.getName());
        putIfCarried(editor, EMAIL, user.getEmail());
        putIfCarried(editor, MOBILE, user.getMobile());
        putIfCarried(editor, IMAGE, user.getImage());
        putIfCarried(editor, LANG, user.getLang());
        // E.g. a user carrying only a language has a null id, so stored true flags stay true.
        if (user.getId() != null) {
            editor.putBoolean(EMAIL_VERIFIED, user.isEmailVerified());
            editor.putBoolean(MOBILE_VERIFIED, user.isMobileVerified());
        }
        editor.apply();
    }

    /**
     * Forgets the signed-in user. The language and the other settings stay.
     */
    public void clearUserData() {
        // Keys stored under other names, such as "refreshedToken" and "refreshed", are not removed
        // either.
        preferences.edit()
                .remove(USER_ID)
                .remove(TOKEN)
                .remove(NAME)
                .remove(EMAIL)
                .remove(MOBILE)
                .remove(IMAGE)
                .remove(EMAIL_VERIFIED)
                .remove(MOBILE_VERIFIED)
                .apply();
    }

    /**
     * Only null is skipped: an empty string is stored and replaces the earlier value.
     */
    private static void putIfCarried(SharedPreferences.Editor editor, String key, String value) {
        if (value != null)
            editor.putString(key, value);
    }
}
