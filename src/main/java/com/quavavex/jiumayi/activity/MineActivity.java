/*
 * Runs a two-page "mine" screen. The pager holds PersonFragment at index 0 and SetupFragment at
 * index 1. Tab clicks set the page, and each page selection swaps which underline view is visible.
 * The status bar is transparent, and a placeholder view at the top is resized to the base class's
 * topOffset.
 */
package com.quavavex.jiumayi.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.MyPagerAdapter;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.fragment.PersonFragment;
import com.quavavex.jiumayi.fragment.SetupFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的界面
 *
 */
public class MineActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_line1)
    View tabLine1;
    @BindView(R.id.tab_line2)
    View tabLine2;
    // Fragment列表
    private List<Fragment> fragments;
    // 信息
    private PersonFragment personFragment;
    // 设置
    private SetupFragment setupFragment;

    /**
     * The transparent status bar is why initViews resizes the top placeholder view.
     */
    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected int getStatusBarColorRes() {
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        hideTitle();
        setLightTitle();

        // 重设顶部布局
        View v = findViewById(R.id.view_title_statu_bg);
        // The placeholder's height is set from topOffset, so the content below starts that far
        // down.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = topOffset;
        v.setLayoutParams(params);

        fragments = new ArrayList<>();
        personFragment = new PersonFragment();
        setupFragment = new SetupFragment();
        fragments.add(personFragment);
        fragments.add(setupFragment);
        // The order of the list fixes the page indices that updateTabLine and the tab clicks rely
        // on.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        // 设置默认界面
        viewpager.setCurrentItem(0);
        // The listener is added after setCurrentItem(0), so the first page's underline state comes
        // from the layout, not from updateTabLine.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabLine(position);
            }

        });
    }

    /**
     * 切换标签下划线
     */
    private void updateTabLine(int position) {
        // Only indices 0 and 1 are handled, matching the two pages. Any other index leaves both
        // lines unchanged.
        if (position == 0) {
            tabLine1.setVisibility(View.VISIBLE);
            tabLine2.setVisibility(View.GONE);
        } else if (position == 1) {
            tabLine1.setVisibility(View.GONE);
            tabLine2.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.tab_ly1, R.id.tab_ly2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The back icon uses goBack. Each tab sets its page directly, and the page listener
            // then updates the underline.
            case R.id.iv_back: // 返回
                goBack();
                break;
            case R.id.tab_ly1: // 个人信息
                viewpager.setCurrentItem(0);
                break;
            case R.id.tab_ly2: // 设置
                viewpager.setCurrentItem(1);
                break;
        }
    }
}
