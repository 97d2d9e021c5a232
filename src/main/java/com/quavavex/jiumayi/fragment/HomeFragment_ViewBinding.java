package com.quavavex.jiumayi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dioks.kdlibrary.View.MarqueeTextView;
import com.quavavex.jiumayi.R;

/**
 * ButterKnife binding for HomeFragment. It finds the required views, assigns the fields and sends
 * every click to onViewClicked; unbind undoes both.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View ivOperClickView;
  private View ivVoiceClickView;
  private View ivRefreshClickView;
  private View refreshLayoutView;
  private View mineLayoutView;
  private View messageLayoutView;
  private View inventoryLayoutView;
  private View arrangeLayoutView;
  private View checkLayoutView;
  private View locationLayoutView;
  private View qrcodeLayoutView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvCountDay = Utils.findRequiredViewAsType(source, R.id.tv_count_day, "field 'tvCountDay'", TextView.class);
    target.tvCountWeek = Utils.findRequiredViewAsType(source, R.id.tv_count_week, "field 'tvCountWeek'", TextView.class);
    target.tvCountMonth = Utils.findRequiredViewAsType(source, R.id.tv_count_month, "field 'tvCountMonth'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", MarqueeTextView.class);
    // iv_oper, iv_voice and iv_refresh are both fields and click targets, so each is found once,
    // cast, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_oper, "field 'ivOper' and method 'onViewClicked'");
    target.ivOper = Utils.castView(view, R.id.iv_oper, "field 'ivOper'", ImageView.class);
    ivOperClickView = view;
    // The debouncing listener ignores a further click on any bound view until the first click's
    // frame has passed, so a fast double tap does not fire twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    ivVoiceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "field 'ivRefresh' and method 'onViewClicked'");
    target.ivRefresh = Utils.castView(view, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    ivRefreshClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivOperDesc = Utils.findRequiredViewAsType(source, R.id.iv_oper_desc, "field 'ivOperDesc'", ImageView.class);
    target.lyOper = Utils.findRequiredView(source, R.id.ly_oper, "field 'lyOper'");
    target.redMessage = Utils.findRequiredView(source, R.id.red_message, "field 'redMessage'");
    // The layouts are click-only and get no field. They are kept here only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.ly_refresh, "method 'onViewClicked'");
    refreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_mine, "method 'onViewClicked'");
    mineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_message, "method 'onViewClicked'");
    messageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_inventory, "method 'onViewClicked'");
    inventoryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_arrange, "method 'onViewClicked'");
    arrangeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_check, "method 'onViewClicked'");
    checkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_location, "method 'onViewClicked'");
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_qrcode, "method 'onViewClicked'");
    qrcodeLayoutView = view;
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
    HomeFragment target = this.target;
    // A second unbind throws. The target is cleared right after the check so that rule holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment keeps no views after its view is gone.
    target.tvTime = null;
    target.tvWelcome = null;
    target.tvCountDay = null;
    target.tvCountWeek = null;
    target.tvCountMonth = null;
    target.tvAddress = null;
    target.ivOper = null;
    target.ivVoice = null;
    target.ivRefresh = null;
    target.ivOperDesc = null;
    target.lyOper = null;
    target.redMessage = null;

    // Removing the listeners stops the views from reaching the fragment through them.
    ivOperClickView.setOnClickListener(null);
    ivOperClickView = null;
    ivVoiceClickView.setOnClickListener(null);
    ivVoiceClickView = null;
    ivRefreshClickView.setOnClickListener(null);
    ivRefreshClickView = null;
    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
    mineLayoutView.setOnClickListener(null);
    mineLayoutView = null;
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    inventoryLayoutView.setOnClickListener(null);
    inventoryLayoutView = null;
    arrangeLayoutView.setOnClickListener(null);
    arrangeLayoutView = null;
    checkLayoutView.setOnClickListener(null);
    checkLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    qrcodeLayoutView.setOnClickListener(null);
    qrcodeLayoutView = null;
  }
}
