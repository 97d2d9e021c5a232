/*
 * Shows one status's work orders as a paged, pull-to-refresh list and lets the user act on each:
 * pick a sender for "tosend" orders, and start or confirm delivery for "sending" ones.
 * loadFirstPage clears the list and asks for page 1, scrolling to the end asks for the next page,
 * and one response callback appends the orders, sets the adapter footer and clears the refreshing
 * and loadingMore flags. Pull-to-refresh and successful actions post an IntArrayHolder on EventBus
 * rather than reloading here. Counts go to the parent, which must be a WorkorderFragment because
 * initViews casts to it.
 */
package com.quavavex.jiumayi.fragment;

import okhttp3.Call;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import butterknife.BindView;

import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.WorkorderListAdapter;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseFragment;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.cloud.DataReceiveListener;
import com.quavavex.jiumayi.cloud.ItemClickListener;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.custom.EmptyView;
import com.quavavex.jiumayi.custom.WrapContentLinearLayoutManager;
import com.quavavex.jiumayi.model.IntArrayHolder;
import com.quavavex.jiumayi.bean.SenderGroup;
import com.quavavex.jiumayi.bean.Sender;
import com.quavavex.jiumayi.bean.WorkOrderSummary;
import com.quavavex.jiumayi.bean.WorkOrder;
import com.quavavex.jiumayi.popup.DistributePopup;
import com.quavavex.jiumayi.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 工单列表
 */

public class WorkorderListFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    private WorkorderListAdapter adapter;
    /**
     * Shared with the adapter and only cleared or appended in place, so notifying the adapter is
     * enough to show changes. It is created in initViews, so a loadFirstPage call made before then
     * only touches the spinner.
     */
    private List<WorkOrder> workOrders;
    private WorkorderFragment parentFragment;
    /**
     * Set only through newInstance and sent as the "status" parameter of every list request, so
     * each instance shows a single status.
     */
    private String status;

    /**
     * True while a next page is in flight, and kept true after the server reports "n", which stops
     * further paging until the next first-page load.
     */
    private boolean loadingMore = false;
    private int pageIndex;
    /**
     * True from loadFirstPage until the list response or error arrives. While true it blocks
     * another first-page load and swallows list touches.
     */
    private boolean refreshing = false;
    /**
     * Set in lazyLoad and after each successful list response and cleared nowhere in this class,
     * so every time the page becomes visible it reloads page 1.
     */
    private boolean needsRefresh = true;
    private DistributePopup senderDialog;
    /**
     * Kept in a field because the sender popup is built once and its listener reads this value, so
     * the choice applies to the order clicked most recently.
     */
    private String selectedWorkOrderId;


    /**
     * 使用Fragment工厂，传递状态参数
     */
    public static WorkorderListFragment newInstance(String status) {
        WorkorderListFragment fragment = new WorkorderListFragment();
        fragment.status = status;
        return fragment;
    }

    /**
     * Marks the page stale and reloads at once only if it is visible. A hidden page reloads later
     * through setUserVisibleHint.
     */
    public void lazyLoad(){
        needsRefresh = true;
        if(getUserVisibleHint()){
            loadFirstPage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workorder_list;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        parentFragment = (WorkorderFragment) getParentFragment();

        workOrders = new ArrayList<>();
        setupViews();
    }

    @Override
    protected void loadData() {
        // Posted to the refresh view's queue so the first load, and the spinner it turns on, run
        // after the current layout work has finished.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                loadFirstPage();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the views exist, which is why loadFirstPage checks
        // swipeRefresh and workOrders for null.
        if(isVisibleToUser && needsRefresh){
            loadFirstPage();
        }
    }

    /**
     * 重置分页相关参数并加载第一页
     */
    private void loadFirstPage(){
        // Ignores repeat calls while page 1 is loading, so two responses can't both append to the
        // freshly cleared list.
        if(refreshing){return;}
        if(swipeRefresh!=null){swipeRefresh.setRefreshing(true);}
        if(workOrders!=null){
            workOrders.clear();
            refreshing = true;
            pageIndex = 1;
            requestWorkOrders();
        }
    }

    private void setupViews() {
        adapter = new WorkorderListAdapter(getBaseActivity(), workOrders);
        adapter.setOnAdapterItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(Adapter parent, View view, int position, long id) {
                // Uses the adapter position as a direct index into workOrders, so the adapter's
                // item order must match this list.
                WorkOrder workOrder = workOrders.get(position);
                if ("tosend".equals(workOrder.getWorkOrderStatus())) {
                    /*分配*/
                    requestSenders(workOrder.getWorkOrderId());
                } else if ("sending".equals(workOrder.getWorkOrderStatus())) {
                    // A delivery status of "n" means delivery has not started and is started by
                    // order id. Any other value opens the confirmation for the work order id.
                    if("n".equals(workOrder.getOrderShip().getDeliveryStatus())) {
                        /*开始配送*/
                        startDelivery(workOrder.getOrderId());
                    }else{
                        /*确认送达*/
                        showConfirmDeliveryDialog(workOrder.getWorkOrderId());
                    }
                }
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary_black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is not reloaded directly here. The empty IntArrayHolder is left to
                // whichever EventBus subscriber handles it.
                EventBus.getDefault().post(new IntArrayHolder());
            }
        });

        final WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getBaseActivity(), WrapContentLinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Returning true consumes touches, so rows can't be clicked while the list is cleared and
        // refilled.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /*刷新时拦截列表触摸*/
                return refreshing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers when the last item is visible. For example, with 20 items and position
                // 19 shown, pageIndex goes from 2 to 3. The count must exceed 10, the page size,
                // so a list shorter than one page never pages.
                if (layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    if (!loadingMore && adapter.getItemCount() > 10) {
                        loadingMore = true;
                        pageIndex++;
                        requestWorkOrders();
                    }
                }
            }
        });
    }

    private void requestWorkOrders(){
        // Parameters collect in HttpUtils and are sent with the following post, so they must be
        // added just before it. The page size of 10 matches the threshold in onScrolled.
        HttpUtils.addParam("pageSize", 10);
        HttpUtils.addParam("page", pageIndex);
        HttpUtils.addParam("status", status);
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api/mobileShop/workOrder/list", true).build().execute(new ApiCallback(WorkOrderSummary.class) {
            @Override
            public void onDataParsed(ApiResponse ret, Object o, int id) {
                try {
                    // The spinner and the refreshing flag are reset before the response is
                    // checked, so a rejected response still unblocks touches and later refreshes.
                    if (swipeRefresh != null) {swipeRefresh.setRefreshing(false);}
                    refreshing = false;
                    if (handleResponse(ret, true)) {
                        needsRefresh = true;
                        final WorkOrderSummary data = (WorkOrderSummary) o;
                        // Counts are shown before the null check, so showCounts may receive null.
                        parentFragment.showCounts(data);
                        // A null, missing or empty list shows the empty view only when no orders
                        // are loaded; an empty later page leaves the loaded ones on screen and
                        // ends paging.
                        if(data==null||data.getWorkOrderList()==null||data.getWorkOrderList().size()==0){
                            if (workOrders.isEmpty()) {
                                showError(EmptyView.EmptyType.noOrder);
                            } else {
                                adapter.setFooterState("n");
                                adapter.notifyDataSetChanged();
                            }
                        }else {
                            workOrders.addAll(data.getWorkOrderList());
                            hideLoading();

                            // "y" allows the next scroll load, "n" blocks paging. Any other value
                            // leaves the flag as it was: true after a scroll load, false after a
                            // first-page load.
                            final String loadStatus = data.getLoadStatus();
                            if ("y".equals(loadStatus)) {
                                loadingMore = false;
                            } else if ("n".equals(loadStatus)) {
                                loadingMore = true;
                            }
                            adapter.setFooterState(loadStatus);
                            adapter.notifyDataSetChanged();
                            if (swipeRefresh != null) {swipeRefresh.setRefreshing(false);}
                            adapter.notifyItemRemoved(adapter.getItemCount());
                        }
                    }else{
                        showError(EmptyView.EmptyType.noOrder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    // On failure the refresh state is cleared as well, so later refreshes are not
                    // blocked. A failed later page keeps the loaded orders and is asked for again
                    // on the next scroll.
                    showNetworkError();
                    if (swipeRefresh != null) {swipeRefresh.setRefreshing(false);}
                    refreshing = false;
                    if (workOrders.isEmpty()) {
                        showError(EmptyView.EmptyType.noData);
                    } else {
                        // Undoes the increment from onScrolled, for example from 3 back to 2.
                        pageIndex--;
                        loadingMore = false;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void requestSenders(final String workOrderId) {
        // Stored before the request so the popup listener, whether new or reused, distributes this
        // order.
        selectedWorkOrderId = workOrderId;
        showProgress();

        // No parameters are added, so the sender list is the same for every order.
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api/mobileShop/workOrder/senderList", true).build().execute(new ApiCallback(SenderGroup.class) {
            @Override
            public void onDataParsed(ApiResponse ret, Object o, int id) {
                hideProgress();
                if (handleResponse(ret, true)) {
                    final SenderGroup data = (SenderGroup) o;
                    if (data != null) {
                        showSenders(data.getSenderList());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError();
                hideProgress();
            }
        });
    }

    private void requestDistribute(final String workOrderId, final String senderId) {
        showProgress();
        HttpUtils.addParam("workOrderId", workOrderId);
        HttpUtils.addParam("senderId", senderId);
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api/mobileShop/workOrder/distribute", true).build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse ret, Object o, int id) {
                hideProgress();
                if (handleResponse(ret, true)) {
                    // The list is not changed here. Success posts an IntArrayHolder with 0 and 1,
                    // and confirmDelivery posts 0, 1 and 2.
                    EventBus.getDefault().post(new IntArrayHolder(0, 1));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError();
                hideProgress();
            }
        });
    }

    private void confirmDelivery(final String workOrderId) {
        showProgress();
        HttpUtils.addParam("workOrderId", workOrderId);
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api/mobileShop/workOrder/confirmDelivery", true).build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse ret, Object o, int id) {
                hideProgress();
                if (handleResponse(ret, true)) {
                    EventBus.getDefault().post(new IntArrayHolder(0, 1, 2));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError();
                hideProgress();
            }
        });
    }

    private void startDelivery(final String orderId) {
        showProgress();
        HttpUtils.addParam("orderId", orderId);
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api/mobileShop/workOrder/startDelivery", true).build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse ret, Object o, int id) {
                hideProgress();
                if (handleResponse(ret, true)) {
                    // Marks the started order "y" and resets every other loaded order to "n", so
                    // at most one loaded order shows delivery as started. Each order must have an
                    // order ship.
                    for(int i=0;i<workOrders.size();i++){
                        if(orderId.equals(workOrders.get(i).getOrderId())){
                            workOrders.get(i).getOrderShip().setDeliveryStatus("y");
                        }else{
                            workOrders.get(i).getOrderShip().setDeliveryStatus("n");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetworkError();
                hideProgress();
            }
        });
    }

    private void showSenders(final List<Sender> senders){
        // The popup is created once with the first sender list. Later calls only replace its
        // senders, and onLoginStatus clears it so that it is rebuilt.
        if(senderDialog==null){
            senderDialog = new DistributePopup(getBaseActivity(),senders,new DataReceiveListener(){
                @Override
                public void onReceived(Sender sender) {
                    requestDistribute(selectedWorkOrderId,sender.getSenderId());
                }
            });
        }else{
            senderDialog.updateSenders(senders);
        }
        senderDialog.c_();
    }

    private void showConfirmDeliveryDialog(final String workOrderId){
        // A new dialog is made on each click, and its listener keeps the id it was created for.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getBaseActivity(),"确认送达该工单？");
        confirmDialog.setConfirmClickListener(new CompleteListener(){
            @Override
            public void onComplete() {
                // The request is sent before the dialog closes. Its result arrives later through
                // the ApiCallback.
                confirmDelivery(workOrderId);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onContainerClick(EmptyView.EmptyType type) {
        // Tapping the empty or error view retries from page 1, still subject to the refreshing
        // guard.
        loadFirstPage();
    }

    @Override
    protected void onLoginStatus(boolean isLoggedIn) {
        // Dropping the popup makes the next assignment build a new one with the current activity
        // and senders.
        senderDialog = null;
    }
}
