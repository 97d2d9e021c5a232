/*
 * Shows a confirm/cancel popup from the pop_oper layout and reports the tap to an IndexListener as
 * an index: 0 for btn_confirm, 1 for btn_cancel. It fades in over 500 ms and fades out over 500
 * ms, except on API 16, where b() returns null.
 */
package com.quavavex.jiumayi.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.cloud.IndexListener;

public class OperPopup extends razerdp.a.b {

    private IndexListener callback;

    public OperPopup(Context context, final IndexListener listener) {
        super(context);

        this.callback = listener;

        c(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
                // A null listener is allowed; the tap then only calls n().
                if (listener != null) {
                    listener.onIndexChanged(0);
                }
            }
        });

        c(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
                // Same order as the confirm handler: n() first, then index 1 to the listener.
                if (listener != null) {
                    listener.onIndexChanged(1);
                }
            }
        });
    }

    @Override
    protected Animation a() {
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation b() {
        AlphaAnimation animation;
        // Only API 16 exactly gets no exit animation.
        if (Build.VERSION.SDK_INT==Build.VERSION_CODES.JELLY_BEAN){
            animation = null;
        } else {
            animation = new AlphaAnimation(1,0);
            animation.setDuration(500);
        }
        return animation;
    }

    @Override
    public View c() {
        return l();
    }

    @Override
    public View d() {
        return b(R.layout.pop_oper);
    }

    @Override
    public View e() {
        return c(R.id.pop_oper);
    }
}
