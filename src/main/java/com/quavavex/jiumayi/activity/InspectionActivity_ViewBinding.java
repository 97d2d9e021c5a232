/*
 * Binds InspectionActivity's eight view fields to their ids inside the given root view and routes
 * button clicks to onViewClicked through a ButterKnife debouncing listener. unbind clears those
 * fields and removes the listener again.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavavex.jiumayi.R;

public class InspectionActivity_ViewBinding implements Unbinder {
    private InspectionActivity activity;
    /**
     * Kept so that unbind can remove the click listener set on it.
     */
    private View buttonView;

    @UiThread
    public InspectionActivity_ViewBinding(final InspectionActivity activity, View source) {
        this.activity = activity;
        // Each lookup throws if the layout has no view with that id, so a renamed view fails at
        // bind time instead of later.
        activity.ivAnim = Utils.findRequiredViewAsType(source, R.id.iv_anim, "field 'ivAnim'", ImageView.class);
        activity.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        activity.ivNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'ivNetwork'", ImageView.class);
        activity.ivGps = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'ivGps'", ImageView.class);
        activity.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
        activity.ivServer = Utils.findRequiredViewAsType(source, R.id.iv_server, "field 'ivServer'", ImageView.class);
        activity.ivNotification = Utils.findRequiredViewAsType(source, R.id.iv_notification, "field 'ivNotification'", ImageView.class);

        // The button is looked up once as a plain View and then cast for the btn field; the
        // description names both the field and the click method for the missing-view error.
        View buttonView = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        activity.btn = Utils.castView(buttonView, R.id.btn, "field 'btn'", Button.class);
        this.buttonView = buttonView;
        // DebouncingOnClickListener drops clicks that arrive too close to an earlier one, which
        // limits repeated calls to onViewClicked from a quick double tap.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        InspectionActivity activity = this.activity;
        // Calling unbind a second time throws, because the first call cleared the activity
        // reference.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
        activity.ivAnim = null;
        activity.tvDesc = null;
        activity.ivNetwork = null;
        activity.ivGps = null;
        activity.ivLocation = null;
        activity.ivServer = null;
        activity.ivNotification = null;
        activity.btn = null;
        // The listener captured the activity, so it is removed before the view reference is
        // dropped.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
