/*
 * Shows a two-button popup about a schedule review and reports the tap to an IndexListener as an
 * index: 0 for btn_confirm, 1 for btn_cancel. showResult rewrites the icon, title, description and
 * confirm button for a passed or failed review, and calling it again switches the views to the
 * other state. The overridden hooks return a 500 ms fade-in from a(), a 500 ms fade-out from b()
 * (null on API 16), and from c, d and e the results of l(), b(R.layout.pop_arrange) and
 * c(R.id.pop_arrange).
 */
package com.quavavex.jiumayi.popup;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.cloud.IndexListener;

public class ArrangePopup extends razerdp.a.b {

    private ImageView arrangeIcon;
    private TextView titleView;
    private TextView descView;
    private Button confirmButton;

    public ArrangePopup(Context context,final IndexListener listener) {
        super(context);
        arrangeIcon = (ImageView) c(R.id.iv_arrange);
        titleView = (TextView) c(R.id.tv_title);
        descView = (TextView) c(R.id.tv_desc);
        confirmButton = (Button) c(R.id.btn_confirm);
        // In both handlers n() runs before the listener is told, and a null listener is allowed,
        // in which case the tap only calls n().
        c(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
                if (listener != null) {
                    listener.onIndexChanged(0);
                }
            }
        });

        c(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                n();
                if (listener != null) {
                    listener.onIndexChanged(1);
                }
            }
        });
    }

    public void showResult(boolean passed, String reason) {
        // Passed: gold button reading "view schedule", and the description is INVISIBLE, so it
        // still keeps its space. Failed: red button reading "reschedule", and the description
        // shows "Reason: " plus reason, which prints "null" when reason is null.
        if (passed) {
            arrangeIcon.setImageResource(R.mipmap.icon_arrange_finish);
            titleView.setText("排班审核通过");
            descView.setVisibility(View.INVISIBLE);
            confirmButton.setBackgroundResource(R.drawable.bg_gold);
            confirmButton.setText("查看排班");
        } else {
            arrangeIcon.setImageResource(R.mipmap.icon_arrange_fail);
            titleView.setText("排班审核未通过");
            descView.setVisibility(View.VISIBLE);
            descView.setText("原因：" + reason);
            confirmButton.setBackgroundResource(R.drawable.bg_red);
            confirmButton.setText("重新排班");
        }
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
        // Only API 16 exactly gets no exit animation; every other level fades from 1 to 0 over 500
        // ms.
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
        return b(R.layout.pop_arrange);
    }

    @Override
    public View e() {
        return c(R.id.pop_arrange);
    }
}
