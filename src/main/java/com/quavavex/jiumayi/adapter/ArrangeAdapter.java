/*
 * Lists shop schedules as rows showing the shop name, a captain and a nested grid of senders
 * backed by ArrangeItemAdapter. Edit mode toggles add and delete controls for each row; their
 * clicks and the grid's clicks all go to one ValueChangeListener, with type 0 for row-level
 * captain actions and type 1 for actions from the sender grid. A single row can be rebound in
 * place through refreshVisibleItem without redrawing the whole list.
 */
package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.bean.ScheduleStatus;
import com.quavavex.jiumayi.cloud.ValueChangeListener;
import com.quavavex.jiumayi.custom.GridviewForScrollView;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b;

import java.util.ArrayList;
import java.util.List;

public class ArrangeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ScheduleStatus.ShopSchedule> items;
    private boolean editMode;
    /**
     * Receives every add and delete callback; while it is null, clicks do nothing.
     */
    private ValueChangeListener operListener;
    /**
     * Kept so that refreshItemAdded and refreshItemRemoved can rebind one visible row.
     */
    private ListView listView;

    public ArrangeAdapter(Context ctx, ListView listView, List<ScheduleStatus.ShopSchedule> items) {
        this.context = ctx;
        this.listView = listView;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setOnArrangeOperListener(ValueChangeListener listener) {
        this.operListener = listener;
    }

    public void setItems(List<ScheduleStatus.ShopSchedule> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows so every row and its grid switch their controls together.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Rebinds the row at position in place; nothing happens when that row is scrolled off screen.
     */
    public void refreshItemAdded(int type, int position) {
        refreshVisibleItem(listView, position);
    }

    public void refreshItemRemoved(int type, int position) {
        refreshVisibleItem(listView, position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // Null comes back only for an empty or null list.
        return getCount() > 0 ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // New rows store their holder as the view's tag, so recycled views reuse it instead of
        // looking the views up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_arrange, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            b.a(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (pos % 2 == 0) {

        }
        ScheduleStatus.ShopSchedule data = items.get(pos);
        if (data != null) {
            // Keeping the position in the tags lets the listeners below read, at click time, the
            // row a recycled view currently shows.
            holder.add.setTag(R.id.tag_pisition, pos);
            holder.del.setTag(R.id.tag_pisition, pos);
            bindItem(holder, data, pos);
        }
        // Add reports type 0 with only the row position.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operListener != null) {
                    operListener.onValueChanged(0, (int) v.getTag(R.id.tag_pisition));
                }
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.tag_pisition);
                if (operListener != null) {
                    // Delete reports type 0 with the position and that row's current captain.
                    operListener.onValueChangedWithData(0, position, items.get(position).getCaptain());
                }
            }
        });
        return convertView;
    }

    /**
     * In edit mode a row without a captain name shows only the add control on a transparent
     * background, and a row with one shows only delete on the item background; outside edit mode
     * both are hidden. The grid then gets this row's position and senders and the same edit mode.
     */
    private void bindItem(ViewHolder holder, ScheduleStatus.ShopSchedule data, int position) {
        if (data != null) {
            if (editMode) {
                if (data.getCaptain() == null || EmptyUtils.isEmpty(data.getCaptain().getEmployeeName())) {
                    holder.layout.setBackgroundColor(Color.TRANSPARENT);
                    holder.del.setVisibility(View.GONE);
                    holder.add.setVisibility(View.VISIBLE);
                } else {
                    holder.layout.setBackgroundResource(R.drawable.bg_arrange_item);
                    holder.del.setVisibility(View.VISIBLE);
                    holder.add.setVisibility(View.GONE);
                }
            } else {
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
                holder.del.setVisibility(View.GONE);
                holder.add.setVisibility(View.GONE);
            }
            holder.tvTitle.setText(data.getMobileShopName());
            holder.name.setText(data.getCaptain() == null ? "" : data.getCaptain().getEmployeeName());
            holder.setSenders(position, data.getSenderList());
            holder.setEditMode(editMode);
        }
    }

    /**
     * Only rows on screen are rebound, with the child index being the position minus the first
     * visible position: first visible 10 with 5 children covers 10 to 14, so position 12 is child
     * 2 and 15 is skipped.
     */
    public void refreshVisibleItem(ListView listView, int position) {
        if (listView == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount();
        if (position >= first && position < last) {
            View v = listView.getChildAt(position - first);
            ViewHolder holder = (ViewHolder) v.getTag();
            bindItem(holder, items.get(position), position);
        }
    }

    /**
     * Non-static so each holder can reach the adapter's context and operListener.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.del)
        AutoRelativeLayout del;
        @BindView(R.id.layout)
        AutoRelativeLayout layout;
        @BindView(R.id.gv)
        GridviewForScrollView gv;
        ArrangeItemAdapter itemAdapter;


        /**
         * Each holder owns one grid adapter that starts empty; its callbacks are passed on with
         * the type changed to 1 and the grid's position kept, so the listener can tell grid
         * actions from row actions.
         */
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
            itemAdapter = new ArrangeItemAdapter(context, new ArrayList<ArrangeItem>());
            itemAdapter.setOnArrangeOperListener(new ValueChangeListener() {
                @Override
                public void onValueChangedWithData(int type, int position, ArrangeItem data) {
                    if (operListener != null) {
                        operListener.onValueChangedWithData(1, position, data);
                    }
                }

                @Override
                public void onValueChanged(int type, int position) {
                    if (operListener != null) {
                        operListener.onValueChanged(1, position);
                    }
                }
            });
            gv.setAdapter(itemAdapter);
        }

        /**
         * Hands the grid adapter this row's position together with its senders.
         */
        public void setSenders(int position, List<ArrangeItem> senders) {
            itemAdapter.setItemsAndPosition(position, senders);
        }

        public void setEditMode(boolean editMode) {
            itemAdapter.setAddMode(editMode);
        }
    }
}
