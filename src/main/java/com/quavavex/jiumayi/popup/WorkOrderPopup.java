package com.quavavex.jiumayi.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.model.NamedLocation;
import com.quavavex.jiumayi.event.SeeWorkorderEvent;
import com.quavavex.jiumayi.utils.NumberUtils;

/**
 * 工单信息
 */

public class WorkOrderPopup extends razerdp.a.b {

    /**
     * Views are looked up once here. setData must run before the popup shows its content, because
     * refreshViews reads workOrder.
     */
    public WorkOrderPopup(Context context) {
        super(context);

        l().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                n();
            }
        });
        distanceView = (TextView) c(R.id.tv_workorder_distance);
        quantityView = (TextView) c(R.id.tv_workorder_quantity);
        sentView = (TextView) c(R.id.tv_workorder_sent);
        userView = (TextView) c(R.id.tv_workorder_user);
        addressView = (TextView) c(R.id.tv_workorder_addr);
        callView = (ImageView) c(R.id.iv_workorder_call);
        c(R.id.iv_workorder_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts SeeWorkorderEvent so a subscriber elsewhere can open the order details.
                org.greenrobot.eventbus.EventBus.getDefault().post(new SeeWorkorderEvent());
                n();
            }
        });
    }

    // 显示时注册事件
    @Override
    public void c_() {
        // Registers only while shown, so location events update the distance. The check is needed
        // because EventBus throws when the same subscriber registers twice.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        super.c_();
    }

    @Override
    public void onDismiss() {
        // Matches the guarded register in c_(), so dismissing without a prior show does not
        // unregister.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        super.onDismiss();
    }

    private TextView distanceView, quantityView, sentView, userView, addressView;
    private ImageView callView;
    private Courier workOrder;
    private BDLocation location;

    /**
     * workOrder and its extra must be non-null, since refreshViews reads them directly. Returns
     * this so calls can be chained.
     */
    public WorkOrderPopup setData(BDLocation location, Courier workOrder) {
        this.workOrder = workOrder;
        this.location = location;
        refreshViews();
        return this;
    }

    private void refreshViews() {
        if (location == null) {
            distanceView.setText("-");
            c(R.id.tv_workorder_distance_desc).setVisibility(View.GONE);
        } else {
            updateDistance(location);
        }
        quantityView.setText(workOrder.getExtra().getProductNumber() + "");
        sentView.setText(workOrder.getExtra().getReserveData());
        userView.setText(workOrder.getExtra().getShipName() + " " + workOrder.getExtra().getPhone());
        addressView.setText(workOrder.getExtra().getAddress());
        // The listener is replaced on every refresh so it dials the current order's phone.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.call(k(), workOrder.getExtra().getPhone());
            }
        });
    }

    /**
     * DistanceUtil gives metres, which are divided by 1000: 2345 m becomes 2.345 before formatting
     * to 1 digit. Any exception shows "-" and hides the unit label.
     */
    private void updateDistance(BDLocation location) {
        try {
            LatLng start = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng end = new LatLng(workOrder.getExtra().getLatitude(), workOrder.getExtra().getLongitude());
            distanceView.setText(NumberUtils.formatDouble(DistanceUtil.getDistance(start, end) / 1000.0, 1));
            c(R.id.tv_workorder_distance_desc).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            distanceView.setText("-");
            c(R.id.tv_workorder_distance_desc).setVisibility(View.GONE);
        }
    }

    // 显示动画
    @Override
    protected Animation a() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(500);
        return alphaAnimation;
    }

    // 消失动画，API 16 上不使用
    @Override
    protected Animation b() {
        Animation animation = null;
        // Only on API 16 (JELLY_BEAN) is null returned, so no dismiss animation runs there.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            animation = alphaAnimation;
        }
        return animation;
    }

    // 点击关闭的视图
    @Override
    public View c() {
        return c(R.id.pop_workorder_close);
    }

    // 弹窗内容
    @Override
    public View d() {
        return b(R.layout.pop_workorder);
    }

    // 执行动画的视图
    @Override
    public View e() {
        return c(R.id.pop_workorder);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onLocationBinder(NamedLocation ready) {
        // Events arrive only while the popup is shown. workOrder is null until setData runs.
        if (workOrder != null)
            updateDistance(ready.getLocation());
    }

    @org.greenrobot.eventbus.Subscribe
    public void onLocation(LocationResult result) {
        // A failed location keeps the last distance on screen.
        if (result.isSuccess() && workOrder != null)
            updateDistance(result.getLocation());
    }
}
