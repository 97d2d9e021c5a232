/*
 * Runs a sticky, bindable Android service that drives a Baidu location client and reacts to each
 * position fix. startLocation builds the client once, with a 15-second scan span, and registers
 * LocationListener; a RelocEvent posted on the EventBus calls startLocation again. On each GPS,
 * network or offline fix the listener caches the city and fix and posts a LocationResult. For a
 * logged-in "captain" it also uploads the position on the first fix or after a move of more than
 * 100 metres, and it sends a sender position when the employee flag is "y". Captain uploads go to
 * the geodata endpoint first and reach the shop API only when that returns status 0; a failed
 * upload clears lastLatLng so the next fix retries.
 */
package com.quavavex.jiumayi.service;

import okhttp3.Call;
import okhttp3.Response;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dioks.kdlibrary.utils.LogUtils;
import com.dioks.kdlibrary.utils.NetworkUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.event.RelocEvent;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.JsonUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class BDLocationService extends Service {
    /**
     * Stays null until startLocation runs; stopLocation sets it back to null, so the next start
     * builds and configures a fresh client.
     */
    private LocationClient locationClient = null;
    private final IBinder binder = new LocalBinder();
    private String city;
    private BDLocation lastLocation;
    /**
     * The reference point for the 100-metre upload rule, not the latest fix: it only moves when an
     * upload starts, and it is cleared to null when an upload fails.
     */
    private LatLng lastLatLng;
    /**
     * Counts failed fixes since the last start or the last failure report; successful fixes do not
     * reset it.
     */
    private int failCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    public static interface LocationConnection extends ServiceConnection {
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it; the intent and start id are not used.
        return START_STICKY;
    }

    /**
     * Resets the failure count on every call, including calls from onReloc, so a relocation
     * request begins a new failure count.
     */
    public void startLocation() {
        failCount = 0;
        if (locationClient == null) {
            locationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setProdName("shopapp");
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // With a 15 000 ms span the client keeps delivering fixes to the listener every 15
            // seconds until it is stopped.
            option.setScanSpan(15 * 1000);
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setLocationNotify(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            option.setIgnoreKillProcess(false);
            option.SetIgnoreCacheException(false);
            option.setEnableSimulateGps(false);
            // setLocationNotify is also called earlier with true; this later call is the one that
            // takes effect.
            option.setLocationNotify(false);
            locationClient.setLocOption(option);
            locationClient.registerLocationListener(new LocationListener());
        }
        // An already running client is asked for an immediate fix instead of waiting for the next
        // 15-second cycle; start is still called afterwards.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        }
        locationClient.start();
    }

    public void stopLocation() {
        // The client is only stopped and dropped when it is running; a client that exists but is
        // not started is kept.
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering before stopLocation means no later RelocEvent can reach this instance
        // while it is torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopLocation();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Lets callers in the same process reach the service and its cached city and fix; both stay
     * null until the first successful fix.
     */
    public class LocalBinder extends Binder {
        public BDLocationService getService() {
            return BDLocationService.this;
        }

        public String getCity() {
            return city;
        }

        public BDLocation getLocation() {
            return lastLocation;
        }
    }

    /**
     * Any RelocEvent posted anywhere restarts or refreshes location; with the default thread mode
     * it runs on the posting thread.
     */
    @Subscribe
    public void onReloc(RelocEvent event) {
        startLocation();
    }

    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            LogUtils.warn("devtrace", locType + " - " + diagnosticType  + " : " + diagnosticMessage);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs on every fix, successful or not, so a stopped push service is resumed within
            // one scan span while the user is logged in.
            boolean isPushStopped = JPushInterface.isPushStopped(getApplicationContext());
            if (isPushStopped && App.getInstance().isLoggedIn()) {
                LogUtils.debug("JPush", "极光服务停止--重新启动===" + JPushInterface.isPushStopped(getApplicationContext()));
                JPushInterface.resumePush(getApplicationContext());
            }
            // Only these three types count as a fix; every other type, including errors, goes to
            // the failure branch.
            if (location.getLocType() == BDLocation.TypeGpsLocation
                    || location.getLocType() == BDLocation.TypeNetWorkLocation
                    || location.getLocType() == BDLocation.TypeOffLineLocation) {
                city = location.getCity();
                lastLocation = location;
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                // Stays -1 on the first fix, when there is no reference point; the value is only
                // used in the log line.
                int distance = -1;
                if (lastLatLng != null) {
                    distance = (int) DistanceUtil.getDistance(lastLatLng, latLng);
                }
                LogUtils.debug("devtrace", "loc success = " + location.getLocType() + latLng.toString() + "\ncity = " + location.getCity() + " ** address = " + location.getAddrStr() + "\n" + distance);
                // 队长首次定位或移动超过100米时上传位置
                if (App.getInstance().isLoggedIn() && "captain".equals(App.getInstance().getEmployee().getEmployeeRole()) && (lastLatLng == null || DistanceUtil.getDistance(lastLatLng, latLng) > 100)) {
                    // Moved before the request finishes, so the fixes that follow measure from
                    // this point; the callbacks reset it to null if the upload fails.
                    lastLatLng = latLng;
                    uploadLocation(location);
                    LogUtils.debug("devtrace", "更新位置 - " + latLng.toString() + " * " + location.getAddrStr());
                }
                // No distance filter here, so while the flag is "y" a sender update goes out on
                // every successful fix, about every 15 seconds.
                if (App.getInstance().isLoggedIn() && "y".equals(App.getInstance().getEmployee().getUpdateSenderLocationStatus())) {
                    updateSenderLocation(location);
                    LogUtils.debug("devtrace", "配送位置 - " + latLng.toString() + " * " + location.getAddrStr());
                }
                // Posted for every successful fix, whether or not anyone is logged in.
                EventBus.getDefault().post(new LocationResult(location.getCity(), location));
            } else {
                LogUtils.debug("devtrace", "loc failed = " + location.getLocType());
                failCount++;
                // The third failure posts a failed result and resets the count, so failure reports
                // come after every third failure; the failures need not be consecutive, because
                // successes do not reset the count.
                if (failCount > 2) {
                    EventBus.getDefault().post(new LocationResult(false));
                    // The toast only appears when there is no network; the failed result is posted
                    // either way.
                    if (!NetworkUtils.isNetworkAvailable(BDLocationService.this)) {
                        ToastUtils.show(BDLocationService.this, "没有网络，无法获取位置信息");
                    }
                    failCount = 0;
                }
            }
        }
    }

    /**
     * First stage of the captain upload; updateLocation is only called from this request's success
     * path.
     */
    private void uploadLocation(final BDLocation location) {
        HttpUtils.addParam("ak", App.getInstance().getEmployee().getWebAk());
        // Parameters are staged in HttpUtils before the request is built, so the addParam calls
        // must come before post.
        HttpUtils.addParam("coord_type", 3);
        HttpUtils.addParam("geotable_id", App.getInstance().getEmployee().getGeotableId());
        HttpUtils.addParam("mobileshop_id", App.getInstance().getEmployee().getMobileShopId());
        HttpUtils.addParam("latitude", location.getLatitude());
        HttpUtils.addParam("longitude", location.getLongitude());
        HttpUtils.addParam("address", location.getAddress().address);
        HttpUtils.post(this, "https://api.map.baidu.com/geodata/v3/poi/update", false)
                .build()
                .execute(new Callback() {
                    // With lastLatLng null, the next successful fix counts as a first fix and
                    // uploads again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Not uploaded: the next fix tries again.
                        lastLatLng = null;
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        // The raw body is returned as a string and parsed as JSON in onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        LogUtils.info("http", "返回参数 LBS ： " + response);
                        JSONObject resultJO = JsonUtils.parseObject((String) response);
                        // A missing status becomes -1 and is treated like any non-zero status: the
                        // reference point is cleared so the upload is retried.
                        int status = resultJO.optInt("status", -1);
                        if (status == 0) {
                            updateLocation(location);
                        } else {
                            lastLatLng = null;
                        }
                    }
                });
    }

    /**
     * The result and any error are ignored, and a failure here leaves lastLatLng unchanged, so the
     * next attempt needs another 100-metre move.
     */
    private void updateLocation(final BDLocation location) {
        HttpUtils.addParam("latitude", location.getLatitude());
        HttpUtils.addParam("longitude", location.getLongitude());
        HttpUtils.addParam("address", location.getAddress().address);
        HttpUtils.post(this, "https://shopapp.example/api_shopapp/mobileShop/updateLocation", true)
                .build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * A fire-and-forget update with latitude and longitude only; errors are ignored and the next
     * fix sends a fresh one.
     */
    private void updateSenderLocation(final BDLocation location) {
        HttpUtils.addParam("latitude", location.getLatitude());
        HttpUtils.addParam("longitude", location.getLongitude());
        HttpUtils.post(this, "https://shopapp.example/api_shopapp/mobileShop/employee/updateSenderLocation", true)
                .build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {

            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }
}
