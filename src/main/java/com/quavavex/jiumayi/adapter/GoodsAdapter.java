package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.bean.WorkOrder;

import java.util.List;

/**
 * 工单展开后的商品列表：商品名、数量
 */
public class GoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<WorkOrder.Product> products;

    public GoodsAdapter(Context context, List<WorkOrder.Product> products) {
        this.inflater = LayoutInflater.from(context);
        this.products = products;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getView still need a non-null list.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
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
            convertView = inflater.inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WorkOrder.Product product = products.get(position);
        holder.tvName.setText(product.getProductName());
        // Shows the quantity with an x in front, so a count of 3 reads x3.
        holder.tvNumber.setText("x" + product.getProductNumber());
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvNumber;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_goods_name);
            tvNumber = (TextView) v.findViewById(R.id.tv_goods_number);
        }
    }
}
