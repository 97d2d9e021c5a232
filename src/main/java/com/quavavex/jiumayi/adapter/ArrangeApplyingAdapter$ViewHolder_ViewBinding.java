/*
 * Binds the title, captain and sender text views of an ArrangeApplyingAdapter row holder by id,
 * failing at once if any is missing, and clears them on unbind; since the target is nulled the
 * first time, a second unbind throws IllegalStateException.
 */
package com.quavavex.jiumayi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class ArrangeApplyingAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ArrangeApplyingAdapter.ViewHolder target;

  @UiThread
  public ArrangeApplyingAdapter$ViewHolder_ViewBinding(ArrangeApplyingAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCaptain = Utils.findRequiredViewAsType(source, R.id.tv_captain, "field 'tvCaptain'", TextView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArrangeApplyingAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCaptain = null;
    target.tvSender = null;
  }
}
