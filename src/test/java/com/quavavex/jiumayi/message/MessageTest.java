package com.quavavex.jiumayi.message;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.MessageActivity;
import com.quavavex.jiumayi.db.EmployeeDataLoader;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A push is stored and listed; swiping its row and tapping 删除 removes it; no message shows 暂无消息. */
public class MessageTest extends AppTestBase {

    @Test
    public void storedPushListsThenSwipeDeletesToEmptyState() throws Exception {
        signIn();
        launch(HomeActivity.class).findViewById(R.id.ly_message).performClick();
        settle();
        MessageActivity activity = (MessageActivity) launchNext();
        ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView();
        assertTrue(texts(screen).contains("暂无消息"));

        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        // The extra's "data" field is itself a JSON string holding title, message, type and time,
        // hence the double escaping.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"{\\\"title\\\":\\\"系统通知\\\",\\\"message\\\":"
                + "\\\"明天早班8点到岗\\\",\\\"type\\\":\\\"common\\\",\\\"time\\\":\\\"2026-12-12 09:30\\\"}\"}");
        app.sendBroadcast(push);
        settle();
        ListView lv = activity.findViewById(R.id.lv);
        List<String> shown = texts(screen);
        assertFalse(shown.contains("暂无消息"));
        assertTrue(shown.contains("系统通知") && shown.contains("明天早班8点到岗") && shown.contains("2026-12-12 09:30"));
        assertEquals(1, lv.getCount());
        // The push is stored under alias "1", the signed-in employee's messages.
        assertEquals(1, EmployeeDataLoader.getInstance(app).queryByAlias("1").size());

        // swipe the row left to open its menu, then tap 删除
        ViewGroup row = (ViewGroup) lv.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Starts 20 px inside the right edge and moves 100 px left every 10 ms, 500 px in all,
        // ending at 60 ms.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lv.getWidth() - 20, y, 0));
        for (int i = 1; i <= 5; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, lv.getWidth() - 20 - i * 100, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, lv.getWidth() - 520, y, 0));
        // A positive scrollX means the row slid left and shows its menu.
        assertTrue(row.getScrollX() > 0);
        // The row's second child is the menu; its first item is 删除.
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals("删除", texts(menu).get(0));
        menu.getChildAt(0).performClick();
        settle();
        assertTrue(texts(screen).contains("暂无消息"));
        // Once the last message is deleted, the query gives null rather than an empty list.
        assertEquals(null, EmployeeDataLoader.getInstance(app).queryByAlias("1"));
    }
}
