/*
 * Connects ArrangeDialog's view fields to the views with matching ids under source, and clears
 * them again on unbind. The constructor looks up each id and assigns the view to the target's
 * field. Utils.findRequiredViewAsType throws if an id is missing or its view has another type, so
 * the layout must hold all seven views.
 */
package com.quavavex.jiumayi.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ArrangeDialog_ViewBinding implements Unbinder {
  private ArrangeDialog target;

  @UiThread
  public ArrangeDialog_ViewBinding(ArrangeDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lyLine = Utils.findRequiredViewAsType(source, R.id.ly_line, "field 'lyLine'", AutoLinearLayout.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridviewForScrollView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListViewForScrollView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'sc'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind throws instead of clearing the fields twice.
    this.target = null;

    target.tvTitle = null;
    target.lyLine = null;
    target.gv = null;
    target.lv = null;
    target.tvEmpty = null;
    target.ivClose = null;
    target.sc = null;
  }
}
