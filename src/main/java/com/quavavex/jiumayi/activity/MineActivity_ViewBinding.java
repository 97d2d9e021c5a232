/*
 * Binds MineActivity's two underline views and its pager, and attaches debouncing click listeners
 * on the back icon and both tabs. Each listener forwards to onViewClicked. unbind nulls the
 * fields, removes the listeners and throws if called twice.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class MineActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to reject a second call.
   */
  private MineActivity target;

  /**
   * These views are kept only so unbind can remove their listeners, because the activity has no
   * fields for them.
   */
  private View ivBackView;
  private View tabLy1View;
  private View tabLy2View;

  @UiThread
  public MineActivity_ViewBinding(final MineActivity target, View source) {
    this.target = target;

    View view;
    // The underline fields are plain View, so no type check or cast is needed.
    target.tabLine1 = Utils.findRequiredView(source, R.id.tab_line1, "field 'tabLine1'");
    target.tabLine2 = Utils.findRequiredView(source, R.id.tab_line2, "field 'tabLine2'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    // The back icon and both tabs are click targets only. They are stored here rather than on the
    // activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_ly1, "method 'onViewClicked'");
    tabLy1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_ly2, "method 'onViewClicked'");
    tabLy2View = view;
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
    MineActivity target = this.target;
    // Detects a repeated unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLine1 = null;
    target.tabLine2 = null;
    target.viewpager = null;

    // Removing each listener drops the reference the anonymous listener holds to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tabLy1View.setOnClickListener(null);
    tabLy1View = null;
    tabLy2View.setOnClickListener(null);
    tabLy2View = null;
  }
}
