/*
 * Looks up the footer's loading and no-more layouts in a FootViewHolder's item view by id and
 * stores them in its fields, then clears them on unbind. ButterKnife.bind in the holder's
 * constructor creates this binding, so the fields are set before the adapter binds the footer.
 */
package com.quavavex.jiumayi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class WorkorderListAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private WorkorderListAdapter.FootViewHolder target;

  @UiThread
  public WorkorderListAdapter$FootViewHolder_ViewBinding(WorkorderListAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.ll_loading = Utils.findRequiredViewAsType(source, R.id.ll_loadFooter_loading, "field 'll_loading'", LinearLayout.class);
    target.ll_noMore = Utils.findRequiredViewAsType(source, R.id.ll_loadFooter_noMore, "field 'll_noMore'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkorderListAdapter.FootViewHolder target = this.target;
    // The target is cleared before the fields, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_loading = null;
    target.ll_noMore = null;
  }
}
