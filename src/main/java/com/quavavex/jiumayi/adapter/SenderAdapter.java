package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.Sender;

import java.util.List;

/**
 * 商铺信息面板中的尖兵列表：姓名、电话
 */
public class SenderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Sender> senders;

    public SenderAdapter(Context context, List<Sender> senders) {
        this.inflater = LayoutInflater.from(context);
        this.senders = senders;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no view is recycled. Reused rows get their holder back from the tag
        // set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sender, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sender sender = senders.get(position);
        holder.tvName.setText(sender.getSenderName());
        holder.tvPhone.setText(sender.getSenderPhone());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvPhone;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_sender_name);
            tvPhone = (TextView) v.findViewById(R.id.tv_sender_phone);
        }
    }
}
