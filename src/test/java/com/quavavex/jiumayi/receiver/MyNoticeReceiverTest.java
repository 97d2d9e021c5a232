package com.quavavex.jiumayi.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyNoticeReceiverTest extends WorkorderHost {
    private static final String ORDER = "{\"productNumber\":3,\"reserveData\":\"尽快送达\",\"shipName\":\"陈先生\","
            + "\"phone\":\"13900000001\",\"address\":\"西湖区文三路120号\",\"latitude\":30.2775,\"longitude\":120.142}";
    private AudioManager audio;

    @Test
    public void newOrderPushShowsOrderMarksReloadsSoundsStoresAndOpens() {
        openOrdersThenHome();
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
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Courier stored = EmployeeDataLoader.getInstance(app).queryByAlias("1").get(0);
        assertEquals("new", stored.getType());
        assertEquals("西湖区文三路120号", stored.getExtra().getAddress());
        Intent front = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), front.getComponent().getClassName());

        // the popup's detail button leads to the work order tab
        popup.getContentView().findViewById(R.id.iv_workorder_detail).performClick();
        settle();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        // tapping the notification (JPush sends it with the push's extras) opens the messages
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        settle();
        assertEquals(MessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each push type's branch: stored, work order dot, message dot, lists reload, sound, app to front. */
    @Test
    public void eachPushTypeTakesItsBranch() {
        openOrdersThenHome();
        String[][] cases = {{"unbind", "111111"}, {"cancel", "111111"}, {"reject", "111111"}, {"timeout", "111011"},
                {"scheduleSuccess", "101011"}, {"common", "101001"}, {"check", "000000"}, {"other", "100001"}};
        HomeFragment homeFragment = (HomeFragment) ((FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.viewpager))
                .getAdapter()).getItem(0);
        TextView tab1 = orders().getInnerView().findViewById(R.id.tv_tab1);
        for (String[] c : cases) {
            home.setWorkorderRedDot(false);
            homeFragment.setRedMessageVisible(false);
            tab1.setText("");
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            shadowOf(app).clearNextStartedActivities();
            int before = stored();
            push(c[0], c[0].startsWith("schedule") ? "{\"success\":true}" : null);
            String taken = "" + (stored() - before)
                    + (home.findViewById(R.id.red_workorder).getVisibility() == View.VISIBLE ? 1 : 0)
                    + (home.findViewById(R.id.red_message).getVisibility() == View.VISIBLE ? 1 : 0)
                    + (tab1.getText().length() > 0 ? 1 : 0)
                    + (audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0 ? 1 : 0)
                    + (shadowOf(app).getNextStartedActivity() != null ? 1 : 0);
            assertEquals(c[0], c[1], taken);
        }
        List<String> result = texts(shadowOf(app).getLatestPopupWindow().getContentView());
        assertTrue(result.toString(), result.contains("排班审核通过") && result.contains("查看排班"));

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
        App.getInstance().setVoiceEnabled(true);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        shadowOf(app).clearNextStartedActivities();
    }

    private int stored() {
        List<Courier> list = EmployeeDataLoader.getInstance(app).queryByAlias("1");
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
        payload.addProperty("data", courier.toString());
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        app.sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, payload.toString()));
        settle();
    }
}
