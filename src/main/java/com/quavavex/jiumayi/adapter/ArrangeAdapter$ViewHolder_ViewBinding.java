/*
 * Binds the six views of one ArrangeAdapter row holder by id and clears them again on unbind. Each
 * lookup is required, so a row layout lacking any of these ids fails as soon as the holder is
 * created rather than later on first use. The target is nulled before the fields, so calling
 * unbind a second time throws IllegalStateException instead of silently passing.
 */
package com.quavavex.jiumayi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.custom.GridviewForScrollView;
import com.zhy.autolayout.AutoRelativeLayout;

public class ArrangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArrangeAdapter.ViewHolder target;

  @UiThread
  public ArrangeAdapter$ViewHolder_ViewBinding(ArrangeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", AutoRelativeLayout.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", AutoRelativeLayout.class);
    // The grid must exist here because the holder's constructor sets its adapter right after
    // binding.
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv, "field 'gv'", GridviewForScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.add = null;
    target.name = null;
    target.del = null;
    target.layout = null;
    target.gv = null;
  }
}
