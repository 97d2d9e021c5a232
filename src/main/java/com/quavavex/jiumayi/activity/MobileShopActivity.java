/*
 * Shows a map that tracks the user's position and draws nearby mobile shops from a cloud geotable
 * search as markers; tapping a shop loads its details into a bottom panel. Location comes either
 * from the bound location service or from LocationResult events, and the first fix centers the map
 * and starts a search. Each time the map settles, its center is reverse-geocoded, and a successful
 * result triggers another search whose response replaces all shop markers. The panel only reaches
 * VISIBLE or GONE when showAnimation or hideAnimation ends, so opening and closing it must go
 * through those animations.
 */
package com.quavavex.jiumayi.activity;

import okhttp3.Call;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dioks.kdlibrary.View.NoScrollListView;
import com.dioks.kdlibrary.utils.DensityUtils;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.dioks.kdlibrary.utils.ViewUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.SenderAdapter;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.cloud.CloudSearchManager;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.bean.AreaInfo;
import com.quavavex.jiumayi.bean.LocationHolder;
import com.quavavex.jiumayi.bean.ShopInfo;
import com.quavavex.jiumayi.service.BDLocationService;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.ListUtils;
import com.quavavex.jiumayi.utils.OverlayManager;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class MobileShopActivity extends BaseActivity implements Animation.AnimationListener, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, OnGetGeoCoderResultListener, CloudSearchManager.SearchResultListener {

    /**
     * Holds the current search center: seeded by the first fix with status 1, then overwritten on
     * every map settle and, after a successful reverse geocode, set to status 2; its city gates
     * searches and filters their results.
     */
    private LocationHolder shopLocation = new LocationHolder();
    /**
     * True until the first fix arrives; only that fix recenters the map and starts the first
     * search, while later fixes just move the location dot.
     */
    private boolean firstFix = true;

    /**
     * Bottom details panel; starts GONE, is INVISIBLE while the show animation runs, and becomes
     * VISIBLE only in onAnimationEnd.
     */
    @BindView(R.id.ly_info)
    View lyInfo;
    @BindView(R.id.sc_info)
    ScrollView scInfo;

    @BindView(R.id.bmapView)
    MapView bmapView;
    @BindView(R.id.iv_mid)
    ImageView ivMid;

    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_leader_name)
    TextView tvLeaderName;
    @BindView(R.id.tv_leader_tel)
    TextView tvLeaderTel;
    @BindView(R.id.iv_leader_call)
    ImageView ivLeaderCall;
    @BindView(R.id.lv_sender)
    NoScrollListView lvSender;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private BaiduMap baiduMap;
    private GeoCoder geoCoder;
    private MyLocationData.Builder locationBuilder;
    /**
     * Replaced with a new instance each time a shop's details are shown.
     */
    private SenderAdapter senderAdapter;

    /**
     * Both animations report to this activity, and onAnimationEnd tells them apart by reference to
     * set the panel's final visibility.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobileshop;
    }

    @Override
    protected void initViews() {
        registerEventBus();
        setTitle("车辆位置");

        requestPermissions(1, "应用需要访问一些权限，请您授权",
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        // Raises the center pin by half of the height that ViewUtils measures for it.
        ivMid.setTranslationY(0 - ViewUtils.getMeasuredHeight(ivMid, false) / 2);
        // Kept GONE so the panel takes no space until a shop is tapped.
        lyInfo.setVisibility(View.GONE);

        baiduMap = bmapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(14f));
        // Only the map view's child at index 1 is hidden, and only when it is an image or zoom
        // control; any other child there stays visible.
        View child = bmapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        bmapView.showScaleControl(false);
        baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        baiduMap.setOnMapStatusChangeListener(this);
        baiduMap.setOnMarkerClickListener(this);

        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);

        locationBuilder = new MyLocationData.Builder();
        // The dot's accuracy ring uses the employee's map radius, the same radius
        // drawMobileShopCircle draws around a tapped shop.
        locationBuilder.accuracy(App.getInstance().getEmployee().getMapRadius());
        // NORMAL mode, no direction, default icon (null), with both fill and stroke in color_map.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                false, null, getResources().getColor(R.color.color_map), getResources().getColor(R.color.color_map));
        baiduMap.setMyLocationConfiguration(config);
        baiduMap.setMyLocationEnabled(true);

        // Results for the employee's geotable arrive in onSearchResult; the listener is removed in
        // onDestroy.
        CloudSearchManager.getInstance().addListener(App.getInstance().getEmployee().getGeotableId(), this);

        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_dismiss);
        showAnimation.setAnimationListener(this);
        hideAnimation.setAnimationListener(this);

        drawServiceAreas();
    }

    @Override
    protected void onLocationBound(BDLocationService.LocalBinder localBinder) {
        // With no cached fix the activity asks for one and waits for a LocationResult to deliver
        // it.
        if (localBinder != null && localBinder.getLocation() != null) {
            // A cached fix goes through the same path as a fresh one, so if it is the first it
            // also centers the map and starts the search.
            onLocationChanged(localBinder.getLocation());
        } else {
            startLocating();
        }
    }

    /**
     * Draws one filled circle per AreaInfo passed under the "area" intent extra, using each area's
     * own center and radius; a missing extra draws nothing. Keys are "map_area_" plus the area id.
     */
    @SuppressWarnings("unchecked")
    private void drawServiceAreas() {

        List<AreaInfo> areas = (List<AreaInfo>) getIntent().getSerializableExtra("area");
        if (areas != null) {
            for (AreaInfo entity : areas) {
                LatLng center = new LatLng(entity.getLatitude(), entity.getLongitude());
                CircleOptions visualCircle = new CircleOptions();
                visualCircle.radius(entity.getRadius())
                        .stroke(new Stroke(2, getResources().getColor(R.color.color_map_area)))
                        .fillColor(getResources().getColor(R.color.color_map_area))
                        .center(center);
                OverlayManager.getInstance().addOverlay(baiduMap, visualCircle, "map_area_" + entity.getAreaId());
            }
        }

    }

    /**
     * Converts the fix to a LatLng; on the first fix it recenters the map, seeds shopLocation with
     * status 1 and the fix's address, and searches around it. Every fix then updates the location
     * dot.
     */
    private void onLocationChanged(BDLocation location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (firstFix) {
            firstFix = false;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
            shopLocation.setLatLng(latLng).setStatus(1).setAddrLoc(location.getAddress());
            searchNearbyShops(shopLocation.getCity(), shopLocation.getLatLng());
        }
        updateMyLocation(latLng);
    }

    private void updateMyLocation(LatLng latLng) {
        // The dot is drawn only once shopLocation has a position; the first fix sets one before
        // this runs.
        if (shopLocation.getLatLng() != null) {
            locationBuilder.latitude(latLng.latitude).longitude(latLng.longitude);
            baiduMap.setMyLocationData(locationBuilder.build());
        }
    }

    /**
     * Highlights a tapped shop with a circle of the employee's map radius; the fixed key lets each
     * new circle replace the previous one.
     */
    private void drawMobileShopCircle(LatLng center) {
        OverlayManager.getInstance().removeOverlay("map_mobileshop_");
        CircleOptions visualCircle = new CircleOptions();
        visualCircle.radius(App.getInstance().getEmployee().getMapRadius())
                .stroke(new Stroke(1, getResources().getColor(R.color.color_map)))
                .fillColor(getResources().getColor(R.color.color_map))
                .center(center);
        OverlayManager.getInstance().addOverlay(baiduMap, visualCircle, "map_mobileshop_");
    }

    /**
     * Searches only when the city equals the single hard-coded city name; any other city,
     * including null, does nothing. The geotable id must parse as an int. The location string puts
     * longitude first, so a center at latitude 34.75, longitude 113.62 is sent as "113.62,34.75".
     * The search returns up to 50 results, sorted by ascending distance.
     */
    private void searchNearbyShops(String city, LatLng center) {
        if ("郑州市".equals(city)) {
            NearbySearchInfo nearbySearchInfo = new NearbySearchInfo();
            nearbySearchInfo.ak = App.getInstance().getEmployee().getWebAk();
            nearbySearchInfo.geoTableId = Integer.parseInt(App.getInstance().getEmployee().getGeotableId());
            nearbySearchInfo.radius = App.getInstance().getEmployee().getSearchRadius();
            nearbySearchInfo.location = center.longitude + "," + center.latitude;
            nearbySearchInfo.pageSize = 50;
            nearbySearchInfo.sortby = "distance:1";
            CloudSearchManager.getInstance().nearbySearch(nearbySearchInfo);
        }
    }

    /**
     * Renders an inflated layout showing the shop name and an active or gray icon (active only
     * when receiveState is 1) into the marker bitmap. Extra info type 0 lets onMarkerClick
     * recognize shop markers, and id is what it loads. The "map_lbs_car_" key prefix lets
     * onSearchResult clear all shop markers at once.
     */
    private void addShopMarker(LatLng latLng, String name, int id, int receiveState) {
        View markerView = View.inflate(getActivity(), R.layout.layout_map_distance, null);
        TextView tvName = (TextView) markerView.findViewById(R.id.tv_name);
        ImageView ivOverlay = (ImageView) markerView.findViewById(R.id.iv_overlay);
        tvName.setText(name);

        if (1 == receiveState) {
            ivOverlay.setImageResource(R.mipmap.icon_mobile_shop);
        } else {
            ivOverlay.setImageResource(R.mipmap.icon_mobile_shop_gray);
        }

        Bundle extraInfo = new Bundle();
        extraInfo.putInt("type", 0);
        extraInfo.putInt("id", id);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(markerView);
        MarkerOptions option = new MarkerOptions().position(latLng).icon(descriptor).extraInfo(extraInfo);
        OverlayManager.getInstance().addOverlay(baiduMap, option, "map_lbs_car_" + name);
    }

    private void loadShopInfo(int shopId) {

        // The loading indicator is hidden in both callbacks, so every request ends with it
        // dismissed.
        showLoading();
        // The parameter is staged on HttpUtils before post builds the request, so this call must
        // come first.
        HttpUtils.addParam("mobileShopId", shopId);
        HttpUtils.post(getActivity(), "https://shop-service.example/api/mobileShop/info", true).build().execute(new ApiCallback(ShopInfo.class) {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {
                hideLoading();
                // Details are shown only when handleResponse accepts the response and parsed data
                // is present; a failed response leaves the panel unchanged.
                if (handleResponse(response, true)) {
                    if (data != null) {
                        showShopInfo((ShopInfo) data);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showNetError();
            }
        });

    }

    /**
     * Fills the panel with the shop's name, address, captain and sender list, then plays the show
     * animation. If the panel is hidden, it is first set INVISIBLE so it gets laid out but stays
     * unseen until onAnimationEnd makes it VISIBLE. If it is already visible, it keeps its state
     * and the show animation replays with the new data.
     */
    private void showShopInfo(final ShopInfo shopInfo) {
        if (lyInfo.getVisibility() != View.VISIBLE) {
            lyInfo.setVisibility(View.INVISIBLE);
        }
        tvCarName.setText(shopInfo.getName());
        tvLocation.setText(shopInfo.getAddress());
        tvLeaderName.setText(shopInfo.getCaptainName());
        tvLeaderTel.setText(shopInfo.getCaptainPhone());
        // Both the number text and the call icon dial the captain's phone number from this
        // shopInfo.
        tvLeaderTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.call(getActivity(), shopInfo.getCaptainPhone());
            }
        });
        ivLeaderCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.call(getActivity(), shopInfo.getCaptainPhone());
            }
        });
        senderAdapter = new SenderAdapter(getActivity(), shopInfo.getSenderList());
        lvSender.setAdapter(senderAdapter);
        lyInfo.startAnimation(showAnimation);
        // The height cap is registered before the next layout pass so it measures the panel with
        // the new content.
        limitInfoHeight();
        ListUtils.setListViewHeight(lvSender);
        scInfo.smoothScrollTo(0, 0);
    }

    /**
     * Adds a one-shot layout listener that removes itself on first callback, then caps the panel's
     * height at 500dp if the laid-out height is greater.
     */
    private void limitInfoHeight() {
        lyInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // API 16 introduced removeOnGlobalLayoutListener; older devices must use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lyInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    lyInfo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (lyInfo.getHeight() > DensityUtils.dp2px(500)) {
                    ViewGroup.LayoutParams param = lyInfo.getLayoutParams();
                    param.height = DensityUtils.dp2px(500);
                    lyInfo.setLayoutParams(param);
                }
            }
        });
    }

    @OnClick({
            R.id.iv_close,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The hide animation ends in onAnimationEnd, which sets the panel GONE.
            case R.id.iv_close:
                lyInfo.startAnimation(hideAnimation);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible panel first. While the show animation runs the panel is still
        // INVISIBLE, so back then leaves the screen.
        if (lyInfo.getVisibility() == View.VISIBLE) {
            lyInfo.startAnimation(hideAnimation);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
        // Dismisses any open info window as soon as the user starts moving the map.
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Every settle moves the search center immediately; the reverse-geocode reply then refines
        // it and triggers a search in onGetReverseGeoCodeResult.
        shopLocation.setLatLng(mapStatus.target);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On error or a null result, no search runs and the center keeps the raw map target set in
        // onMapStatusChangeFinish.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            shopLocation.setStatus(2).setAddrLBS(reverseGeoCodeResult.getAddressDetail())
                    .setLatLng(reverseGeoCodeResult.getLocation());
            //搜索附近商铺
            searchNearbyShops(reverseGeoCodeResult.getAddressDetail().city, shopLocation.getLatLng());
        }
    }

    /**
     * Clears every shop marker before looking at the result, so an empty or failed search leaves
     * the map without shops; errorCode is not read. A POI is kept only if it has extras, its city
     * matches shopLocation's city, and its status is 1. Any exception while checking, such as a
     * null city or a missing status, skips that POI.
     */
    @Override
    public void onSearchResult(CloudSearchResult cloudSearchResult, int errorCode) {
        //清空之前的覆盖物
        OverlayManager.getInstance().removeOverlaysContaining("map_lbs_car_");
        if (cloudSearchResult != null && cloudSearchResult.poiList != null && cloudSearchResult.poiList.size() > 0) {
            for (CloudPoiInfo info : cloudSearchResult.poiList) {
                Map<String, Object> extras = info.extras;
                if (extras == null || extras.size() == 0) {
                    continue;
                }
                try {
                    if (!info.city.equals(shopLocation.getCity())) {
                        continue;
                    }
                    if (1 != (int) extras.get("status")) {//去掉未启动状态
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                // The name, mobileshop_id and receivestate extras are cast directly into marker
                // arguments.
                addShopMarker(new LatLng(info.latitude, info.longitude),
                        (String) extras.get("name"),
                        (int) extras.get("mobileshop_id"),
                        (int) extras.get("receivestate"));
            }
        }
    }

    /**
     * Returns false for markers without type 0 (service circles or no extra info), so the map
     * handles those itself. For shop markers it draws the highlight circle, requests the details,
     * and returns true to consume the tap.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo == null || extraInfo.getInt("type", -1) != 0)
            return false;
        //绘制商铺覆盖物
        drawMobileShopCircle(marker.getPosition());
        //加载商铺数据
        loadShopInfo(extraInfo.getInt("id"));
        return true;
    }

    /**
     * Receives location events via EventBus, which is registered in initViews; unsuccessful
     * results are ignored.
     */
    @Subscribe
    public void onLocation(LocationResult locationEvent) {
        if (locationEvent.isSuccess()) {
            onLocationChanged(locationEvent.getLocation());
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Visibility is set only here, after the animation ends, so the panel's state changes only
     * once an animation has finished.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == showAnimation) {
            lyInfo.setVisibility(View.VISIBLE);
        } else if (animation == hideAnimation) {
            lyInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDestroy() {
        // 关闭后不再接收检索和地理编码结果
        CloudSearchManager.getInstance().removeListener(this);
        // Releases the geocoder after the search listener is removed, before the base class tears
        // down.
        geoCoder.destroy();
        super.onDestroy();
    }

}
