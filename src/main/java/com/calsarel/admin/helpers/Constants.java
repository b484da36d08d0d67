package com.calsarel.admin.helpers;

import com.calsarel.admin.BuildConfig;

/**
 * The server addresses in use. They start from BuildConfig; SplashActivity may replace them with
 * the remote config's values.
 */
public class Constants {

    public static String BASE_URL = BuildConfig.BASE_URL;
    public static String SOCKET_URL = BuildConfig.SOCKET_URL;
    public static String UPLOAD_FILE_URL = BuildConfig.UPLOAD_FILE_URL;
}
