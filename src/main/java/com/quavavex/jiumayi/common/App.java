/*
 * Application singleton that sets up libraries at startup and holds the login session, employee
 * profile and voice setting. onCreate initialises the map SDK with BD09LL coordinates,
 * preferences, push, the crash handler and the cloud search listener, then reads the stored voice
 * flag. The token in TokenManager decides isLoggedIn, and the profile is kept in memory and as
 * JSON in preferences. logout clears both and posts EnabledFlag(false) to EventBus.
 */
package com.quavavex.jiumayi.common;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudManager;
import com.dioks.kdlibrary.utils.ContextHolder;
import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.cloud.CloudSearchManager;
import com.quavavex.jiumayi.model.EnabledFlag;
import com.quavavex.jiumayi.bean.EmployeeProfile;
import com.quavavex.jiumayi.utils.CrashHandler;
import com.quavavex.jiumayi.utils.ImageLoader;
import com.quavavex.jiumayi.utils.JsonUtils;
import com.quavavex.jiumayi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 全局app类，保存用户信息等
 */
public class App extends Application {
    private static App instance = null;
    private EmployeeProfile employeeInfo = null;
    //默认为开启
    private boolean voiceEnabled = true;

    @Override
    public void onCreate() {
        super.onCreate();
        ContextHolder.init(this);
        SDKInitializer.initialize(this);
        //初始化百度地图坐标系
        SDKInitializer.setCoordType(CoordType.BD09LL);
        instance = this;
        PreferenceUtils.init(this);
        JPushInterface.init(this);
        CrashHandler.getInstance().init(this);
        //初始化LBS云查询
        CloudManager.getInstance().init(CloudSearchManager.getInstance());
        String voice = PreferenceUtils.getInstance().getString("voice");
        // Only "1" or "0" change the flag; a missing or other value keeps the default of enabled.
        if ("1".equals(voice)) {
            this.voiceEnabled = true;
        } else if ("0".equals(voice)) {
            this.voiceEnabled = false;
        }
    }

    /**
     * getInstance()调用可能在Application onCreate()之前，所以要保证Application生命周期以外也一样可用
     */
    public static App getInstance() {
        if (instance == null) {
            instance = new App();
        }
        return instance;
    }

    public void setToken(String token) {
        TokenManager.getInstance(this).setToken(token);
    }

    public String getCachePath() {
        return this.getExternalCacheDir() + "/示例车长端/";
    }

    public void exitApp() {
        ActivityStack.getInstance().finishAll();
        System.exit(0);
    }
    /**
     * 回到首页
     */
    public void backToHome() {
        HomeActivity homeActivity = (HomeActivity) ActivityStack.getInstance().getHomeActivity();
        // A null home means the stack holds no live home entry, so everything is closed and the
        // flow restarts at the login page.
        if (homeActivity == null) {
            //主页activity已被销毁，需要初始化界面
            ActivityStack.getInstance().finishAll();
            this.startActivity(new Intent(this, LoginActivity.class));
        } else {
            //返回到主页，不必重新初始化，直接返回，关闭其它页面
            ActivityStack.getInstance().finishAllExceptHome();
        }
    }
    /**
     * 判断是否已登录
     *
     * @return true已登录、false未登录
     */
    public boolean isLoggedIn() {
        return TokenManager.getInstance(this).hasToken();
    }

    public boolean isCaptain() {
        // The role checks read getEmployee, which returns an empty profile rather than null when
        // nothing is stored.
        return "captain".equals(this.getEmployee().getEmployeeRole());
    }

    public boolean isSender() {
        return "sender".equals(this.getEmployee().getEmployeeRole());
    }

    public void logout() {
    	//确保之前有登录，这里会多次调用，若未登录，则不用发送事件
        if (this.isLoggedIn()) {
            this.setToken("");
            this.employeeInfo = null;
            PreferenceUtils.getInstance().setEmployeeJson("");
            EventBus.getDefault().post(new EnabledFlag(false));
            ImageLoader.clearCache();
        }
        // Push is stopped on every call, whether or not a user was logged in.
        JPushInterface.stopPush(this);
    }
    public EmployeeProfile getEmployee() {
        EmployeeProfile profile;
        // The parsed profile is not kept in employeeInfo, so while that field is null each call
        // parses the stored JSON again. With no stored JSON, a new empty profile is returned.
        if (this.employeeInfo == null) {
            String confJson = PreferenceUtils.getInstance().getEmployeeJson();
            if (!confJson.isEmpty()) {
                profile = JsonUtils.fromJson(confJson, EmployeeProfile.class);
            } else {
                profile = new EmployeeProfile();
            }
        } else {
            profile = this.employeeInfo;
        }
        return profile;
    }
    public void setEmployee(EmployeeProfile conf) {
        this.employeeInfo = conf;
        // A null profile clears only the memory copy; the stored JSON remains and getEmployee
        // falls back to it.
        if (conf != null) {
            PreferenceUtils.getInstance().setEmployeeJson(JsonUtils.toJson(conf));
        }
    }
    public void setVoiceEnabled(boolean enabled) {
        this.voiceEnabled = enabled;
        // Stored as "1" or "0", the only values onCreate reads back at the next start.
        PreferenceUtils.getInstance().putString("voice", enabled?"1":"0");
    }

    public boolean isVoiceEnabled() {
        return this.voiceEnabled;
    }
}
