package com.quavavex.jiumayi.activity;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.service.BDLocationService;

/**
 * 描述: 配送路线，地图以收货地址为中心并标出，同时显示自己的位置
 *
 */
public class PlanActivity extends BaseActivity {

    private BaiduMap baiduMap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plan;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.plan_title);
        TextView tvAddress = (TextView) findViewById(R.id.tv_plan_address);
        // A missing "address" extra gives null, and the TextView then shows nothing.
        tvAddress.setText(getIntent().getStringExtra("address"));

        MapView mapView = (MapView) findViewById(R.id.plan_map);
        baiduMap = mapView.getMap();
        // The zoom is set first. Without a "target" extra, the map keeps its default center at
        // this zoom.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        // The own-location layer must be on, or the data set in onLocationBound is not drawn.
        baiduMap.setMyLocationEnabled(true);

        LatLng target = getIntent().getParcelableExtra("target");
        if (target != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
            // 收货地址的标记
            TextView markerView = new TextView(getActivity());
            markerView.setText(R.string.plan_marker);
            markerView.setTextColor(getResources().getColor(R.color.colorPrimary_white));
            markerView.setBackgroundResource(R.drawable.bg_gold);
            markerView.setPadding(16, 8, 16, 8);
            baiduMap.addOverlay(new MarkerOptions().position(target)
                    .icon(BitmapDescriptorFactory.fromView(markerView)));
        }
    }

    /**
     * 定位服务已有位置时显示自己的位置
     */
    @Override
    protected void onLocationBound(BDLocationService.LocalBinder binder) {
        // baiduMap is assigned only in initViews. A binding that arrives before that, or a service
        // with no fix yet, draws no own location here.
        if (binder != null && binder.getLocation() != null && baiduMap != null) {
            BDLocation location = binder.getLocation();
            baiduMap.setMyLocationData(new MyLocationData.Builder()
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build());
        }
    }
}
