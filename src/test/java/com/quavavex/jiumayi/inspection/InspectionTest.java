package com.quavavex.jiumayi.inspection;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.InspectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The inspection checks network, GPS, location, server and the push round trip; stop; failure paths. */
public class InspectionTest extends AppTestBase {
    /**
     * Order of the checks, and of the marks in marks(): network, GPS, location, server,
     * notification.
     */
    private static final int[] ICONS = {R.id.iv_network, R.id.iv_gps, R.id.iv_location, R.id.iv_server, R.id.iv_notification};

    /**
     * One mark per check: + reached, - not reached. (Whether a reached check shows the tick or the cross is
     * not read: Glide's gif for the running check can land after the result icon and replace it.)
     */
    private static String marks(InspectionActivity screen) {
        StringBuilder out = new StringBuilder();
        for (int id : ICONS) {
            out.append(screen.findViewById(id).getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return out.toString();
    }

    private static String desc(InspectionActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_desc)).getText().toString();
    }

    private static String button(InspectionActivity screen) {
        return ((TextView) screen.findViewById(R.id.btn)).getText().toString();
    }

    @Test
    public void stopThenAllChecksPassThroughThePushRoundTrip() {
        setPosition(30.2780, 120.1450, "杭州市", "西湖区文三路90号");
        signIn();
        InspectionActivity screen = launch(InspectionActivity.class);
        assertEquals("停止检测", button(screen));
        // The run starts with the screen, so stopping at once fails it with only the network check
        // reached.
        screen.findViewById(R.id.btn).performClick();
        waitFor(() -> "检测失败".equals(desc(screen)));
        assertEquals("+----", marks(screen));
        assertEquals("开始检测", button(screen));

        screen.findViewById(R.id.btn).performClick();
        assertEquals("停止检测", button(screen));
        waitFor(() -> "已完成".equals(desc(screen)));
        assertEquals("+++++", marks(screen));
        assertEquals("开始检测", button(screen));

        // run again: this time no push comes back, and the countdown's end fails the check
        server.setPushHook(null);
        // As in inspect(): no earlier fix may answer this run's location check.
        service.get().stopLocation();
        screen.findViewById(R.id.btn).performClick();
        // Only once the push check shows is the clock advanced, in 3 s steps, so its countdown can
        // run out.
        waitFor(() -> {
            if (screen.findViewById(R.id.iv_notification).getVisibility() == View.VISIBLE) {
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            }
            return "开始检测".equals(button(screen));
        });
        // All five checks are reached, yet the run fails at the last one.
        assertEquals("检测失败 +++++", desc(screen) + " " + marks(screen));
    }

    /**
     * Runs one inspection to its end; once the location check is under way, advances the clock so scans and
     * the push countdown can run out. (Not before: a fix arriving during the network or GPS check is taken
     * as the location check's answer, since the screen asks for it from the start.)
     */
    private String inspect() {
        // no fix is due from an earlier run's scans: the check's own request gives the first one
        service.get().stopLocation();
        // setup() starts the inspection, so each call is a fresh run from the first check.
        ActivityController<InspectionActivity> controller = Robolectric.buildActivity(InspectionActivity.class).setup();
        InspectionActivity screen = controller.get();
        waitFor(() -> {
            if (screen.findViewById(R.id.iv_location).getVisibility() == View.VISIBLE) {
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            }
            return "开始检测".equals(button(screen));
        });
        String result = desc(screen) + " " + marks(screen);
        // Each run's screen is torn down before the next run begins.
        controller.pause().stop().destroy();
        return result;
    }

    @Test
    public void eachFailingCheckEndsTheInspection() {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Kept so the network can be put back for the later runs.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // No network: the run stops at the first check.
        assertEquals("检测失败 +----", inspect());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // GPS off: the run stops at the second check.
        assertEquals("检测失败 ++---", inspect());

        // GPS on but no position at all: the third failed fix in a row fails the check
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals("检测失败 +++--", inspect());

        // the server answers, but refuses (the role changed)
        setPosition(30.2780, 120.1450, "杭州市", "西湖区文三路90号");
        server.setRole(1, "sender");
        assertEquals("检测失败 ++++-", inspect());

        // the server agrees, but the push never comes back within the countdown
        server.setRole(1, "captain");
        server.setPushHook(null);
        assertEquals("检测失败 +++++", inspect());
    }
}
