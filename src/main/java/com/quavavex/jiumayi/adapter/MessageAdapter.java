package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.Courier;

import java.util.List;

/**
 * 消息列表适配器：标题、时间、内容
 */
public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Courier> messages;

    public MessageAdapter(Context context, List<Courier> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Only the reference is replaced, so later changes to the caller's list show after the next
     * redraw. Passing null shows an empty list.
     */
    public void setMessages(List<Courier> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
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
            convertView = inflater.inflate(R.layout.item_message, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Courier message = messages.get(position);
        holder.tvTitle.setText(message.getTitle());
        holder.tvTime.setText(message.getTime());
        holder.tvMessage.setText(message.getMessage());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvMessage;

        ViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.tv_message_title);
            tvTime = (TextView) v.findViewById(R.id.tv_message_time);
            tvMessage = (TextView) v.findViewById(R.id.tv_message_content);
        }
    }
}
