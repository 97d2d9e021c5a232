package com.quavavex.jiumayi.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.common.CacheKeys;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    /**
     * Signs in first, so the home screen opens with a session instead of going on to login.
     */
    private HomeActivity home() {
        signIn();
        return launch(HomeActivity.class);
    }

    private String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        settle();
    }

    /** Profile, counts, welcome and date, red dots, push alias, old-message trim; reload; title tabs. */
    @Test
    public void homeShowsProfileAndReloads() {
        signIn();
        // the red dots left on for employee 1, who signs in
        PreferenceUtils.getInstance().putString("1_red_msg", "y");
        PreferenceUtils.getInstance().putString("1_red_workorder", "y");
        EmployeeDataLoader store = EmployeeDataLoader.getInstance(app);
        // 201 messages for employee 1. Home trims the store to 100, newest first, so m200 comes
        // first after the trim.
        for (int i = 0; i < 201; i++) {
            Courier message = new Courier();
            message.setMessage("m" + i);
            store.save(message, "1");
        }
        HomeActivity home = launch(HomeActivity.class);
        assertEquals("张强，加油", text(home, R.id.tv_welcome));
        // Day, week and month counts are joined so that one assertion covers all three.
        assertEquals("1/2/3", text(home, R.id.tv_count_day) + "/" + text(home, R.id.tv_count_week)
                + "/" + text(home, R.id.tv_count_month));
        Calendar now = Calendar.getInstance();
        // Indexed by DAY_OF_WEEK - 1 because Calendar numbers Sunday as 1. Sunday gives index 0,
        // 星期日.
        String[] days = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        assertEquals(new SimpleDateFormat("MM月dd日").format(now.getTime()) + " "
                + days[now.get(Calendar.DAY_OF_WEEK) - 1], text(home, R.id.tv_time));
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_message).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.red_workorder).getVisibility());
        assertEquals("101_1", app.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getString("alias", null));
        // The trim has not finished when launch returns, so this polls until the count reaches
        // 100.
        waitFor(() -> store.queryByAlias("1").size() == 100);
        assertEquals("m200", store.queryByAlias("1").get(0).getMessage());

        server.employee(1).addProperty("employeeName", "张强强");
        click(home, R.id.iv_refresh);
        assertEquals("张强强，加油", text(home, R.id.tv_welcome));

        click(home, R.id.ly_title_workorder);
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.red_workorder).getVisibility());
        // Clearing the dot also stores "n" under the current employee's key, so it is saved and
        // not only hidden.
        assertEquals("n", PreferenceUtils.getInstance().getString(CacheKeys.redWorkOrderKey()));
        click(home, R.id.ly_title_home);
        assertEquals(0, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());

        // another employee on this phone does not get employee 1's red dots
        server.employee(1).addProperty("employeeId", 9);
        click(home, R.id.iv_refresh);
        assertEquals(View.GONE, home.findViewById(R.id.red_message).getVisibility());
        assertEquals("y", PreferenceUtils.getInstance().getString("1_red_msg"));
    }

    /** The captain's receiving switch: continue keeps it, stop (confirmed in the popup) and start. */
    @Test
    public void captainStopsAndStartsReceiving() {
        HomeActivity home = home();
        assertEquals("1", server.employee(1).get("receiveStatus").getAsString());
        click(home, R.id.iv_oper);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirm in this popup means keep receiving, so the status stays 1.
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("1", server.employee(1).get("receiveStatus").getAsString());

        click(home, R.id.iv_oper);
        // Cancel is the stop choice here and sets the status to 0.
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        settle();
        assertEquals("0", server.employee(1).get("receiveStatus").getAsString());

        // While stopped, the same button starts receiving at once with no popup.
        click(home, R.id.iv_oper);
        assertEquals("1", server.employee(1).get("receiveStatus").getAsString());
        assertFalse(popup.isShowing());
    }

    /** The voice broadcast switch: off after the confirm dialog, kept; on at once. */
    @Test
    public void voiceBroadcastSwitch() {
        HomeActivity home = home();
        assertTrue(App.getInstance().isVoiceEnabled());
        click(home, R.id.iv_voice);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("关闭本次语音播报"));
        // Turning voice off needs the dialog, and the choice is also stored as "0".
        dialog.findViewById(R.id.tv_dialog_do_confirm).performClick();
        settle();
        assertFalse(App.getInstance().isVoiceEnabled());
        assertEquals("语音播报已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals("0", PreferenceUtils.getInstance().getString("voice"));
        assertFalse(dialog.isShowing());

        click(home, R.id.iv_voice);
        assertTrue(App.getInstance().isVoiceEnabled());
        assertEquals("语音播报已开启", ShadowToast.getTextOfLatestToast());
        // Turning voice on opens no new dialog, so the latest dialog is still the earlier one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** After a new location fix the relocate action shows its address. */
    @Test
    public void relocateShowsAddress() {
        HomeActivity home = home();
        // Sets what HostGeocoder answers. The address shown joins city and street with no
        // separator.
        setPosition(34.75, 113.62, "郑州市", "金水路1号");
        click(home, R.id.ly_refresh);
        waitFor(() -> "郑州市金水路1号".equals(text(home, R.id.tv_address)));
        assertEquals("定位成功", ShadowToast.getTextOfLatestToast());
    }
}
