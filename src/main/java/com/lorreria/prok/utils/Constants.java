/*
 * Shared app-wide values: the API base URL, preference key names, the four service type codes,
 * HTTP method choices and the JSON media type, plus one mutable static counter with its accessor
 * pair.
 */
package com.lorreria.prok.utils;

import okhttp3.MediaType;

public class Constants {

    //API FIELDS
    public static final String BASE_URL = "https://www.backend.example/api/";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";

    public static final String id = "userid";
    public static final String CREDIT = "userc";
    public static final String DEVICE_ID = "dvcid";
    public static final String VERIFY = "verify";
    public static final String FIRST = "first_season";
    public static final String Confirmed = "confirmed";

    /**
     * Mutable and public, so it can be changed directly or through setAdCount.
     */
    public static int adCount = 0;

    //Service Types
    public static final int TYPE_FOLLOWER = 0;
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_VIEWER = 2;
    public static final int TYPE_STORY = 3;

    public enum METHOD {
        GET,
        POST,
        PUT,
        DELETE
    }

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static void setAdCount(int a){ adCount = a; }
    public static int getAdCount(){return adCount;}
}
