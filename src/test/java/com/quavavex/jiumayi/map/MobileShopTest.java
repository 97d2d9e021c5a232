package com.quavavex.jiumayi.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.MobileShopActivity;
import com.quavavex.jiumayi.cloud.CloudSearchManager;
import com.quavavex.jiumayi.utils.OverlayManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vehicle map shows the service areas and nearby shops; a shop's marker opens its panel; call the captain. */
public class MobileShopTest extends AppTestBase {

    /** The overlays on the map (areas, shop markers, selection circle); the map stand-in has no renderer to look at. */
    private static int overlays(BaiduMap map) {
        // The map's overlays are kept in its private "overlays" list, read here by reflection.
        try {
            Field field = BaiduMap.class.getDeclaredField("overlays");
            field.setAccessible(true);
            return ((List<?>) field.get(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void areasShopsPanelAndCall() throws Exception {
        // the captain stands at his shop's vehicle, in 郑州
        setPosition(34.7500, 113.6200, "郑州市", "金水区花园路90号");
        signIn();
        Activity home = launch(HomeActivity.class);
        // Clicking may start other screens first; launchNext skips them until MobileShopActivity.
        home.findViewById(R.id.ly_location).performClick();
        settle();
        Activity next = launchNext();
        while (next != null && !(next instanceof MobileShopActivity)) {
            next = launchNext();
        }
        MobileShopActivity screen = (MobileShopActivity) next;
        BaiduMap map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
        View panel = screen.findViewById(R.id.ly_info);
        assertEquals(View.GONE, panel.getVisibility());
        // three service areas, and markers for the two running shops (三号车 is not running)
        waitFor(() -> overlays(map) == 5 && server.employee(1).has("address"));
        settle();
        // A point with no marker is not a hit.
        assertFalse(map.performMarkerClick(new LatLng(34.7580, 113.6350)));

        assertTrue(map.performMarkerClick(new LatLng(34.7500, 113.6200)));
        waitFor(() -> panel.getVisibility() == View.VISIBLE);
        // The selection circle makes a sixth overlay.
        assertEquals(6, overlays(map));
        assertEquals("一号车", text(screen, R.id.tv_car_name));
        assertEquals("张强", text(screen, R.id.tv_leader_name));
        assertEquals("13800000001", text(screen, R.id.tv_leader_tel));
        assertEquals("郑州市金水区花园路90号", text(screen, R.id.tv_location));
        List<String> senders = texts(screen.findViewById(R.id.lv_sender));
        assertTrue(senders.toString(), senders.contains("李明") && senders.contains("王芳"));

        // Cleared so the next started activity is the dial.
        shadowOf(app).clearNextStartedActivities();
        screen.findViewById(R.id.iv_leader_call).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        screen.findViewById(R.id.iv_close).performClick();
        waitFor(() -> panel.getVisibility() == View.GONE);

        // an area drawn again under its id replaces the one drawn before
        OverlayManager.getInstance().addOverlay(map, new CircleOptions().center(new LatLng(34.751, 113.623)).radius(1500), "map_area_1");
        // The count stays at 6: the area under "map_area_1" was replaced, not added.
        assertEquals(6, overlays(map));

        // a closed screen no longer hears the searches
        ActivityController<MobileShopActivity> closed = Robolectric.buildActivity(MobileShopActivity.class, screen.getIntent()).setup();
        settle();
        closed.pause().stop().destroy();
        Field listeners = CloudSearchManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        // Once destroyed, the screen must not be among CloudSearchManager's listeners.
        assertFalse(((Map<?, ?>) listeners.get(CloudSearchManager.getInstance())).containsValue(closed.get()));
    }
}
