package com.quavavex.jiumayi.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.MessageActivity;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.fragment.HomeFragment;
import com.quavavex.jiumayi.popup.ArrangePopup;
import com.quavavex.jiumayi.popup.WorkOrderPopup;
import com.quavavex.jiumayi.workorder.WorkorderHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shadow is active for every test here, so each SoundPool the app makes is recorded.
 */
@Config(shadows = MyNoticeReceiverTest.Sounds.class)
public class MyNoticeReceiverTest extends WorkorderHost {

    /** The sound pools the app makes, each with the sound it loads. */
    @Implements(SoundPool.class)
    public static class Sounds extends ShadowSoundPool {
        /**
         * This list is static because the app, not the test, creates the pools. openOrdersThenHome
         * and played() empty it.
         */
        static final List<Sounds> made = new ArrayList<>();
        int resId;

        @Implementation
        @Override
        protected int load(Context context, int resId, int priority) {
            // The resource is kept so played() can complete the load of this very sound and ask
            // whether it played.
            this.resId = resId;
            made.add(this);
            return super.load(context, resId, priority);
        }
    }

    /**
     * This is the extra of a new-order push. Its fields are checked one by one, in the popup and
     * in the stored record.
     */
    private static final String ORDER = "{\"productNumber\":3,\"reserveData\":\"尽快送达\",\"shipName\":\"陈先生\","
            + "\"phone\":\"13900000001\",\"address\":\"西湖区文三路120号\",\"latitude\":30.2775,\"longitude\":120.142}";
    private AudioManager audio;

    @Test
    public void newOrderPushShowsOrderMarksReloadsSoundsStoresAndOpens() {
        openOrdersThenHome();
        // Cancelling one order to send is why the count reads 10 once the push has reloaded the
        // lists.
        server.order("GD1002").addProperty("workOrderStatus", "cancel");
        push("new", ORDER);

        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof WorkOrderPopup);
        assertTrue(popup.isShowing());
        List<String> shown = texts(popup.getContentView());
        assertTrue(shown.toString(), shown.contains("陈先生 13900000001") && shown.contains("西湖区文三路120号")
                && shown.contains("尽快送达") && shown.contains("3"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_workorder).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_message).getVisibility());
        assertEquals("待派单(10)", tabs().get(0));
        // The volume was set to 0 before the push, so a full stream shows the push raised it
        // before playing.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.raw.workorder_new_captain, played());
        // The record is stored under alias "1", the same key stored() counts.
        Courier stored = EmployeeDataLoader.getInstance(app).queryByAlias("1").get(0);
        assertEquals("new", stored.getType());
        assertEquals("西湖区文三路120号", stored.getExtra().getAddress());
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), front.getComponent().getClassName());

        // the popup's detail button leads to the work order tab
        popup.getContentView().findViewById(R.id.iv_workorder_detail).performClick();
        settle();
        // Pager page 1 is the work order tab.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        // tapping the notification (JPush sends it with the push's extras) opens the messages
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        settle();
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each push type's branch: stored, work order dot, message dot, lists reload, app to front; its sound. */
    @Test
    public void eachPushTypeTakesItsBranch() {
        openOrdersThenHome();
        // Each expected string is five flags in order: records added, work order dot, message dot,
        // tab1 text set (lists reloaded), activity started. For example, "11101" for timeout means
        // every step except the reload.
        Object[][] cases = {{"unbind", "11111", R.raw.workorder_unbind}, {"cancel", "11111", R.raw.workorder_cancel},
                {"reject", "11111", R.raw.workorder_reject}, {"timeout", "11101", R.raw.workorder_timeout},
                {"scheduleSuccess", "10101", R.raw.arrange_success}, {"common", "10101", 0}, {"check", "00000", 0},
                {"other", "10001", 0}};
        HomeFragment homeFragment = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager))
                .getAdapter()).getItem(0);
        TextView tab1 = orders().getInnerView().findViewById(R.id.tv_tab1);
        for (Object[] c : cases) {
            String type = (String) c[0];
            // Every marker is reset before each push, so a flag can only come from that push.
            home.setWorkorderRedDot(false);
            homeFragment.setRedMessageVisible(false);
            tab1.setText("");
            shadowOf(app).clearNextStartedActivities();
            int before = stored();
            // Only schedule pushes carry an extra. The other types send none.
            push(type, type.startsWith("schedule") ? "{\"success\":true}" : null);
            String taken = "" + (stored() - before)
                    + (home.findViewById(R.id.red_workorder).getVisibility() == View.VISIBLE ? 1 : 0)
                    + (home.findViewById(R.id.red_message).getVisibility() == View.VISIBLE ? 1 : 0)
                    + (tab1.getText().length() > 0 ? 1 : 0)
                    + (shadowOf(app).getNextStartedActivity() != null ? 1 : 0);
            assertEquals(type, c[1], taken);
            assertEquals(type, c[2], played());
        }
        // The types after scheduleSuccess leave its popup as the latest one.
        List<String> result = texts(shadowOf(app).getLatestPopupWindow().getContentView());
        assertTrue(result.toString(), result.contains("排班审核通过") && result.contains("查看排班"));
        // with the voice broadcast off no sound plays
        App.getInstance().setVoiceEnabled(false);
        push("cancel", null);
        assertEquals(0, played());

        push("scheduleFailure", "{\"success\":false,\"reason\":\"人手不足\"}");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof ArrangePopup);
        result = texts(popup.getContentView());
        assertTrue(result.toString(), result.contains("排班审核未通过") && result.contains("原因：人手不足")
                && result.contains("重新排班"));
    }

    private void openOrdersThenHome() {
        openOrders();
        home.findViewById(R.id.ly_title_home).performClick();
        settle();
        // Voice is on and music volume is 0, so any push that plays must have raised the volume.
        App.getInstance().setVoiceEnabled(true);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        shadowOf(app).clearNextStartedActivities();
        // Pools made during set-up are forgotten, so played() sees only those of the next push.
        Sounds.made.clear();
    }

    /** The sound the last push loaded, once loaded and played (0: none, -1: loaded but not played). */
    private static int played() {
        if (Sounds.made.isEmpty()) {
            return 0;
        }
        Sounds sounds = Sounds.made.get(Sounds.made.size() - 1);
        // Clearing means the next call sees only pools made after this one. A push with no sound
        // then gives 0.
        Sounds.made.clear();
        // The shadow reports a load as done only when told. Without this, the app's load listener
        // would never run.
        sounds.notifyResourceLoaded(sounds.resId, true);
        return sounds.wasResourcePlayed(sounds.resId) ? sounds.resId : -1;
    }

    private int stored() {
        List<Courier> list = EmployeeDataLoader.getInstance(app).queryByAlias("1");
        // A null result from the loader counts as nothing stored.
        return list == null ? 0 : list.size();
    }

    /** A push as the push service brings it: JPush's notification broadcast with the data JSON. */
    private void push(String type, String extra) {
        JsonObject courier = new JsonObject();
        courier.addProperty("title", "工单通知");
        courier.addProperty("message", "推送" + type);
        courier.addProperty("type", type);
        courier.addProperty("time", "2026-12-13 01:00");
        if (extra != null) {
            courier.add("extra", JsonParser.parseString(extra));
        }
        JsonObject payload = new JsonObject();
        // The push data travels as a JSON string in "data", nested inside the extras JSON.
        payload.addProperty("data", courier.toString());
        // The broadcast is JPush's notification-received action, limited to this package.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, payload.toString()));
        settle();
    }
}
