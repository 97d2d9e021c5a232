package com.quavavex.jiumayi.workorder;

import android.view.View;
import android.widget.TextView;

import com.quavavex.jiumayi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class DeliveryTest extends WorkorderHost {

    @Test
    public void captainStartsAndConfirmsOwnDelivery() {
        openOrders();
        tab(R.id.ly_tab_2);
        // Tab 2 is list index 1, which holds three orders in delivery.
        assertEquals(3, rows(1).getAdapter().getItemCount());
        // the order another sender carries has no action for this captain
        assertEquals(View.GONE, row(rows(1), 1).findViewById(R.id.oper).getVisibility());
        TextView oper = row(rows(1), 0).findViewById(R.id.oper);
        assertEquals("GD1012", text(row(rows(1), 0), R.id.tv_id));
        assertEquals("开始配送", oper.getText().toString());

        oper.performClick();
        settle();
        // Starting delivery sets deliveryStatus to y on the server, and the same row's button
        // becomes the next step.
        assertEquals("y", server.order("GD1012").getAsJsonObject("orderShip").get("deliveryStatus").getAsString());
        oper = row(rows(1), 0).findViewById(R.id.oper);
        assertEquals("确认送达", oper.getText().toString());

        oper.performClick();
        settle();
        // Confirming delivery asks first. Only the dialog's confirm sends it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_do_confirm).performClick();
        settle();
        assertEquals("sent", server.order("GD1012").get("workOrderStatus").getAsString());
        // As the order moves, 配送中 drops by one and 已送达 grows by one. The list then reloads without
        // it.
        assertEquals(Arrays.asList("待派单(11)", "配送中(1)", "已送达(4)", "已取消(1)"), tabs());
        assertEquals(2, rows(1).getAdapter().getItemCount());
        assertEquals("GD1013", text(row(rows(1), 0), R.id.tv_id));
    }
}
