package com.quavavex.jiumayi.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.ArrangeApplyingAdapter;
import com.quavavex.jiumayi.adapter.ArrangeItemAdapter;
import com.quavavex.jiumayi.cloud.DataLoadListener;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.bean.ScheduleStatus;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排班、排班申请和代理排班时用的dialog，适用3种模式
 */
public class ArrangeDialog extends Dialog {


    /**
     * 0 代表排班，１代表排班申请，２代表代理排班
     */
    private int mode;

    /**
     * itemAdapter holds this same list object, so the show methods refill it in place instead of
     * replacing it, and notifyDataSetChanged then picks up the new rows.
     */
    private List<ArrangeItem> items = new ArrayList<>();
    /**
     * showApplying after init() hands the new list to a new list adapter.
     */
    private List<ScheduleStatus.ShopSchedule> applyingItems;
    private Context context;
    /**
     * Stays null until init runs; the show methods test it to tell whether the views exist yet.
     */
    private ArrangeItemAdapter itemAdapter;
    private ArrangeApplyingAdapter applyingAdapter;

    /**
     * Only showItems and showAssignAgent set this; showApplying keeps whatever callback was set
     * before.
     */
    private DataLoadListener callback;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ly_line)
    AutoLinearLayout lyLine;

    @BindView(R.id.gv)
    GridviewForScrollView gv;
    @BindView(R.id.lv)
    ListViewForScrollView lv;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.scrollView)
    ScrollView sc;

    public ArrangeDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog_arrange);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs on the first show(), so data passed earlier through a show method is already
        // stored when the adapters are built.
        init();
    }

    private void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_arrange, null));
        ButterKnife.bind(this);

        addDividers();

        itemAdapter = new ArrangeItemAdapter(context, items);
        itemAdapter.enableDialogMode();
        gv.setAdapter(itemAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    // Hands the ArrangeItem at the tapped grid position to the callback.
                    callback.onDataLoaded(itemAdapter.getItemAt(position));
                }
            }
        });

        // Uses the list stored by an earlier showApplying, or null if showApplying was not called.
        applyingAdapter = new ArrangeApplyingAdapter(context, applyingItems);
        lv.setAdapter(applyingAdapter);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The listener is told to reload before the dialog closes.
                    callback.onRefresh();
                }
                dismiss();
            }
        });

        refresh();



    }


    private void refresh() {

        // Modes 0 and 2 share the grid and differ only in title; the empty hint shows only when
        // items has no rows.
        if (mode == 0) {//排班
            tvTitle.setText("请选择尖兵");
            lv.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(EmptyUtils.isEmpty(items) ? View.VISIBLE : View.GONE);


        } else if (mode == 1) {//排班申请
            tvTitle.setText("排班申请");
            gv.setVisibility(View.GONE);
            // The application list never shows the empty hint.
            tvEmpty.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);

        } else if (mode == 2) {
            tvTitle.setText("请指定代理班长");
            lv.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(EmptyUtils.isEmpty(items) ? View.VISIBLE : View.GONE);
        }

        // Each refresh scrolls back to the top, so a new list starts at its first row.
        sc.smoothScrollTo(0,0);

    }

    /**
     * items must be non-null because addAll reads it. Before init, only the fields change, and
     * init builds the views from them later.
     */
    public ArrangeDialog showItems(List<ArrangeItem> items, DataLoadListener callback) {
        this.mode = 0;
        this.items.clear();
        this.items.addAll(items);
        this.callback = callback;

        if (itemAdapter != null) {
            refresh();
            itemAdapter.notifyDataSetChanged();
        }
        return this;
    }

    //展示排班申请列表
    public ArrangeDialog showApplying(List<ScheduleStatus.ShopSchedule> items) {
        this.mode = 1;
        this.applyingItems = items;
        if (applyingAdapter != null) {
            refresh();
            applyingAdapter = new ArrangeApplyingAdapter(context, items);
            lv.setAdapter(applyingAdapter);
        }
        return this;
    }

    public ArrangeDialog showAssignAgent(List<ArrangeItem> items, DataLoadListener callback) {
        this.mode = 2;
        this.items.clear();
        this.items.addAll(items);
        this.callback = callback;

        if (itemAdapter != null) {
            refresh();
            itemAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Draws horizontal ruled lines down lyLine once its real height is known.
     */
    private void addDividers() {

        // The height is zero until layout, so the lines are added on the first global layout pass.
        // The listener removes itself so they are added only once.
        lyLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lyLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Adds one 1-pixel line per 30 pixels of height, minus one. A 200-pixel-tall view
                // gives 200 / 30 = 6, so i runs from 1 to 5 and adds 5 lines.
                for (int i = 1; i < lyLine.getHeight() / 30; i++) {
                    View divider = new View(context);
                    divider.setBackgroundColor(context.getResources().getColor(R.color.color_line));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    // Each line sits 30 pixels below the previous child, so the lines repeat every
                    // 31 pixels.
                    params.topMargin = 30;
                    divider.setLayoutParams(params);
                    lyLine.addView(divider);
                }
            }
        });

    }
}
