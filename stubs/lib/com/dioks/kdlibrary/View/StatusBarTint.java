// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// colours the area behind a translucent status bar with a view at the top of the window.
package com.dioks.kdlibrary.View;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dioks.kdlibrary.utils.StatusBarUtils;

public class StatusBarTint {
    private static final String TAG = "kdlibrary_status_bar_tint";

    private final View tintView;

    public StatusBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View existing = decor.findViewWithTag(TAG);
        if (existing != null) {
            tintView = existing;
        } else {
            tintView = new View(activity);
            tintView.setTag(TAG);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity));
            params.gravity = Gravity.TOP;
            tintView.setLayoutParams(params);
            tintView.setVisibility(View.GONE);
            decor.addView(tintView);
        }
    }

    public void setEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
