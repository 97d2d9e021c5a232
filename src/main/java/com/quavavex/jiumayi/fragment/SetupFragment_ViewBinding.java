/*
 * Binds SetupFragment's two view fields and attaches click handling for four rows, each forwarding
 * to the fragment's onViewClicked. The row views are kept in fields here because unbind must
 * remove their listeners; the logout row is both a fragment field and a click source. unbind
 * clears the fragment fields, detaches every listener and drops the row references, and it can run
 * only once.
 */
package com.quavavex.jiumayi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class SetupFragment_ViewBinding implements Unbinder {
  private SetupFragment target;

  private View lyLogoutView;

  /**
   * The password, support and version rows have no field on the fragment; these references exist
   * only so unbind can detach their listeners.
   */
  private View lyPwdView;

  private View lySupportView;

  private View lyVersionView;

  @UiThread
  public SetupFragment_ViewBinding(final SetupFragment target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_logout, "field 'lyLogout' and method 'onViewClicked'");
    target.lyLogout = view;
    lyLogoutView = view;
    // The debouncing listener drops taps that come in quick succession after one is handled, so a
    // fast double tap does not send two logout requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_pwd, "method 'onViewClicked'");
    lyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_support, "method 'onViewClicked'");
    lySupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_version, "method 'onViewClicked'");
    lyVersionView = view;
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
    SetupFragment target = this.target;
    // Fails when unbind was already called, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    target.lyLogout = null;

    // Detaching the listeners keeps a later tap from calling onViewClicked on a fragment whose
    // fields are already null.
    lyLogoutView.setOnClickListener(null);
    lyLogoutView = null;
    lyPwdView.setOnClickListener(null);
    lyPwdView = null;
    lySupportView.setOnClickListener(null);
    lySupportView = null;
    lyVersionView.setOnClickListener(null);
    lyVersionView = null;
  }
}
