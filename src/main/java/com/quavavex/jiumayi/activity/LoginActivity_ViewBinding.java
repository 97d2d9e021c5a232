/*
 * Binds LoginActivity's views for ButterKnife. The constructor looks up each annotated view in
 * source and assigns it to the activity's fields. It attaches a debouncing click listener to the
 * four views in the activity's @OnClick list, and each one forwards to onViewClicked. unbind
 * clears those fields and listeners and can be called only once.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * The constructor must run on the UI thread. The activity fields it writes stay valid until
 * unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind sees null and throws.
   */
  private LoginActivity target;

  /**
   * Each clicked view is kept so unbind can remove its listener. This includes ly_login and
   * ly_pwd_oper, which have no field on the activity.
   */
  private View btnLoginView;
  private View tvContactView;
  private View lyLoginView;
  private View lyPwdOperView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type. The quoted text names
    // the failing field in that error.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.ivPwdToggle = Utils.findRequiredViewAsType(source, R.id.iv_pwd_toggle, "field 'ivPwdToggle'", ImageView.class);
    target.lyEdit = Utils.findRequiredViewAsType(source, R.id.ly_edit, "field 'lyEdit'", AutoLinearLayout.class);
    // btn_login is both a field and a click target, so it is found once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener filters rapid repeated taps before onViewClicked decides by view id
    // what to do.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'tvContact' and method 'onViewClicked'");
    target.tvContact = Utils.castView(view, R.id.tv_contact, "field 'tvContact'", TextView.class);
    tvContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only binding: the view is stored here but not assigned to the activity.
    view = Utils.findRequiredView(source, R.id.ly_login, "method 'onViewClicked'");
    lyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_pwd_oper, "method 'onViewClicked'");
    lyPwdOperView = view;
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
    LoginActivity target = this.target;
    // Detects a repeated unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.etAccount = null;
    target.etPwd = null;
    target.ivPwdToggle = null;
    target.lyEdit = null;
    target.btnLogin = null;
    target.tvContact = null;

    // Removing the listeners drops the views' references to the activity held by the anonymous
    // listeners.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvContactView.setOnClickListener(null);
    tvContactView = null;
    lyLoginView.setOnClickListener(null);
    lyLoginView = null;
    lyPwdOperView.setOnClickListener(null);
    lyPwdOperView = null;
  }
}
