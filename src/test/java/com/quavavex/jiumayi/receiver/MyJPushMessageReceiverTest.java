package com.quavavex.jiumayi.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.workorder.WorkorderHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Each test here signs in, opens home, and then feeds the receiver alias results by hand.
 */
public class MyJPushMessageReceiverTest extends WorkorderHost {

    @Test
    public void aliasResultsAreRetriedOrCorrected() {
        signIn();
        launch(HomeActivity.class);
        SharedPreferences jpush = app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        // The alias is checked before any result is sent, so the steps below start from a known
        // value.
        assertEquals("101_1", jpush.getString("alias", null));

        // a set that failed with 6002 or 6014 is sent again 5 s later, other errors are not
        jpush.edit().remove("alias").commit();
        result(1, "101_1", 6002);
        // Four seconds is just short of the 5 s retry delay, so the alias must still be absent
        // here. The next second crosses the delay.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(jpush.getString("alias", null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("101_1", jpush.getString("alias", null));
        jpush.edit().remove("alias").commit();
        // 6001 is not a retried code. Even 6 s, past the retry delay, brings no new set.
        result(1, "101_1", 6001);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(jpush.getString("alias", null));

        // the device's alias read back as another one is set to the signed-in shop and employee
        jpush.edit().putString("alias", "102_4").commit();
        result(0, "102_4", 0);
        assertEquals("101_1", jpush.getString("alias", null));
    }

    /**
     * Sends an alias result to this receiver by explicit class, as JPush would, and then settles.
     */
    private void result(int sequence, String alias, int error) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setClassName(app.getPackageName(), MyJPushMessageReceiver.class.getName())
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, error);
        app.sendBroadcast(intent);
        settle();
    }
}
