// Stand-in for the kdlibrary utility library (com.dioks.kdlibrary, not served by any registry):
// a countdown on android.os.CountDownTimer that reports the time left as days, hours and minutes.
package com.dioks.kdlibrary.util;

import android.os.CountDownTimer;

import java.util.Locale;

public class CountdownTimer {

    public interface OnCountdownListener {
        void onTick(String days, String hours, String minutes);

        void onFinish();
    }

    private final CountDownTimer timer;

    public CountdownTimer(long totalMillis, long intervalMillis, final OnCountdownListener listener) {
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                long days = millisUntilFinished / 86400000L;
                long hours = millisUntilFinished % 86400000L / 3600000L;
                long minutes = millisUntilFinished % 3600000L / 60000L;
                listener.onTick(String.valueOf(days), String.format(Locale.CHINA, "%02d", hours),
                        String.format(Locale.CHINA, "%02d", minutes));
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
