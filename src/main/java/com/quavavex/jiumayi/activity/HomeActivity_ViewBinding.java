/*
 * Binds HomeActivity's viewpager field to the view with id viewpager inside the given root view,
 * and clears that field again on unbind.
 */
package com.quavavex.jiumayi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dioks.kdlibrary.View.NoScrollViewPager;
import com.quavavex.jiumayi.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity activity;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity activity, View source) {
        this.activity = activity;
        // Throws if the layout has no view with this id, so a missing or renamed view fails at
        // bind time.
        activity.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity activity = this.activity;
        // A second unbind throws, because the first one cleared the activity reference.
        if (activity == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;
        activity.viewpager = null;
    }
}
