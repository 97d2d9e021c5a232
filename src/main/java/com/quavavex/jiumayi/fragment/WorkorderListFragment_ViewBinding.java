/*
 * Connects the list fragment's recyclerView and swipeRefresh fields to views in the inflated
 * layout, failing if either id is absent or has another type, and sets both to null on unbind.
 */
package com.quavavex.jiumayi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class WorkorderListFragment_ViewBinding implements Unbinder {
  private WorkorderListFragment target;

  @UiThread
  public WorkorderListFragment_ViewBinding(WorkorderListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkorderListFragment target = this.target;
    // unbind may run only once per binding. Because target is set to null, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefresh = null;
  }
}
