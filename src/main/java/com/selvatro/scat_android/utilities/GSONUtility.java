package com.selvatro.scat_android.utilities;

import com.google.gson.GsonBuilder;

/**
 * The one place the app's Gson setup comes from. It keeps Gson's defaults, so a number read into
 * an Object field (such as APIResponse.data) stays a Double.
 */
public class GSONUtility {

    public static GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }

    public static String convertToJSON(Object object) {
        return createGsonBuilder().create().toJson(object);
    }
}
