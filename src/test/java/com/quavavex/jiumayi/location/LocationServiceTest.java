package com.quavavex.jiumayi.location;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.service.BDLocationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location service turns fixes into events and reports the captain's and the sender's positions. */
public class LocationServiceTest extends AppTestBase {
    /**
     * Filled on the EventBus; registered per test and unregistered afterwards, so events from one
     * test never reach another.
     */
    private final List<LocationResult> events = new ArrayList<>();

    @Subscribe
    public void onLocation(LocationResult event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    /** Asks for a fix as the screens do (through the bound service) and waits for its event. */
    private LocationResult locate() {
        // The count is taken first so an older event is not mistaken for this fix.
        int before = events.size();
        service.get().startLocation();
        waitFor(() -> events.size() > before);
        return events.get(events.size() - 1);
    }

    private static double number(JsonObject record, String name) {
        // NaN for a missing field never equals a number, so waitFor keeps waiting instead of
        // matching.
        return record.has(name) ? record.get(name).getAsDouble() : Double.NaN;
    }

    @Test
    public void fixesBecomeEventsAndPositionsReachGeotableAndServer() {
        setPosition(34.7480, 113.6180, "郑州市", "金水区花园路1号");
        signIn();
        // home loads the employee's profile (role, sender-position flag, geotable), which the service reads
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        LocationResult fix = locate();
        assertTrue(fix.isSuccess());
        assertEquals(34.7480, fix.getLocation().getLatitude(), 1e-9);
        assertEquals("郑州市", fix.getLocation().getCity());
        // onBind gives the binder that holds the service's latest city and location.
        BDLocationService.LocalBinder binder = (BDLocationService.LocalBinder) service.get().onBind(null);
        assertEquals("郑州市", binder.getCity());
        assertEquals(fix.getLocation(), binder.getLocation());
        // the captain's first fix moves his shop's point in the geotable, then the server's record of him
        waitFor(() -> number(server.employee(1), "latitude") == 34.7480 && server.employee(1).has("address"));
        // A delta of 0: the geotable must hold the fix's exact coordinates.
        assertEquals(34.7480, number(server.shop(101), "latitude"), 0);
        assertEquals(113.6180, number(server.shop(101), "longitude"), 0);
        assertEquals("郑州市金水区花园路1号", server.shop(101).get("address").getAsString());
        assertEquals("郑州市金水区花园路1号", server.employee(1).get("address").getAsString());

        // about 33 m on: only the sender position is sent, the geotable keeps the last point
        setPosition(34.7483, 113.6180, "郑州市", "金水区花园路2号");
        locate();
        waitFor(() -> number(server.employee(1), "latitude") == 34.7483);
        // Settling first lets any pending geotable update land before asserting the point did not
        // move.
        settle();
        assertEquals(34.7480, number(server.shop(101), "latitude"), 0);

        // about 330 m on: the captain's point moves again
        setPosition(34.7513, 113.6180, "郑州市", "金水区花园路3号");
        locate();
        waitFor(() -> number(server.shop(101), "latitude") == 34.7513);
        waitFor(() -> "郑州市金水区花园路3号".equals(server.employee(1).get("address").getAsString()));
        // a home screen left behind would go on hearing later tests' events
        home.pause().stop().destroy();
    }

    @Test
    public void failedFixesSignedOutFixesAndPushResume() {
        // no position at all, no network: every third failed fix posts one failure, with a toast
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service.get().startLocation();
        settle();
        // No failure yet after 15 s; the first comes between 15 and 30 s.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(0, events.size());
        assertNull(ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(1, events.size());
        assertFalse(events.get(0).isSuccess());
        // The toast comes with the failure event, not with each failed fix.
        assertEquals("没有网络，无法获取位置信息", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // No second failure by 60 s; it comes between 60 and 75 s.
        assertEquals(1, events.size());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(2, events.size());

        // signed out: the fix is an event, but no position is sent and stopped push stays stopped
        JPushInterface.stopPush(app);
        setPosition(34.7480, 113.6180, "郑州市", "金水区花园路1号");
        assertTrue(locate().isSuccess());
        settle();
        assertFalse(server.employee(1).has("latitude"));
        // Still the shop's starting point: a signed-out fix does not move it.
        assertEquals(34.7500, number(server.shop(101), "latitude"), 0);
        assertTrue(JPushInterface.isPushStopped(app));

        // signed in: a fix resumes the stopped push
        signIn();
        JPushInterface.stopPush(app);
        assertTrue(locate().isSuccess());
        assertFalse(JPushInterface.isPushStopped(app));
    }
}
