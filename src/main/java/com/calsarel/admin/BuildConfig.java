package com.calsarel.admin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.calsarel.admin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "2.27.0";
    public static final String BASE_URL = "https://api.queueadmin.example/api/v2/";
    public static final int version = 21;
    public static final String SOCKET_URL = "https://api.queueadmin.example/shop-service/admin/";
    public static final String UPLOAD_FILE_URL = "https://upload.queueadmin.example/api/upload";
}
