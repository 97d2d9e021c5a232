/*
 * Connects ConfirmDialog's six view fields to the views with matching ids under source, and nulls
 * them on unbind. Each lookup throws if its id is missing or the view is not of the stated class,
 * so the confirm layout must contain all six. ConfirmDialog.init calls ButterKnife.bind, which
 * runs this constructor, and then relies on these fields being set.
 */
package com.quavavex.jiumayi.custom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target, View source) {
    this.target = target;

    target.tv_dialog_content = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tv_dialog_content'", TextView.class);
    // The cancel and confirm ids are declared as Button, so those views must be Buttons or a
    // subclass.
    target.tv_dialog_do_cancel = Utils.findRequiredViewAsType(source, R.id.tv_dialog_do_cancel, "field 'tv_dialog_do_cancel'", Button.class);
    target.tv_dialog_do_confirm = Utils.findRequiredViewAsType(source, R.id.tv_dialog_do_confirm, "field 'tv_dialog_do_confirm'", Button.class);
    target.tv_dialog_title = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tv_dialog_title'", TextView.class);
    target.iv_dialog_title = Utils.findRequiredViewAsType(source, R.id.iv_dialog_title, "field 'iv_dialog_title'", ImageView.class);
    target.ly_dialog_title = Utils.findRequiredViewAsType(source, R.id.ly_dialog_title, "field 'ly_dialog_title'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of running twice.
    this.target = null;

    target.tv_dialog_content = null;
    target.tv_dialog_do_cancel = null;
    target.tv_dialog_do_confirm = null;
    target.tv_dialog_title = null;
    target.iv_dialog_title = null;
    target.ly_dialog_title = null;
  }
}
