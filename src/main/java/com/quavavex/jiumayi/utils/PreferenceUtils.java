package com.quavavex.jiumayi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 应用设置，保存在SharedPreferences中
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "shopapp";
    private static final String KEY_EMPLOYEE = "employee";
    private static final String KEY_LAST_PROMPTED_VERSION = "lastPromptedVersion";
    private static final String KEY_ACCOUNT = "account";
    private static PreferenceUtils instance;
    private SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        // This uses the application context, so the static instance keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Each call replaces the instance, but the new one reads the same preferences file.
        instance = new PreferenceUtils(context);
    }

    public static PreferenceUtils getInstance() {
        // This is null until init or getInstance(Context) has run.
        return instance;
    }

    /**
     * 尚未init时用这个context初始化
     */
    public static PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    /**
     * 没有保存过时为""
     */
    public String getString(String key) {
        // A missing key gives an empty string, not null, so test the result with isEmpty.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background. Reads through this object see the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public String getEmployeeJson() {
        return getString(KEY_EMPLOYEE);
    }

    public void setEmployeeJson(String json) {
        putString(KEY_EMPLOYEE, json);
    }

    public int getLastPromptedVersion() {
        // This is 0 when nothing has been saved.
        return preferences.getInt(KEY_LAST_PROMPTED_VERSION, 0);
    }

    public void setLastPromptedVersion(int versionCode) {
        preferences.edit().putInt(KEY_LAST_PROMPTED_VERSION, versionCode).apply();
    }

    public String getAccount() {
        return getString(KEY_ACCOUNT);
    }

    public void saveAccount(String account) {
        putString(KEY_ACCOUNT, account);
    }
}
