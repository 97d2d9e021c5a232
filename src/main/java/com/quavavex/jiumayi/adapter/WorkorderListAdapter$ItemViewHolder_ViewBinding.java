/*
 * Fills each view field of an ItemViewHolder from its inflated row layout by resource id, and
 * clears those fields again on unbind. The adapter's onBindViewHolder writes to all of these
 * fields, so every id looked up here must exist in the layout the adapter inflates for order rows.
 * ButterKnife.bind in the holder's constructor creates this object, and unbind may run only once.
 */
package com.quavavex.jiumayi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dioks.kdlibrary.View.NoScrollListView;
import com.quavavex.jiumayi.R;
import com.zhy.autolayout.AutoLinearLayout;

public class WorkorderListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; null after unbind, which marks the binding as
   * cleared.
   */
  private WorkorderListAdapter.ItemViewHolder target;

  @UiThread
  public WorkorderListAdapter$ItemViewHolder_ViewBinding(WorkorderListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // lyTop is fetched as a plain View without a cast, because the adapter only sets its
    // background; the other lookups also check the view's class.
    target.lyTop = Utils.findRequiredView(source, R.id.ly_top, "field 'lyTop'");
    // The quoted text names the field in the error raised when an id is absent from source or the
    // found view has another type.
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.tvReserveType = Utils.findRequiredViewAsType(source, R.id.tv_reserveType, "field 'tvReserveType'", TextView.class);
    target.tvReserveTime = Utils.findRequiredViewAsType(source, R.id.tv_reserveTime, "field 'tvReserveTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvShipName = Utils.findRequiredViewAsType(source, R.id.tv_shipName, "field 'tvShipName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivPlan = Utils.findRequiredViewAsType(source, R.id.iv_plan, "field 'ivPlan'", ImageView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.lyShow = Utils.findRequiredViewAsType(source, R.id.ly_show, "field 'lyShow'", AutoLinearLayout.class);
    // The goods list uses the library's NoScrollListView; the adapter gives it a new GoodsAdapter
    // on every bind.
    target.lvGoods = Utils.findRequiredViewAsType(source, R.id.lv_goods, "field 'lvGoods'", NoScrollListView.class);
    target.lyGoods = Utils.findRequiredViewAsType(source, R.id.ly_goods, "field 'lyGoods'", AutoLinearLayout.class);
    target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_sender_name, "field 'tvSenderName'", TextView.class);
    target.tvSenderTel = Utils.findRequiredViewAsType(source, R.id.tv_sender_tel, "field 'tvSenderTel'", TextView.class);
    target.lySender = Utils.findRequiredViewAsType(source, R.id.ly_sender, "field 'lySender'", AutoLinearLayout.class);
    // oper is the per-row action button whose label, style and visibility the adapter picks from
    // the order status and the user's role.
    target.oper = Utils.findRequiredViewAsType(source, R.id.oper, "field 'oper'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkorderListAdapter.ItemViewHolder target = this.target;
    // Reading the target into a local and nulling the field before clearing the views makes a
    // repeated unbind fail fast instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyTop = null;
    target.ivTop = null;
    target.tvReserveType = null;
    target.tvReserveTime = null;
    target.tvStatus = null;
    target.tvShipName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.ivPlan = null;
    target.tvRemark = null;
    target.tvQuantity = null;
    target.tvShow = null;
    target.ivShow = null;
    target.lyShow = null;
    target.lvGoods = null;
    target.lyGoods = null;
    target.tvOrder = null;
    target.tvId = null;
    target.tvTime = null;
    target.tvSenderName = null;
    target.tvSenderTel = null;
    target.lySender = null;
    target.oper = null;
  }
}
