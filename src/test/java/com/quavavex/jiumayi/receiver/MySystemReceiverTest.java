package com.quavavex.jiumayi.receiver;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.service.BDLocationService;
import com.quavavex.jiumayi.workorder.WorkorderHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MySystemReceiverTest extends WorkorderHost {

    @Test
    public void systemBroadcastResumesPushAppAndLocationOnlyWithSession() {
        // no session: nothing is resumed
        JPushInterface.stopPush(app);
        unlock();
        assertTrue(JPushInterface.isPushStopped(app));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedService());

        signIn();
        JPushInterface.stopPush(app);
        // Activities started earlier are dropped, so the one checked next can only come from the
        // unlock.
        shadowOf(app).clearNextStartedActivities();
        unlock();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BDLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void unlock() {
        // ACTION_USER_PRESENT, sent on unlock, is the system broadcast the receiver reacts to
        // here.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        settle();
    }
}
