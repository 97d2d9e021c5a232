/*
 * Shows the current employee's messages in a swipe-menu list. initViews registers for EventBus,
 * gives every row a one-item delete menu, attaches an empty adapter and loads the data.
 * refreshMessages reuses one list and queries EmployeeDataLoader by the employee id as a string.
 * It then shows the list or an empty view. A swipe delete removes the row's record by id and
 * reloads, and a MessageRefreshEvent reloads the same way.
 */
package com.quavavex.jiumayi.activity;

import android.graphics.Color;

import butterknife.BindView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dioks.kdlibrary.utils.DensityUtils;
import com.dioks.kdlibrary.utils.SizeUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.MessageAdapter;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.EmptyView;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.event.MessageRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 消息中心
 *
 */
public class MessageActivity extends BaseActivity {

    @BindView(R.id.lv)
    SwipeMenuListView lv;
    /**
     * Receives the data in refreshMessages, after being created with none.
     */
    private MessageAdapter adapter;
    private SwipeMenuCreator menuCreator;
    /**
     * One list instance is created once and then cleared and refilled. Menu positions index into
     * it, so it must match the adapter's rows.
     */
    private List<Courier> messageList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        setTitle("消息");
        setTitleLineVisible(true);
        // Needed for onMessageRefresh to receive MessageRefreshEvent.
        registerEventBus();
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Builds an item titled 删除 for each row's swipe menu.
                SwipeMenuItem item = new SwipeMenuItem(getApplicationContext());
                item.c(R.color.colorPrimary_red);
                item.d(SizeUtils.scale(130));
                item.setTitle("删除");
                // The scaled size is converted from pixels to sp before being passed on.
                item.a((int) DensityUtils.px2sp(getActivity(), SizeUtils.scale(30)));
                item.b(Color.WHITE);
                menu.a(item);
            }
        };
        lv.setMenuCreator(menuCreator);
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // 删除消息
                EmployeeDataLoader.getInstance(getActivity()).deleteById(messageList.get(position).getId());
                // 刷新界面
                refreshMessages();
                return false;
            }
        });
        // Created without data; the refreshMessages call below fills it.
        adapter = new MessageAdapter(getActivity(), null);
        lv.setAdapter(adapter);
        refreshMessages();
    }

    /**
     * 加载当前员工的消息列表
     */
    private void refreshMessages() {
        // Clearing instead of replacing keeps the list object the adapter already holds.
        if (messageList == null) {
            messageList = new ArrayList<>();
        } else {
            messageList.clear();
        }
        List<Courier> courierList = EmployeeDataLoader.getInstance(getActivity())
                .queryByAlias("" + App.getInstance().getEmployee().getEmployeeId());
        // A null or empty result shows the no-message empty view. Otherwise the content is shown
        // and the adapter is given the refilled list.
        if (courierList != null && !courierList.isEmpty()) {
            showContent();
            messageList.addAll(courierList);
            adapter.setMessages(messageList);
        } else {
            showOperation(EmptyView.EmptyType.noMessage);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * Routes the back key through goBack instead of the default handling.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Reloads the list whenever a MessageRefreshEvent is posted.
     */
    @Subscribe
    public void onMessageRefresh(MessageRefreshEvent event) {
        refreshMessages();
    }
}
