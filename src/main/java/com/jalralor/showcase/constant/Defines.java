/*
 * Holds fixed app constants and builds the base web service query string, which ends with a
 * client_key parameter that has no value yet.
 */
package com.jalralor.showcase.constant;

import android.text.TextUtils;

public class Defines {

    public static final String APP_TITLE = "ExpoApp";
    public static final String CLIENT_KEY_VALUE = "YOUR_CLIENT_KEY";
    public static final String PROJECT_ID = "YOUR_PROJECT_ID";


    public static final String CODE_VERSION_VALUE = "1.0";
    public static final String DB_VERSION_VALUE = "1.1";

    public static final String INITIAL_WEB_SERVICES = "https://s2.eventservices.example/webservices/events/mobile_services_ios7.cfc?method=client_server" +
            "&CODE_VERSION=" + CODE_VERSION_VALUE +
            "&DB_VERSION=" + DB_VERSION_VALUE+
            "&client_key=";

    /**
     * True only when CLIENT_KEY_VALUE is neither null nor empty, as TextUtils.isEmpty treats both
     * as empty.
     */
    public static boolean isClientApps() {
        return (!TextUtils.isEmpty(CLIENT_KEY_VALUE));
    }
}
