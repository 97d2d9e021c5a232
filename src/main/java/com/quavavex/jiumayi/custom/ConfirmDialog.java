/*
 * Shows a confirm box whose title row, message, button labels and colors are set through setters
 * before showing. onCreate inflates the layout and wires the buttons once, while show() copies the
 * stored values into the views on every call, so changes made before a later show() appear then.
 * Cancel closes the dialog and then runs its listener. Confirm only runs its listener and leaves
 * closing to the caller.
 */
package com.quavavex.jiumayi.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.cloud.ActionListener;
import com.quavavex.jiumayi.cloud.CompleteListener;

/**
 * 自定义确认提示框
 */
public class ConfirmDialog extends Dialog {
    @BindView(R.id.tv_dialog_content)
    TextView tv_dialog_content;

    @BindView(R.id.tv_dialog_do_cancel)
    Button tv_dialog_do_cancel;

    @BindView(R.id.tv_dialog_do_confirm)
    Button tv_dialog_do_confirm;

    @BindView(R.id.tv_dialog_title)
    TextView tv_dialog_title;

    @BindView(R.id.iv_dialog_title)
    ImageView iv_dialog_title;

    @BindView(R.id.ly_dialog_title)
    LinearLayout ly_dialog_title;

    /**
     * 文本内容和文本颜色
     */
    private CharSequence content;
    /**
     * A color resource id; 0 keeps the layout's own color.
     */
    private int contentColor;

    /**
     * 确认按钮和取消按钮的点击监听器
     */
    private CompleteListener confirmListener;
    /**
     * Runs only from the cancel button; closing the dialog any other way does not call it.
     */
    private ActionListener cancelListener;
    /**
     * 文本
     */
    private String titleText;
    private String cancelText;
    private String confirmText;

    /**
     * 标题文本颜色
     */
    private int titleColor;
    /**
     * 图标
     */
    private int titleIcon;

    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.custom_dialog);
        this.context=context;
    }

    public ConfirmDialog(Context context, CharSequence content) {
        super(context, R.style.custom_dialog);
        this.content=content;
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void show() {
        // super.show() comes first because on the first call it triggers onCreate, which binds the
        // views used below.
        super.show();
        tv_dialog_content.setText(content);
        // An empty title hides the whole title row. The icon shows only when titleIcon is a
        // nonzero resource id.
        if (!EmptyUtils.isEmpty(titleText)) {
            ly_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(titleText);
            if (titleColor != 0) {
                tv_dialog_title.setTextColor(context.getResources().getColor(titleColor));
            }
            if (titleIcon != 0) {
                iv_dialog_title.setVisibility(View.VISIBLE);
                iv_dialog_title.setImageResource(titleIcon);
            }else{
                iv_dialog_title.setVisibility(View.GONE);
            }
        }else{
            ly_dialog_title.setVisibility(View.GONE);
        }
        // Empty labels leave the layout's own button text in place.
        if (!EmptyUtils.isEmpty(cancelText)) {
            tv_dialog_do_cancel.setText(cancelText);
        }
        if (!EmptyUtils.isEmpty(confirmText)) {
            tv_dialog_do_confirm.setText(confirmText);
        }

        if (contentColor != 0) {
            tv_dialog_content.setTextColor(context.getResources().getColor(contentColor));
        }
    }

    private void init() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null));
        ButterKnife.bind(this);

        tv_dialog_content.setText(content);
        tv_dialog_do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
            }
        });

        tv_dialog_do_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, so a confirm listener that should close the box must
                // dismiss it itself.
                if (confirmListener != null) {
                    confirmListener.onComplete();
                }
            }
        });

        // Touching outside the box does not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Because the parameter is a String, a String argument selects this method and fills the
     * custom title row, not the window title.
     */
    public void setTitle(String text) {
        this.titleText = text;
    }

    public void setButtonTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setConfirmClickListener(CompleteListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelClickListener(ActionListener cancelListener) {
        this.cancelListener = cancelListener;
    }

}
