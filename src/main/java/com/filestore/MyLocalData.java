package com.filestore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This device's push settings: whether numbers are copied to the cloud store, and the push token.
 */
public class MyLocalData {
    private static final String MyLocalData = "MyLocalData";
    private static final String EnableFcmKey = "EnableFcmKey";
    private static final String TokenKey = "FcmTokenKey";

    /** Push is on until the user turns it off. */
    public static boolean getEnableFcmLocal(Context con) {
        return prefs(con).getBoolean(EnableFcmKey, true);
    }

    public static void setEnableFcmLocal(Context con, boolean enable) {
        prefs(con).edit().putBoolean(EnableFcmKey, enable).apply();
    }

    /** Null until RegistrationIntentService has obtained one. */
    public static String getToken(Context con) {
        return prefs(con).getString(TokenKey, null);
    }

    public static void setToken(Context con, String token) {
        prefs(con).edit().putString(TokenKey, token).apply();
    }

    private static SharedPreferences prefs(Context con) {
        return con.getSharedPreferences(MyLocalData, Context.MODE_PRIVATE);
    }
}
