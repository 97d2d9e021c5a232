/*
 * Connects a WebviewActivity to its layout: the constructor finds the progress bar, the reload
 * container and the WebView by id, stores them in the activity's fields, and routes the
 * container's clicks to onViewClicked. unbind reverses this by clearing the fields and the
 * listener; because the target is nulled first, a second unbind throws IllegalStateException.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class WebviewActivity_ViewBinding implements Unbinder {
  private WebviewActivity target;

  private View reloadUrlView;

  @UiThread
  public WebviewActivity_ViewBinding(final WebviewActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // A required lookup throws when the id is missing, naming the quoted field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.ll_reloadUrl, "field 'llReloadUrl' and method 'onViewClicked'");
    target.llReloadUrl = Utils.castView(view, R.id.ll_reloadUrl, "field 'llReloadUrl'", LinearLayout.class);
    // The view is kept so that unbind can remove its click listener.
    reloadUrlView = view;
    // Clicks pass through a debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.llReloadUrl = null;
    target.web = null;

    reloadUrlView.setOnClickListener(null);
    reloadUrlView = null;
  }
}
