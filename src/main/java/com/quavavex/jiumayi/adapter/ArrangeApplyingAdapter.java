/*
 * Shows shop schedules read-only: each row gives the shop name, the captain's name and the
 * senders' names joined into one line. Row views are recycled, with a ViewHolder stored in each
 * view's tag.
 */
package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.bean.ScheduleStatus;
import com.zhy.autolayout.c.b;

import java.util.List;

public class ArrangeApplyingAdapter extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<ScheduleStatus.ShopSchedule> items;

    @Override
    public Object getItem(int position) {
        return getArrangeAt(position);
    }

    public ArrangeApplyingAdapter(Context context, List<ScheduleStatus.ShopSchedule> items){
        this.context=context;
        this.items=items;
        inflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Null comes back for an empty or null list; otherwise the list's own get applies.
     */
    public ScheduleStatus.ShopSchedule getArrangeAt(int position) {
        return getCount() > 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_arrange_applying, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            b.a(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScheduleStatus.ShopSchedule data = getArrangeAt(position);
        if (data != null) {
            holder.tvTitle.setText(data.getMobileShopName());
            // A missing captain shows as empty text.
            holder.tvCaptain.setText(data.getCaptain() == null ? "" : data.getCaptain().getEmployeeName());
            // Empty names are skipped and each kept name is followed by "、", then the last
            // separator is dropped: names "A", "" and "B" give "A、B", while no senders or only
            // empty names give "".
            StringBuffer sb = new StringBuffer();
            if (!EmptyUtils.isEmpty(data.getSenderList())) {
                for (ArrangeItem item : data.getSenderList()) {
                    if (!EmptyUtils.isEmpty(item.getEmployeeName())) {
                        sb.append(item.getEmployeeName())
                            .append("、");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
            }
            holder.tvSender.setText(sb.toString());
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_captain)
        TextView tvCaptain;
        @BindView(R.id.tv_sender)
        TextView tvSender;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
