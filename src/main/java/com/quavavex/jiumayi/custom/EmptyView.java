/*
 * Inflates a placeholder layout with a loading panel and an empty-state panel, and switches
 * between them. It is not a View itself, so the caller adds getView() to its own hierarchy.
 * showLoading and showEmpty both make the root visible and show exactly one panel. showEmpty also
 * sets the icon, the message and a tag for the chosen EmptyType. Clicks on the button or anywhere
 * on the root go to OnOperationListener with the type read from the button's tag.
 */
package com.quavavex.jiumayi.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavex.jiumayi.R;

/**
 * 可定制的空页面视图
 */
public class EmptyView implements View.OnClickListener {

    private View emptyLayout;
    private TextView infoText;
    private ImageView iconView;
    private Button operationButton;
    private OnOperationListener operationListener;
    private View rootView;
    private TextView helpText;
    private View loadingLayout;

    public EmptyView(Context context) {
        // Inflated with no parent, so whoever attaches the view supplies its layout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null);
        initViews();
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        helpText = (TextView) rootView.findViewById(R.id.tv_loading_help);

        loadingLayout = rootView.findViewById(R.id.ll_loading);
        emptyLayout = rootView.findViewById(R.id.ll_empty);
        iconView = (ImageView) rootView.findViewById(R.id.iv_empty_icon);
        infoText = (TextView) rootView.findViewById(R.id.tv_empty_info);
        operationButton = (Button) rootView.findViewById(R.id.btn_empty_oper);
        operationButton.setOnClickListener(this);
        // The root's click listener makes the whole area tappable and feeds onContainerClick.
        rootView.setOnClickListener(this);
    }

    /**
     * 获取空页面视图
     * @return 空视图
     */
    public View getView() {
        return rootView;
    }

    /**
     * 显示页面
     */
    public void show() {
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏页面
     */
    public void hide() {
        getView().setVisibility(View.GONE);
    }

    /**
     * 显示加载界面
     */
    public void showLoading() {
        // The tag from the last showEmpty stays set while loading, so a tap now reports that
        // earlier type.
        show();
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 展示空页面
     * @param type 页面类型
     */
    public void showEmpty(EmptyType type) {
        show();
        loadingLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        applyType(type);
    }

    private void applyType(EmptyType type) {
        int infoResId = 0;
        int iconResId;

        if (EmptyType.noNetwork == type) {
            iconResId = R.mipmap.icon_no_network;
            infoResId = R.string.empty_no_network;
            operationButton.setVisibility(View.GONE);
        } else if (EmptyType.noData == type) {
            iconResId = R.mipmap.icon_no_data;
            infoResId = R.string.empty_no_data;
            operationButton.setVisibility(View.GONE);
        } else if (EmptyType.noOrder == type) {
            operationButton.setVisibility(View.VISIBLE);
            iconResId = R.mipmap.icon_no_order;
            infoResId = R.string.empty_no_order;
            operationButton.setVisibility(View.GONE);
        } else if (EmptyType.noMessage == type) {
            operationButton.setVisibility(View.VISIBLE);
            iconResId = R.mipmap.icon_no_message;
            infoResId = R.string.empty_no_message;
            operationButton.setVisibility(View.GONE);
        } else {
            iconResId = 0;
        }

        iconView.setImageResource(iconResId);
        infoText.setText(infoResId);
        // The button text is cleared for every type.
        operationButton.setText("");

        // Both tags get the type, though onClick reads only the button's tag.
        operationButton.setTag(type);
        rootView.setTag(type);
    }

    /**
     * 设置操作事件监听器
     * @param listener 监听器
     */
    public void setOnOperationListener(OnOperationListener listener) {
        this.operationListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == operationButton && operationListener != null) {
            // Before any showEmpty the tag is null, so the listener receives null.
            operationListener.onButtonClick((EmptyType) operationButton.getTag());
        } else if (v == rootView && operationListener != null) {
            operationListener.onContainerClick((EmptyType) operationButton.getTag());
        }
    }

    /**
     * 空页面事件监听器
     */
    public interface OnOperationListener {
        void onButtonClick(EmptyType tag);

        void onContainerClick(EmptyType tag);
    }

    /**
     * 空页面类型
     */
    public enum EmptyType {
        /**
         * Each type's number equals its ordinal, 0 to 3.
         */
        noNetwork(0), noData(1), noOrder(2), noMessage(3);
        public int type;

        private EmptyType(int type) {
            this.type = type;
        }
    }
}
