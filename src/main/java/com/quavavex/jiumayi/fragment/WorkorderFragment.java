/*
 * Work-order screen with four tabs, each a WorkorderListFragment for one status (tosend, sending,
 * sent, cancel) shown in a paging view. initViews builds the list fragments and registers for
 * events, loadData attaches the adapter, and selectDefaultTab opens the tab that matches the
 * user's role. Tab taps only change the page; the page-change callback is what highlights the
 * matching tab. Refreshes arrive either as an event naming list indexes or through lazyLoad, which
 * defers a full refresh until the fragment next becomes visible.
 */
package com.quavavex.jiumayi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dioks.kdlibrary.View.NoScrollViewPager;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.MyPagerAdapter;
import com.quavavex.jiumayi.base.BaseFragment;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.bean.WorkOrderSummary;
import com.quavavex.jiumayi.model.IntArrayHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 工单列表
 */
public class WorkorderFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.line_tab1)
    View lineTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.line_tab2)
    View lineTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.line_tab3)
    View lineTab3;
    @BindView(R.id.tv_tab4)
    TextView tvTab4;
    @BindView(R.id.line_tab4)
    View lineTab4;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    /**
     * The list order fixes each status's page index (0 tosend, 1 sending, 2 sent, 3 cancel); tab
     * clicks, highlightTab and refreshLists all rely on it.
     */
    private List<Fragment> fragments;
    private WorkorderListFragment tosendFragment, sendingFragment, sentFragment, cancelFragment;

    /**
     * Set by lazyLoad and cleared in setUserVisibleHint once the deferred refresh has run.
     */
    private boolean needRefresh;
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workorder;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        // Registered here so onRefresh can receive IntArrayHolder events.
        registerEventBus();

        fragments = new ArrayList<>();
        tosendFragment = WorkorderListFragment.newInstance("tosend");
        sendingFragment = WorkorderListFragment.newInstance("sending");
        sentFragment = WorkorderListFragment.newInstance("sent");
        cancelFragment = WorkorderListFragment.newInstance("cancel");

        fragments.add(tosendFragment);
        fragments.add(sendingFragment);
        fragments.add(sentFragment);
        fragments.add(cancelFragment);

        // The listener is added before loadData sets the adapter, so page changes made there
        // already update the tab highlight.
        viewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void loadData() {
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments));
        viewpager.setNoScroll(NoScrollViewPager.DEFAULT_NO_SCROLL);
        // A limit of 3 keeps all four pages alive, so switching tabs does not recreate a list
        // fragment or drop its loaded data.
        viewpager.setOffscreenPageLimit(3);

        selectDefaultTab();
    }

    public void lazyLoad() {
        needRefresh = true;
    }

    /**
     * Sender wins over captain when both checks pass; if neither holds, no tab is chosen. Page 0
     * is already current once the adapter is attached, and selecting the current page reports no
     * page change, so the captain path highlights the tab directly.
     */
    private void selectDefaultTab() {
        if (App.getInstance().isSender()) {
            highlightTab(1);
            switchPage(1);
        }
        else if (App.getInstance().isCaptain()) {
            switchPage(0);
            highlightTab(0);
            // Only the captain path makes the first tab row visible.
            findView(R.id.ly_tab_1).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs once per lazyLoad call: all four lists are refreshed and the role's default tab is
        // reselected before the flag is cleared.
        if (isVisibleToUser && needRefresh) {
            refreshLists();
            selectDefaultTab();
            needRefresh = false;
        }
    }

    /**
     * A null summary shows zero on every tab; otherwise each count is formatted into its tab's
     * label string.
     */
    public void showCounts(WorkOrderSummary countMap) {
        if (countMap == null) {
            tvTab1.setText(getString(R.string.workorder_tab_tosend, 0));
            tvTab2.setText(getString(R.string.workorder_tab_sending, 0));
            tvTab3.setText(getString(R.string.workorder_tab_sent, 0));
            tvTab4.setText(getString(R.string.workorder_tab_cancel, 0));
        } else {
            tvTab1.setText(getString(R.string.workorder_tab_tosend, countMap.getToSendNumber()));
            tvTab2.setText(getString(R.string.workorder_tab_sending, countMap.getSendingNumber()));
            tvTab3.setText(getString(R.string.workorder_tab_sent, countMap.getSentNumber()));
            tvTab4.setText(getString(R.string.workorder_tab_cancel, countMap.getCancelNumber()));
        }
    }


    /**
     * Click handling only moves the page; onPageSelected then updates the highlight.
     */
    @OnClick({R.id.ly_tab_1, R.id.ly_tab_2, R.id.ly_tab_3, R.id.ly_tab_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_tab_1:
                switchPage(0);
                break;
            case R.id.ly_tab_2:
                switchPage(1);
                break;
            case R.id.ly_tab_3:
                switchPage(2);
                break;
            case R.id.ly_tab_4:
                switchPage(3);
                break;
        }
    }

    private void switchPage(int index) {
        currentIndex = index;
        viewpager.setCurrentItem(currentIndex);
    }

    /**
     * Each case clears all four tabs before marking one dark with its underline; an index outside
     * 0 to 3 changes nothing.
     */
    private void highlightTab(int index) {
        switch (index) {
            case 0:
                resetTabs();
                tvTab1.setTextColor(getResources().getColor(R.color.color_font_dark));
                lineTab1.setVisibility(View.VISIBLE);
                break;
            case 1:
                resetTabs();
                tvTab2.setTextColor(getResources().getColor(R.color.color_font_dark));
                lineTab2.setVisibility(View.VISIBLE);
                break;
            case 2:
                resetTabs();
                tvTab3.setTextColor(getResources().getColor(R.color.color_font_dark));
                lineTab3.setVisibility(View.VISIBLE);
                break;
            case 3:
                resetTabs();
                tvTab4.setTextColor(getResources().getColor(R.color.color_font_dark));
                lineTab4.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void resetTabs() {
        tvTab1.setTextColor(getResources().getColor(R.color.color_font_light));
        tvTab2.setTextColor(getResources().getColor(R.color.color_font_light));
        tvTab3.setTextColor(getResources().getColor(R.color.color_font_light));
        tvTab4.setTextColor(getResources().getColor(R.color.color_font_light));

        lineTab1.setVisibility(View.GONE);
        lineTab2.setVisibility(View.GONE);
        lineTab3.setVisibility(View.GONE);
        lineTab4.setVisibility(View.GONE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (App.getInstance().isSender() && position == 1) {
        }

        highlightTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * With no indexes, or a null array, every list is asked to reload; otherwise only the listed
     * pages are, so refreshLists(0, 2) reloads tosend and sent. An index outside 0 to 3 throws
     * from fragments.get.
     */
    public void refreshLists(int... indexes) {
        if (indexes == null || indexes.length == 0) {
            for (Fragment fragment : fragments) {
                ((WorkorderListFragment) fragment).lazyLoad();
            }

            return;
        }

        for (int index : indexes) {
            ((WorkorderListFragment) fragments.get(index)).lazyLoad();
        }
    }

    /**
     * Event entry point for refreshes; the holder's values are passed through as the index list,
     * so an empty one reloads every page.
     */
    @Subscribe()
    public void onRefresh(IntArrayHolder indexes) {
        if (indexes != null) {
            refreshLists(indexes.getValues());
        }
    }
}
