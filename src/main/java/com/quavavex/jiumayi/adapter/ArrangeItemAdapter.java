package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.cloud.ValueChangeListener;

import java.util.List;

/**
 * 排班表中一个商铺的尖兵格子。编辑时每个尖兵可移除，最后一格用于添加，监听收到的是商铺的位置；
 * 弹框模式下只显示可供选择的普通格子。
 */
public class ArrangeItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ArrangeItem> items;
    /** 所属商铺在排班列表中的位置 */
    private int shopPosition;
    private boolean addMode;
    private boolean dialogMode;
    private ValueChangeListener operListener;

    public ArrangeItemAdapter(Context context, List<ArrangeItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setOnArrangeOperListener(ValueChangeListener listener) {
        this.operListener = listener;
    }

    /**
     * shopPosition is sent with every listener call, so it must be the position of the shop these
     * items belong to.
     */
    public void setItemsAndPosition(int shopPosition, List<ArrangeItem> items) {
        this.shopPosition = shopPosition;
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 编辑状态：尖兵可移除，并多出一个添加格子
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
        notifyDataSetChanged();
    }

    /**
     * 弹框中选择人员，只显示普通格子
     */
    public void enableDialogMode() {
        this.dialogMode = true;
        notifyDataSetChanged();
    }

    public ArrangeItem getItemAt(int position) {
        // There is no range check. position must be below the item count, and the add cell's
        // position throws.
        return items.get(position);
    }

    private int getItemsSize() {
        return items == null ? 0 : items.size();
    }

    private boolean isEditing() {
        // Dialog mode overrides add mode, so a dialog never shows remove marks or the add cell.
        return addMode && !dialogMode;
    }

    @Override
    public int getCount() {
        // While editing, the extra last position is the add cell, so the count is one more than
        // the item count.
        return getItemsSize() + (isEditing() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so its position returns null.
        return position < getItemsSize() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_arrange_cell, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Outside editing the count equals the item count, so position always indexes items.
        if (!isEditing()) {
            // 普通格子不拦截点击，弹框中由GridView的条目点击处理
            holder.tvName.setText(items.get(position).getEmployeeName());
            holder.tvDel.setVisibility(View.GONE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // Recycled views can still hold a listener from editing mode, so every branch resets
            // click handling.
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        } else if (position < getItemsSize()) {
            final ArrangeItem item = items.get(position);
            holder.tvName.setText(item.getEmployeeName());
            holder.tvDel.setVisibility(View.VISIBLE);
            convertView.setBackgroundResource(R.drawable.bg_arrange_item);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operListener != null) {
                        // Removal request: code 1, the shop position and the tapped employee.
                        operListener.onValueChangedWithData(1, shopPosition, item);
                    }
                }
            });
        } else {
            holder.tvName.setText(R.string.arrange_cell_add);
            holder.tvDel.setVisibility(View.GONE);
            convertView.setBackgroundColor(Color.TRANSPARENT);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operListener != null) {
                        // The add cell sends the same code 1 without data. The listener tells add
                        // from remove by which method is called.
                        operListener.onValueChanged(1, shopPosition);
                    }
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvDel;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_cell_name);
            tvDel = (TextView) v.findViewById(R.id.tv_cell_del);
        }
    }
}
