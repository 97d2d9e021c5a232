/*
 * Shows a list of work orders in a RecyclerView as one card per order, followed by a load-more
 * footer. getItemCount and getItemViewType together put the footer (type 1) at the last position
 * whenever the list has orders, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills a card from the order's ship data, sender and status, or sets the footer
 * to loading or no-more from footState. Each card's expanded state lives in view tags on lyShow,
 * both arrow animations are built once and shared by all rows, and action-button clicks reach the
 * ItemClickListener with the position stored in a tag.
 */
package com.quavavex.jiumayi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.dioks.kdlibrary.View.NoScrollListView;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.PlanActivity;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.cloud.ItemClickListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.CenteredImageSpan;
import com.quavavex.jiumayi.bean.WorkOrder;
import com.quavavex.jiumayi.utils.StatusFormatter;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.List;

public class WorkorderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list passed to the constructor is stored as is and read at bind time, so changes to it
     * show once the rows are rebound.
     */
    private List<WorkOrder> orders;
    /**
     * Both rotations are created lazily on first use and then reused for every row's arrow.
     */
    private RotateAnimation expandAnimation;
    private RotateAnimation collapseAnimation;
    /**
     * "y" shows the loading view and "n" the no-more view; any other value leaves the footer's
     * views as they were.
     */
    private String footState;//标识底部加载状态的字段
    private ItemClickListener itemClickListener;
    public WorkorderListAdapter(Context context, List<WorkOrder> orders) {
        this.context = context;
        this.orders = orders;
        this.inflater = LayoutInflater.from(context);
        // The footer starts in the loading state.
        this.footState="y";
    }

    public void setOnAdapterItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer: 5 orders give 6 items (cards at 0–4, footer at 5); an
        // empty list gives 0, so no footer is shown either.
        return orders.size() == 0 ? 0 : orders.size() + 1;
    }

    /**
     * 最后一项为底部加载视图（类型1），其余为工单项（类型0）
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Only the last position matches; with 6 items, position 5 gives 5 + 1 == 6 and becomes
        // the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any viewType other than 0 or 1; getItemViewType returns only these two.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_workorder_base, parent, false);
            com.zhy.autolayout.c.b.a(view);
            holder = new ItemViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_load_foot, parent, false);
            com.zhy.autolayout.c.b.a(view);
            holder = new FootViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            // The footer is always last, so a card's position is always below orders.size().
            final WorkOrder order = orders.get(position);
            // An order without ship data is not bound, since every line below reads it; a missing
            // product list only leaves the goods empty.
            if (order == null || order.getOrderShip() == null) {
                return;
            }
            // A reserve type other than "current" or "future" leaves the icon, background and
            // label that this recycled holder last showed.
            if ("current".equals(order.getOrderShip().getReserveType())) {
                ((ItemViewHolder) holder).ivTop.setImageResource(R.mipmap.icon_workorder_current);
                ((ItemViewHolder) holder).lyTop.setBackgroundResource(R.drawable.top_current);
                ((ItemViewHolder) holder).tvReserveType.setText("现在");
            } else if ("future".equals(order.getOrderShip().getReserveType())) {
                ((ItemViewHolder) holder).ivTop.setImageResource(R.mipmap.icon_workorder_future);
                ((ItemViewHolder) holder).lyTop.setBackgroundResource(R.drawable.top_future);
                ((ItemViewHolder) holder).tvReserveType.setText("预订");
            }
            ((ItemViewHolder) holder).tvReserveTime.setText(order.getOrderShip().getReserveTime());
            ((ItemViewHolder) holder).tvShipName.setText(order.getOrderShip().getName());
            ((ItemViewHolder) holder).tvAddress.setText(order.getOrderShip().getAddress());
            // The remark text is set in every case, but the view is hidden when the remark is
            // empty.
            String remark = order.getOrderShip().getRemark();
            ((ItemViewHolder) holder).tvRemark.setVisibility(StringUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
            ((ItemViewHolder) holder).tvRemark.setText("备注：" + remark);
            // The four characters "icon" hold the place for the image span set over 0..4; for a
            // phone "13800" the text is "icon13800" and the call icon covers indices 0–3.
            SpannableStringBuilder phoneText = new SpannableStringBuilder("icon" + order.getOrderShip().getPhone());
            CenteredImageSpan phoneIcon = new CenteredImageSpan(context, R.mipmap.icon_call_gold);
            phoneText.setSpan(phoneIcon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ItemViewHolder) holder).tvPhone.setText(phoneText);
            ((ItemViewHolder) holder).tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            ((ItemViewHolder) holder).tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The number is read from the order captured at bind time when the tap
                    // happens.
                    PhoneUtils.call(context, order.getOrderShip().getPhone());
                }
            });
            ((ItemViewHolder) holder).ivPlan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Packs the ship's coordinates as a Parcelable LatLng plus its address for
                    // PlanActivity; the cast below needs the adapter's context to be a
                    // BaseActivity.
                    LatLng latLng = new LatLng(order.getOrderShip().getLatitude(), order.getOrderShip().getLongitude());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("target", latLng);
                    bundle.putString("address", order.getOrderShip().getAddress());
                    ((BaseActivity) context).openActivity(PlanActivity.class, bundle);
                }
            });
            ((ItemViewHolder) holder).tvQuantity.setText(order.getQuantity() + "");
            ((ItemViewHolder) holder).lvGoods.setAdapter(new GoodsAdapter(context, order.getProductList()));
            ((ItemViewHolder) holder).lyShow.setTag(R.id.tag_holder, holder);
            // Each bind resets the card to collapsed without animation, so a recycled row never
            // keeps the previous order's open goods panel or rotated arrow.
            setExpanded((ItemViewHolder) holder, false, false);
            ((ItemViewHolder) holder).lyShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemViewHolder itemHolder = ((ItemViewHolder) v.getTag(R.id.tag_holder));
                    // setExpanded has already stored this tag, so the cast always finds a Boolean.
                    boolean expanded = (boolean) v.getTag(R.id.tag_visibility);
                    setExpanded(itemHolder, !expanded, true);
                }
            });
            ((ItemViewHolder) holder).tvOrder.setText(order.getOrderId() + "");
            ((ItemViewHolder) holder).tvId.setText(order.getWorkOrderId() + "");
            ((ItemViewHolder) holder).tvTime.setText(order.getCreateTime());
            ((ItemViewHolder) holder).tvStatus.setText(StatusFormatter.format(order.getWorkOrderStatus()));
            // The sender block is shown only when the order has a sender id; otherwise it is
            // hidden and its fields keep whatever they last showed.
            if (!StringUtils.isEmpty(order.getSenderId())) {
                ((ItemViewHolder) holder).lySender.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).tvSenderName.setText(order.getSenderName());
                SpannableStringBuilder senderPhoneText = new SpannableStringBuilder("icon" + order.getSenderPhone());
                CenteredImageSpan senderPhoneIcon = new CenteredImageSpan(context, R.mipmap.icon_call_gold);
                senderPhoneText.setSpan(senderPhoneIcon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((ItemViewHolder) holder).tvSenderTel.setText(senderPhoneText);
                ((ItemViewHolder) holder).tvSenderTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                ((ItemViewHolder) holder).tvSenderTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhoneUtils.call(context, order.getSenderPhone());
                    }
                });
            } else {
                ((ItemViewHolder) holder).lySender.setVisibility(View.GONE);
            }
            // A captain sees the outlined dispatch button on orders still waiting to be sent.
            if ("tosend".equals(order.getWorkOrderStatus()) && App.getInstance().isCaptain()) {
                ((ItemViewHolder) holder).oper.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).oper.setText("派单");
                ((ItemViewHolder) holder).oper.setBackgroundResource(R.drawable.stroke_gold);
                ((ItemViewHolder) holder).oper.setTextColor(context.getResources().getColor(R.color.colorPrimary_gold));
            } else if ("sending".equals(order.getWorkOrderStatus())) {
                // For orders being sent, the button appears for a sender, or for a captain whose
                // own employee id (as a string) equals the order's sender id.
                if (App.getInstance().isSender() || (App.getInstance().isCaptain() && order.getSenderId().equals(App.getInstance().getEmployee().getEmployeeId() + ""))) {
                    // Delivery status "y" shows the filled confirm-delivered button; any other
                    // value shows the outlined start-delivery button.
                    if ("y".equals(order.getOrderShip().getDeliveryStatus())) {
                        ((ItemViewHolder) holder).oper.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).oper.setText("确认送达");
                        ((ItemViewHolder) holder).oper.setBackgroundResource(R.drawable.bg_gold);
                        ((ItemViewHolder) holder).oper.setTextColor(context.getResources().getColor(R.color.colorPrimary_white));
                    } else {
                        ((ItemViewHolder) holder).oper.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).oper.setText("开始配送");
                        ((ItemViewHolder) holder).oper.setBackgroundResource(R.drawable.stroke_gold);
                        ((ItemViewHolder) holder).oper.setTextColor(context.getResources().getColor(R.color.colorPrimary_gold));
                    }
                } else {
                    ((ItemViewHolder) holder).oper.setVisibility(View.GONE);
                }
            } else {
                ((ItemViewHolder) holder).oper.setVisibility(View.GONE);
            }
            ((ItemViewHolder) holder).oper.setTag(R.id.tag_pisition, position);
            ((ItemViewHolder) holder).oper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int pos = (int) v.getTag(R.id.tag_pisition);
                        itemClickListener.onItemClick(null, v, pos, 0);
                    }
                }
            });
        }
        if (holder instanceof FootViewHolder) {
            if ("y".equals(footState)) {
                ((FootViewHolder) holder).ll_loading.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).ll_noMore.setVisibility(View.GONE);
            } else if ("n".equals(footState)) {
                ((FootViewHolder) holder).ll_loading.setVisibility(View.GONE);
                // No-more shows only when the footer sits past position 9: 9 orders put it at 9
                // and keep it hidden; 10 orders put it at 10 and show it.
                if (position <= 9) {
                    ((FootViewHolder) holder).ll_noMore.setVisibility(View.GONE);
                } else {
                    ((FootViewHolder) holder).ll_noMore.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Stores the expanded flag on lyShow, toggles the goods panel and label, and rotates the arrow
     * only when animate is true; a collapse without animation sets the arrow straight back.
     */
    private void setExpanded(ItemViewHolder holder, boolean visible, boolean animate) {
        // lyShow's click listener reads this flag back to decide whether to open or close.
        holder.lyShow.setTag(R.id.tag_visibility, visible);
        if (visible) {
            holder.lyGoods.setVisibility(View.VISIBLE);
            holder.tvShow.setText("收起");
            if (animate) expandArrow(holder.ivShow);
        } else {
            holder.lyGoods.setVisibility(View.GONE);
            holder.tvShow.setText("展开");
            if (animate) collapseArrow(holder.ivShow);
            else holder.ivShow.clearAnimation();
        }
    }

    private void expandArrow(ImageView view) {
        if (expandAnimation == null) {
            // Rotates 0°→180° around the view's centre over 450 ms; fillAfter keeps the arrow at
            // 180° after it ends.
            expandAnimation = new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            expandAnimation.setDuration(450);
            expandAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            expandAnimation.setFillAfter(true);
        }
        // Clearing first stops any rotation still on this view, so the shared animation restarts
        // from its start angle.
        view.clearAnimation();
        view.startAnimation(expandAnimation);
    }

    private void collapseArrow(ImageView view) {
        if (collapseAnimation == null) {
            // The reverse turn, 180°→0°, with the same centre, length and easing as the expand
            // arrow.
            collapseAnimation = new RotateAnimation(180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            collapseAnimation.setDuration(450);
            collapseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            collapseAnimation.setFillAfter(true);
        }
        view.clearAnimation();
        view.startAnimation(collapseAnimation);
    }


    /**
     * 更新footView的状态
     * @param footState y：正在加载更多，n：没有加载更多了
     */
    public void setFooterState(String footState) {
        // Only stores the flag; the footer changes the next time it is bound.
        this.footState=footState;
    }

    /**
     * Its fields are filled by ItemViewHolder_ViewBinding when the constructor calls
     * ButterKnife.bind.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ly_top)
        View lyTop;
        @BindView(R.id.iv_top)
        ImageView ivTop;
        @BindView(R.id.tv_reserveType)
        TextView tvReserveType;
        @BindView(R.id.tv_reserveTime)
        TextView tvReserveTime;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_shipName)
        TextView tvShipName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_plan)
        ImageView ivPlan;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.tv_quantity)
        TextView tvQuantity;
        @BindView(R.id.tv_show)
        TextView tvShow;
        @BindView(R.id.iv_show)
        ImageView ivShow;
        @BindView(R.id.ly_show)
        AutoLinearLayout lyShow;
        @BindView(R.id.lv_goods)
        NoScrollListView lvGoods;
        @BindView(R.id.ly_goods)
        AutoLinearLayout lyGoods;
        @BindView(R.id.tv_order)
        TextView tvOrder;
        @BindView(R.id.tv_id)
        TextView tvId;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_sender_name)
        TextView tvSenderName;
        @BindView(R.id.tv_sender_tel)
        TextView tvSenderTel;
        @BindView(R.id.ly_sender)
        AutoLinearLayout lySender;
        @BindView(R.id.oper)
        TextView oper;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    //加载更多的footView holder
    static class FootViewHolder extends RecyclerView.ViewHolder  {


        @BindView(R.id.ll_loadFooter_loading)
        LinearLayout ll_loading;
        @BindView(R.id.ll_loadFooter_noMore)
        LinearLayout ll_noMore;

        /**
         * ButterKnife.bind fills ll_loading and ll_noMore through FootViewHolder_ViewBinding.
         */
        public FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
