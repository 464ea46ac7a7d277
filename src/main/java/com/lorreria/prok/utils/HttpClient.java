package com.lorreria.prok.utils;

import android.provider.Settings;

import com.lorreria.prok.App;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds authenticated requests against BASE_URL. buildRequest returns the Request without sending it.
 */
public class HttpClient extends OkHttpClient {

    private String TAG = this.getClass().getSimpleName();

    public Request buildRequest(String path, RequestBody body, Constants.METHOD method) {

        // path is appended as is, e.g. "orders" becomes BASE_URL followed by "orders", so it needs
        // no leading slash. The system property prok.base_url, where set, takes BASE_URL's place.
        String url = System.getProperty("prok.base_url", Constants.BASE_URL) + path;

        // Missing preferences fall back to empty strings, so a Basic auth header is still sent
        // with an empty user and password.
        String user = App.getPreferences().getString(Constants.USER_ID,"");
        String password = App.getPreferences().getString(Constants.TOKEN,"");
        String credential = Credentials.basic(user, password);

        Request.Builder builder = new Request.Builder()
                .addHeader("Authorization", credential)
                .addHeader("X-DEVICE-UDID", Settings.Secure.getString(App.getApp().getContentResolver(),
                        Settings.Secure.ANDROID_ID))
                .url(url);

        switch (method) {
            // GET sends no body, and any body passed in is ignored.
            case GET:
                break;
            case POST:
                // OkHttp rejects a null body for POST and PUT, so callers must supply one.
                builder.post(body);
                break;
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                if (body != null) {
                    builder.delete(body);
                } else {
                    builder.delete();
                }
            break;
            default:
                break;
        }

        return builder.build();
    }


}
