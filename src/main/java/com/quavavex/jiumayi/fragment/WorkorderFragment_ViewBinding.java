/*
 * Binds WorkorderFragment's four tab labels, four underline views and the paging view. It also
 * attaches a click listener to each of the four tab rows that forwards to onViewClicked. The tab
 * rows are not fragment fields, so this class keeps them to let unbind remove their listeners
 * later. unbind nulls the stored target, then the fragment's fields, then detaches and drops each
 * row reference; a second call throws.
 */
package com.quavavex.jiumayi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dioks.kdlibrary.View.NoScrollViewPager;
import com.quavavex.jiumayi.R;

public class WorkorderFragment_ViewBinding implements Unbinder {
  private WorkorderFragment target;

  private View lyTab1View;

  private View lyTab2View;

  private View lyTab3View;

  private View lyTab4View;

  @UiThread
  public WorkorderFragment_ViewBinding(final WorkorderFragment target, View source) {
    this.target = target;

    View view;
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    // Underlines are bound as plain views since only their visibility is ever changed.
    target.lineTab1 = Utils.findRequiredView(source, R.id.line_tab1, "field 'lineTab1'");
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    target.lineTab2 = Utils.findRequiredView(source, R.id.line_tab2, "field 'lineTab2'");
    target.tvTab3 = Utils.findRequiredViewAsType(source, R.id.tv_tab3, "field 'tvTab3'", TextView.class);
    target.lineTab3 = Utils.findRequiredView(source, R.id.line_tab3, "field 'lineTab3'");
    target.tvTab4 = Utils.findRequiredViewAsType(source, R.id.tv_tab4, "field 'tvTab4'", TextView.class);
    target.lineTab4 = Utils.findRequiredView(source, R.id.line_tab4, "field 'lineTab4'");
    // The view found for this id must be a NoScrollViewPager, or the lookup throws.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.ly_tab_1, "method 'onViewClicked'");
    lyTab1View = view;
    // The debouncing listener drops taps that come in quick succession after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_tab_2, "method 'onViewClicked'");
    lyTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_tab_3, "method 'onViewClicked'");
    lyTab3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_tab_4, "method 'onViewClicked'");
    lyTab4View = view;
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
    WorkorderFragment target = this.target;
    // Fails when unbind was already called, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTab1 = null;
    target.lineTab1 = null;
    target.tvTab2 = null;
    target.lineTab2 = null;
    target.tvTab3 = null;
    target.lineTab3 = null;
    target.tvTab4 = null;
    target.lineTab4 = null;
    target.viewpager = null;

    // Removing the listeners keeps a later tap from reaching onViewClicked after the fragment's
    // views are nulled.
    lyTab1View.setOnClickListener(null);
    lyTab1View = null;
    lyTab2View.setOnClickListener(null);
    lyTab2View = null;
    lyTab3View.setOnClickListener(null);
    lyTab3View = null;
    lyTab4View.setOnClickListener(null);
    lyTab4View = null;
  }
}
