package com.quavavex.jiumayi.workorder;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavavex.jiumayi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DispatchTest extends WorkorderHost {

    @Test
    public void captainDistributesOrderToSenderAndListsReload() {
        openOrders();
        PopupWindow popup = openSenders();
        View content = popup.getContentView();
        List<String> shown = texts(content.findViewById(R.id.pop_distribute_lv));
        // Each sender row shows the name and then the phone, so the texts alternate between the
        // two.
        assertEquals(Arrays.asList("李明", "13800000002", "王芳", "13800000003"), shown);

        // Index 1 is the second sender, whose id is 3 on the server.
        pick(popup, 1);
        assertEquals("sending", server.order("GD1001").get("workOrderStatus").getAsString());
        assertEquals("3", server.order("GD1001").get("senderId").getAsString());
        // One order moved from 待派单 to 配送中, taking one from the first count and adding one to the
        // second.
        assertEquals(Arrays.asList("待派单(10)", "配送中(3)", "已送达(3)", "已取消(1)"), tabs());
        // The list reloaded, so the next order to send is now first.
        assertEquals("GD1002", text(row(rows(0), 0), R.id.tv_id));
        tab(R.id.ly_tab_2);
        assertEquals("GD1001", text(row(rows(1), 0), R.id.tv_id));
        assertEquals("王芳", text(row(rows(1), 0), R.id.tv_sender_name));
    }

    /** The server's refusals reach the captain as its message; the order stays to send. */
    @Test
    public void refusedDistributeShowsServerMessageAndKeepsOrder() {
        openOrders();
        PopupWindow popup = openSenders();
        // confirming with no sender chosen keeps the popup open
        popup.getContentView().findViewById(R.id.pop_distribute_confirm).performClick();
        settle();
        assertTrue(popup.isShowing());
        assertEquals("您还未选择尖兵", ShadowToast.getTextOfLatestToast());

        // The server refuses a sender on rest as not existing.
        server.employee(2).addProperty("rest", true);
        pick(popup, 0);
        assertEquals("尖兵不存在", toast());
        server.employee(2).addProperty("rest", false);

        // The server refuses an order of another shop as not existing.
        server.order("GD1001").addProperty("mobileShopId", 102);
        pick(openSenders(), 0);
        assertEquals("工单不存在", toast());
        // Each refusal is undone before the next, so only one condition fails at a time.
        server.order("GD1001").addProperty("mobileShopId", 101);

        server.order("GD1001").addProperty("workOrderStatus", "cancel");
        pick(openSenders(), 0);
        assertEquals("该工单已不是待派单状态", toast());
        // A refusal changes nothing on the server.
        assertEquals("cancel", server.order("GD1001").get("workOrderStatus").getAsString());
        // nothing reloaded: the list still shows the order as to send
        assertEquals("待派单(11)", tabs().get(0));
        assertEquals("GD1001", text(row(rows(0), 0), R.id.tv_id));
    }

    /** Taps 派单 on the first order to send and returns the sender popup. */
    private PopupWindow openSenders() {
        TextView oper = row(rows(0), 0).findViewById(R.id.oper);
        assertEquals("派单", oper.getText().toString());
        oper.performClick();
        settle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private void pick(PopupWindow popup, int index) {
        ListView list = popup.getContentView().findViewById(R.id.pop_distribute_lv);
        list.getAdapter().getView(index, null, list).performClick();
        popup.getContentView().findViewById(R.id.pop_distribute_confirm).performClick();
        settle();
    }

    /**
     * Server messages come in a custom toast view, so the text is read from tv_toast rather than
     * getTextOfLatestToast.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }
}
