package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.Sender;

import java.util.List;

/**
 * 派单时选择尖兵的列表，点击一行选中该尖兵（单选）
 */
public class SenderDistributeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Sender> senders;
    /** 选中的行，-1为未选 */
    private int selectedPosition = -1;

    public SenderDistributeAdapter(Context context, List<Sender> senders) {
        this.inflater = LayoutInflater.from(context);
        this.senders = senders;
    }

    /**
     * 换一批尖兵，清除之前的选择
     */
    public void setItems(List<Sender> senders) {
        this.senders = senders;
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 选中的尖兵，未选时为null
     */
    public Sender getSelectedItem() {
        // Also covers a null list, where getCount is 0, and a position past the end of a list that
        // has since shrunk.
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        }
        return senders.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return senders == null ? 0 : senders.size();
    }

    @Override
    public Object getItem(int position) {
        return senders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sender_distribute, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sender sender = senders.get(position);
        holder.tvName.setText(sender.getSenderName());
        holder.tvPhone.setText(sender.getSenderPhone());
        // The checked state comes only from selectedPosition, so a recycled row never keeps
        // another row's check.
        holder.rbSelect.setChecked(position == selectedPosition);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redraws every row so the previous choice is unchecked and only one row stays
                // selected.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        RadioButton rbSelect;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_sender_name);
            tvPhone = (TextView) v.findViewById(R.id.tv_sender_phone);
            rbSelect = (RadioButton) v.findViewById(R.id.rb_sender_select);
        }
    }
}
