package com.quavavex.jiumayi.receiver;

import android.app.ActivityManager;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.service.BDLocationService;
import com.quavavex.jiumayi.workorder.WorkorderHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = MySystemReceiverTest.BinderServiceList.class)
public class MySystemReceiverTest extends WorkorderHost {

    /** The running services as Android's binder hands them over: an ArrayList (Robolectric's is not). */
    @Implements(ActivityManager.class)
    public static class BinderServiceList extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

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
        shadowOf(app).clearNextStartedActivities();
        unlock();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BDLocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private void unlock() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT).setPackage(app.getPackageName()));
        settle();
    }
}
