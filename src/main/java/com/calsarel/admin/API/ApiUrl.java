/*
 * Lists the backend endpoint paths as string constants, grouped loosely into queues, slots, shop
 * and calendar settings, then users, sign-in and notifications. Each value is relative with no
 * leading slash, so Retrofit resolves it under the base URL's path rather than from the host root.
 * A trailing slash is part of the value and decides how anything concatenated onto it is split.
 */
package com.calsarel.admin.API;

public class ApiUrl {

    /**
     * Some queue paths end in '/' and some do not. For example, ADD_TURN + "42" gives
     * "queues/add-turn/42", but GET_QUEUE + "42" gives "queues/get-queue42".
     */
    public static final String QUEUES_START_NEW_QUEUE   = "queues/start-new-queue/";
    public static final String GET_QUEUE                = "queues/get-queue";
    public static final String GET_QUEUE_TURN           = "queues/get-queue-turn";
    public static final String GET_QUEUE_TURN_ID        = "queues/get-queue-turn-by-id";
    public static final String ADMIN_TURN_UPDATE        = "queues/update-turn-products/";
    public static final String ADD_TURN                 = "queues/add-turn/";


    /**
     * SLOTS and ADMIN_SLOTS are different paths. Only the admin one sits under admin/ and has a
     * trailing slash.
     */
    public static final String SLOTS                    = "slots";
    public static final String ADMIN_SLOTS              = "admin/slots/";
    public static final String ADMIN_SLOT_UPDATE        = "admin/slots/update-slot-products/";


    /**
     * SHOP_SETTINGS shares the admin/ prefix with the slot paths, while the calendar, availability
     * and exception paths are bare names.
     */
    public static final String SHOP_SETTINGS            = "admin/update-shop-settings/";
    public static final String CALENDAR                 = "calendar";
    public static final String DAYS_OF_CALENDAR         = "days-of-calendar";
    public static final String AVAILABILITIES           = "availabilities";
    public static final String EXCEPTIONS               = "exceptions";

    public static final String PRODUCTS                 = "products";
    /**
     * API.getReportsTurns and API.getReportsSlot request these two paths but write them as
     * literals, so the constants and the calls have to be kept equal by hand.
     */
    public static final String REPORTS_ADMIN_TURNS      = "reports/admin/turns";
    public static final String REPORTS_ADMIN_SLOTS      = "reports/admin/slots";
    public static final String USERS                    = "users";
    public static final String MEMBERS                  = "members";
    public static final String RATES                    = "rates";
    public static final String INVITE_USER              = "invite-user";
    public static final String SHOP_SERVICES            = "shopServices/";
    public static final String SHOPS_FOR_ADMIN= "shops-for-admin";
    public static final String SHOP_SERVICES_FOR_USER   = "shopServices-for-user/";
    public static final String SHOPS                    = "shops/";
    public static final String RESEND_VERIFY_MOBILE     = "resend-verify-mobile/";
    public static final String RESEND_VERIFY_EMAIL      = "resend-verify-email/";
    public static final String VERIFY_MOBILE            = "verify-mobile/";
    public static final String VERIFY_EMAIL             = "verify-email/";
    public static final String LOGIN                    = "login";
    public static final String SIGNUP                   = "signup";
    public static final String LOGOUT                   = "logout";
    public static final String NOTIFICATIONS            = "notifications";
    public static final String FORGET_PASSWORD          = "forget-password/send-new-token";
    public static final String FORGET_PASSWORD_VALIDATE = "forget-password/validate-change-password-token/";
    public static final String CHANGE_PASSWORD          = "forget-password/change-password/";
    public static final String RESET_PASSWORD           = "user/password/";
    public static final String USER_HOME_INFO           = "user-home-info";
    public static final String QUEUES                   = "queues/";
    public static final String FACEBOOK_LOGIN           = "hogen";
}
