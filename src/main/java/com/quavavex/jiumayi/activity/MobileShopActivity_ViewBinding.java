/*
 * Binds each MobileShopActivity view field by id from the given root view; a missing id or a view
 * of the wrong type fails immediately. The close icon is wired to onViewClicked. unbind reverses
 * this by nulling every field and detaching the click listener, and it may run only once.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.dioks.kdlibrary.View.NoScrollListView;
import com.quavavex.jiumayi.R;

public class MobileShopActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings were already released.
   */
  private MobileShopActivity target;

  /**
   * Kept so that unbind can detach the click listener set here.
   */
  private View closeView;

  @UiThread
  public MobileShopActivity_ViewBinding(MobileShopActivity target, View source) {
    this.target = target;

    // Looked up without a type check because the field is a plain View.
    target.lyInfo = Utils.findRequiredView(source, R.id.ly_info, "field 'lyInfo'");
    target.scInfo = Utils.findRequiredViewAsType(source, R.id.sc_info, "field 'scInfo'", ScrollView.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    target.ivMid = Utils.findRequiredViewAsType(source, R.id.iv_mid, "field 'ivMid'", ImageView.class);
    target.tvCarName = Utils.findRequiredViewAsType(source, R.id.tv_car_name, "field 'tvCarName'", TextView.class);
    target.tvLeaderName = Utils.findRequiredViewAsType(source, R.id.tv_leader_name, "field 'tvLeaderName'", TextView.class);
    target.tvLeaderTel = Utils.findRequiredViewAsType(source, R.id.tv_leader_tel, "field 'tvLeaderTel'", TextView.class);
    target.ivLeaderCall = Utils.findRequiredViewAsType(source, R.id.iv_leader_call, "field 'ivLeaderCall'", ImageView.class);
    target.lvSender = Utils.findRequiredViewAsType(source, R.id.lv_sender, "field 'lvSender'", NoScrollListView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on close starts the hide
    // animation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileShopActivity target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyInfo = null;
    target.scInfo = null;
    target.bmapView = null;
    target.ivMid = null;
    target.tvCarName = null;
    target.tvLeaderName = null;
    target.tvLeaderTel = null;
    target.ivLeaderCall = null;
    target.lvSender = null;
    target.tvLocation = null;

    // Detaching the listener releases its reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
