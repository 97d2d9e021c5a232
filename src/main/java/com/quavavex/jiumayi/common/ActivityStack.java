/*
 * Keeps a singleton map from names to activities in insertion order, plus a cached reference to
 * the entry named after HomeActivity. push stores an activity under a name, and the finish methods
 * close them. App uses getHomeActivity, finishAll and finishAllExceptHome to return to the home
 * page or shut everything down.
 */
package com.quavavex.jiumayi.common;

import android.app.Activity;

import com.quavavex.jiumayi.activity.HomeActivity;

import java.util.LinkedHashMap;

/**
 * @description 活动栈管理类
 */
public class ActivityStack {
    private static ActivityStack instance;
    private LinkedHashMap<String, Activity> activities = null;
    private Activity homeActivity;

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public ActivityStack() {
        this.activities = new LinkedHashMap<>();
    }
    
    /**
     * 入栈，名称为HomeActivity时同时记录为主页
     * @param name 名称，用于获取该对象，如homeActivity
     * @param activity 活动实例
     */
    public void push(String name, Activity activity) {
        if (HomeActivity.class.getSimpleName().equals(name)) {
            this.homeActivity = activity;
        }
        // Pushing an existing name replaces the stored activity without finishing the old one, and
        // the name keeps its original place in the order.
        this.activities.put(name, activity);
    }

    public void finishActivityByName(String name) {
        if (HomeActivity.class.getSimpleName().equals(name)) {
            this.homeActivity = null;
        }
        // For an unknown name, remove returns null, which finishActivity ignores.
        this.finishActivity(activities.remove(name));
    }

    /**
     * 关闭所有活动，会先finish，再移除
     */
    public void finishAll() {
        // Activities are finished first and the map is cleared afterwards, so that removing
        // entries does not disturb the iteration. homeActivity is cleared with them.
        for(String key : this.activities.keySet()) {
            this.finishActivity(this.activities.get(key));
        }
        this.activities.clear();
        this.homeActivity = null;
    }

    public void finishActivity(Activity activity) {
        // Activities already finishing are skipped, so closing one twice does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 获取主页对象
     */
    public Activity getHomeActivity() {
        if (this.homeActivity == null) {
            // Refills the cache from the map when the home field was cleared or never set.
            for(String key : this.activities.keySet()) {
                if (HomeActivity.class.getSimpleName().equals(key)) {
                    this.homeActivity = this.activities.get(key);
                }
            }
        }
        return this.homeActivity;
    }

    /**
     * 关闭所有活动，home除外
     */
    public void finishAllExceptHome() {
        // Entries stay in the map here; only the activities are finished.
        for(String key : this.activities.keySet()) {
            if (!HomeActivity.class.getSimpleName().equals(key)) {
                this.finishActivity(this.activities.get(key));
            }
        }
    }

}
