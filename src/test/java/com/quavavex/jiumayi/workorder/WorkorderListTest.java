package com.quavavex.jiumayi.workorder;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.PlanActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkorderListTest extends WorkorderHost {

    @Test
    public void listsShowCountsPageRefreshExpandGoodsAndCall() throws Exception {
        openOrders();
        // Each label carries its list's order count. The send list below holds 11 items: 10 orders
        // from page 1 plus the footer.
        assertEquals(Arrays.asList("待派单(11)", "配送中(2)", "已送达(3)", "已取消(1)"), tabs());
        RecyclerView rv = rows(0);
        assertEquals(11, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        assertEquals("GD1001", text(first, R.id.tv_id));
        assertEquals("陈先生", text(first, R.id.tv_shipName));

        // The toggle opens the goods panel and swaps its label to "收起".
        first.findViewById(R.id.ly_show).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ly_goods).getVisibility());
        assertEquals("收起", text(first, R.id.tv_show));
        ListView goods = first.findViewById(R.id.lv_goods);
        assertEquals(2, goods.getAdapter().getCount());
        // getView with a null convertView builds the first goods row fresh.
        assertEquals(Arrays.asList("矿泉水550ml", "x2"), texts(goods.getAdapter().getView(0, null, goods)));

        first.findViewById(R.id.tv_phone).performClick();
        // ACTION_DIAL only opens the dialer, so no call permission is involved.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // scrolling to the footer loads the second page
        assertEquals("GD1011", text(row(rv, 10), R.id.tv_id));
        // 11 orders plus the footer, with GD1011 alone on page 2.
        assertEquals(12, rv.getAdapter().getItemCount());

        // pull to refresh shows what the server now holds, from page 1 again
        server.order("GD1002").addProperty("workOrderStatus", "cancel");
        server.order("GD1004").remove("orderShip");
        // GD1002 moves to the cancel count (11 to 10, 1 to 2), so page 1 shifts up by one.
        pull(rv);
        assertEquals(Arrays.asList("待派单(10)", "配送中(2)", "已送达(3)", "已取消(2)"), tabs());
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals("GD1003", text(row(rv, 1), R.id.tv_id));
        // an order without ship data is passed over, the rows after it still show
        row(rv, 2);
        assertEquals("GD1005", text(row(rv, 3), R.id.tv_id));

        // Tab ids count from 1 and list indices from 0, so ly_tab_3 shows list 2.
        tab(R.id.ly_tab_3);
        assertEquals(View.VISIBLE, orders().getInnerView().findViewById(R.id.line_tab3).getVisibility());
        // 3 sent orders plus the footer.
        assertEquals(4, rows(2).getAdapter().getItemCount());
        View sent = row(rows(2), 0);
        assertEquals("GD1014", text(sent, R.id.tv_id));
        assertEquals("张强", text(sent, R.id.tv_sender_name));
    }

    @Test
    public void routeIconOpensPlanWithAddressAndMarkedMap() {
        openOrders();
        row(rows(0), 0).findViewById(R.id.iv_plan).performClick();
        Activity plan = launchNext();
        assertTrue(plan instanceof PlanActivity);
        List<String> shown = texts(plan.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(plan.getString(R.string.plan_title)));
        assertTrue(shown.toString(), shown.contains("西湖区文三路120号"));

        BaiduMap map = ((MapView) plan.findViewById(R.id.plan_map)).getMap();
        LatLng target = new LatLng(30.2775, 120.1420);
        map.setOnMarkerClickListener(marker -> true);
        assertTrue(map.performMarkerClick(target));
        // A one-element array, because the anonymous listener cannot assign a captured local.
        final MapStatus[] status = new MapStatus[1];
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            public void onMapStatusChangeStart(MapStatus s) {
                status[0] = s;
            }

            public void onMapStatusChangeStart(MapStatus s, int reason) {
            }

            public void onMapStatusChange(MapStatus s) {
            }

            public void onMapStatusChangeFinish(MapStatus s) {
            }
        });
        // Assumes onMapStatusChangeStart runs inside setMapStatus; otherwise status[0] is still
        // null. zoomTo keeps the centre, so the target is the plan's point.
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(16f));
        assertEquals(30.2775, status[0].target.latitude, 1e-9);
        assertEquals(120.1420, status[0].target.longitude, 1e-9);
    }

    /** loadStatus y/n, the page the next request asks for, and the footer's two states. */
    @Test
    public void pagingFollowsLoadStatusAndFooterShowsState() throws Exception {
        openOrders();
        RecyclerView rv = rows(0);
        // page 1 of the 11 to send: "y", the footer shows loading
        View foot = footer(rv);
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_loadFooter_loading).getVisibility());
        assertEquals(View.GONE, foot.findViewById(R.id.ll_loadFooter_noMore).getVisibility());
        // page 2 failing keeps page 1 on screen, and the next scroll asks for page 2 again
        boolean[] offline = {true};
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            if (offline[0]) throw new IOException("offline");
            return chain.proceed(chain.request());
        }).build());
        row(rv, 10);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(0).getInnerView().getVisibility());
        offline[0] = false;
        // Moves away from the footer so that the next row(rv, 10) reaches it again.
        rv.scrollBy(0, -200);
        // reaching the footer asks for page 2 (the 11th order, no repeat of page 1); "n" ends paging
        row(rv, 10);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("GD1011", text(row(rv, 10), R.id.tv_id));
        foot = footer(rv);
        assertEquals(View.GONE, foot.findViewById(R.id.ll_loadFooter_loading).getVisibility());
        assertEquals(View.VISIBLE, foot.findViewById(R.id.ll_loadFooter_noMore).getVisibility());
        // after "n" the footer asks for nothing more
        rv.scrollBy(0, -200);
        // Position 11 is the footer itself.
        row(rv, 11);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(0).getInnerView().getVisibility());
        // an empty later page keeps the loaded orders and ends paging
        row(rv, 0);
        // Reloads page 1. Moving GD1011 to another shop afterwards leaves page 2 empty: 10 orders
        // plus the footer make 11.
        pull(rv);
        server.order("GD1011").addProperty("mobileShopId", 102);
        row(rv, 10);
        assertEquals(11, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(0).getInnerView().getVisibility());
        assertEquals(View.VISIBLE, footer(rv).findViewById(R.id.ll_loadFooter_noMore).getVisibility());

        // a short list: no paging below 11 items, and no "no more" note under 10 orders
        tab(R.id.ly_tab_3);
        RecyclerView sent = rows(2);
        assertEquals(4, sent.getAdapter().getItemCount());
        row(sent, 3);
        // 3 orders plus the footer, unchanged after reaching the end.
        assertEquals(4, sent.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(2).getInnerView().getVisibility());
        foot = footer(sent);
        assertEquals(View.GONE, foot.findViewById(R.id.ll_loadFooter_loading).getVisibility());
        assertEquals(View.GONE, foot.findViewById(R.id.ll_loadFooter_noMore).getVisibility());

        // a list the server finds empty shows the empty state instead of rows
        server.order("GD1017").addProperty("workOrderStatus", "sent");
        tab(R.id.ly_tab_4);
        assertEquals(0, rows(3).getAdapter().getItemCount());
        assertEquals(View.GONE, list(3).getInnerView().getVisibility());
        assertTrue(tabs().toString(), tabs().contains("已取消(0)"));
    }

    /** The footer as the adapter binds it now at the list's last position. */
    private static View footer(RecyclerView rv) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        int last = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(last));
        adapter.bindViewHolder(holder, last);
        return holder.itemView;
    }

    /**
     * Calls the private refresh listener through reflection, since setRefreshing(true) does not
     * notify it. The reflection breaks if the support library renames mListener, and the cast
     * assumes the list's direct parent is the SwipeRefreshLayout.
     */
    private void pull(RecyclerView rv) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
    }
}
