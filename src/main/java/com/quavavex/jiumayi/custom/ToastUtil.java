/*
 * Shows a text toast near the top of the screen through one shared Toast instance, updating its
 * text on each call. Each call drops the pending hide task and schedules a new one 3000 ms later,
 * so repeated messages restart the timer.
 */
package com.quavavex.jiumayi.custom;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dioks.kdlibrary.util.TextStyleUtil;
import com.quavavex.jiumayi.R;

/**
 * 复用同一个实例的自定义toast
 */
public class ToastUtil {
    private static Toast toast;
    /**
     * Bound to the looper of the thread that first loads this class, so hideTask runs on that
     * thread.
     */
    private static Handler handler = new Handler();
    private static Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    private static void showInternal(Context context, CharSequence msg, int yOffset) {
        handler.removeCallbacks(hideTask);
        if (toast == null) {
            // The static toast keeps the application, not the screen that first showed it.
            context = context.getApplicationContext();
            toast = new Toast(context);
            View v = View.inflate(context, R.layout.layout_toast, null);
            TextView tv = (TextView) v.findViewById(R.id.tv_toast);
            TextStyleUtil.apply(tv, TextStyleUtil.STYLE);
            tv.setText(msg);
            toast.setView(v);
            // Gravity and yOffset are applied only when the toast is built, so later calls keep
            // the first offset.
            toast.setGravity(Gravity.TOP, 0, yOffset);
        } else {
            TextView tv = (TextView) toast.getView().findViewById(R.id.tv_toast);
            tv.setText(msg);
        }
        handler.postDelayed(hideTask, 3000);
        toast.show();
    }

    public static void show(Context context, CharSequence msg, final int yOffset) {
        // A null context is ignored and nothing is shown.
        if (context != null) {
            showInternal(context, msg, yOffset);
        }
    }
}
