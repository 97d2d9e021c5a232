/*
 * Binds the views and click handlers that ArrangeActivity declares with @BindView and @OnClick.
 * The constructor looks each view up by id in the given root, assigns it to the activity's field
 * and routes both buttons to onViewClicked. unbind undoes all of this and may run only once.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.custom.ListViewForScrollView;

public class ArrangeActivity_ViewBinding implements Unbinder {
    private ArrangeActivity target;
    private View cancelButton;
    private View confirmButton;

    @UiThread
    public ArrangeActivity_ViewBinding(ArrangeActivity target, View view) {
        this.target = target;
        // Each findRequired call fails with the given field description when the id is absent, so
        // a layout missing a view breaks at bind time rather than later.
        target.tvRest = Utils.findRequiredViewAsType(view, R.id.tv_rest, "field 'tvRest'", TextView.class);
        target.lyOper = Utils.findRequiredView(view, R.id.ly_oper, "field 'lyOper'");
        target.lv = Utils.findRequiredViewAsType(view, R.id.lv, "field 'lv'", ListViewForScrollView.class);
        target.sc = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'sc'", ScrollView.class);
        target.etRemark = Utils.findRequiredViewAsType(view, R.id.et_remark, "field 'etRemark'", EditText.class);
        View view2 = Utils.findRequiredView(view, R.id.btn_cancel, "method 'onViewClicked'");
        // The button views are kept so that unbind can detach their listeners.
        this.cancelButton = view2;
        // DebouncingOnClickListener drops taps that arrive in quick succession before calling
        // doClick, so a double tap reaches onViewClicked once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.btn_confirm, "method 'onViewClicked'");
        this.confirmButton = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArrangeActivity target = this.target;
        // target is set to null below, so a second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvRest = null;
        target.lyOper = null;
        target.lv = null;
        target.sc = null;
        target.etRemark = null;
        this.cancelButton.setOnClickListener(null);
        this.cancelButton = null;
        this.confirmButton.setOnClickListener(null);
        this.confirmButton = null;
    }
}
