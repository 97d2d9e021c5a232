// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// the one place the session token is kept (shared preferences).
package com.dioks.kdlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class TokenManager {
    private static final String KEY_TOKEN = "token";
    private static TokenManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private TokenManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("kdlibrary_token", Context.MODE_PRIVATE);
    }

    public static synchronized TokenManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new TokenManager(app);
        }
        return instance;
    }

    public void setToken(String token) {
        preferences.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(getToken());
    }
}
