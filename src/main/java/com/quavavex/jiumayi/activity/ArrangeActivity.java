/*
 * Shows the current shift schedule, lets the user move people between shop slots and a rest list,
 * and submits the result. initViews wires the adapter and calls loadSchedule. Each successful load
 * replaces schedule, rebuilds candidateList and resets the screen through showSchedule. Adapter
 * callbacks move ArrangeItems between a slot of schedule and restList, and updateRestList writes
 * restList back into schedule so the posted JSON carries it. mode drives the title button, and
 * confirming either submits at once or first asks for a proxy when the current employee is
 * resting.
 */
package com.quavavex.jiumayi.activity;

import okhttp3.Call;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dioks.kdlibrary.utils.EmptyUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.ArrangeAdapter;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.bean.ScheduleStatus;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.cloud.DataLoadListener;
import com.quavavex.jiumayi.cloud.ValueChangeListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.ArrangeDialog;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.custom.EmptyView;
import com.quavavex.jiumayi.custom.ListViewForScrollView;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ArrangeActivity extends BaseActivity {
    /**
     * Holds the last loaded schedule; it is null until the first load succeeds, and edits change
     * it in place until a submit or reload.
     */
    private ScheduleStatus schedule;
    private ArrangeAdapter arrangeAdapter;
    private ArrangeDialog arrangeDialog;

    @BindView(R.id.et_remark)
    EditText etRemark;
    /**
     * 取消编辑弹框
     */
    private ConfirmDialog cancelDialog;
    private ConfirmDialog submitDialog;
    /**
     * Lists the people off duty in the edited schedule; the adapter's remove callback adds to it
     * and the picker takes from it.
     */
    private List<ArrangeItem> restList;
    /**
     * Lists everyone in the loaded schedule, resting or assigned; it is rebuilt only on load, so
     * edits leave it unchanged.
     */
    private List<ArrangeItem> candidateList;
    /**
     * 0 means viewing, 1 editing, and 2 that an application is pending; onTitleRightClick reads
     * it.
     */
    private int mode;

    @BindView(R.id.lv)
    ListViewForScrollView lv;
    @BindView(R.id.ly_oper)
    View lyOper;
    @BindView(R.id.scrollView)
    ScrollView sc;
    @BindView(R.id.tv_rest)
    TextView tvRest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrange;
    }

    @Override
    protected void initViews() {
        setTitle("当前排班");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        restList = new ArrayList<>();
        candidateList = new ArrayList<>();

        arrangeAdapter = new ArrangeAdapter(getActivity(), lv, null);
        arrangeAdapter.setOnArrangeOperListener(new ValueChangeListener() {
            @Override
            public void onValueChangedWithData(int type, int position, ArrangeItem item) {
                restList.add(item);
                updateRestList();

                if (type == 0) {
                    schedule.getScheduleList().get(position).setCaptain(null);
                    arrangeAdapter.refreshItemAdded(type, position);
                } else if (1 == type) {
                    // A new sender list without item is built and set back, rather than editing
                    // the list the shop returns.
                    List<ArrangeItem> senders = new ArrayList<>();
                    senders.addAll(schedule.getScheduleList().get(position).getSenderList());
                    senders.remove(item);
                    schedule.getScheduleList().get(position).setSenderList(senders);
                    arrangeAdapter.refreshItemAdded(type, position);
                }
            }

            @Override
            public void onValueChanged(int type, int position) {
                //弹框选择不上班人员
                showRestPicker(type, position);
            }
        });

        lv.setAdapter(arrangeAdapter);

        //请求服务器
        loadSchedule();
    }

    private void loadSchedule() {
        showLoading();
        // On success the order matters: buildCandidateList reads the new schedule before
        // showSchedule resets restList from it.
        HttpUtils.get(getActivity(), "https://shop.example/api/mobileShop/classSchedule/current", true).build().execute(new ApiCallback(ScheduleStatus.class) {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {
                hideLoading();
                if (handleResponse(response, true) && data != null) {
                    schedule = (ScheduleStatus) data;
                    buildCandidateList();
                    showSchedule();//排班
                } else {
                    // This branch also runs when handleResponse rejects the response, not only
                    // when the body is empty.
                    showOperation(EmptyView.EmptyType.noData);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
                hideLoading();
            }
        });
    }

    private void submitSchedule() {
        showLoading();
        // The remark is read from the field at submit time and written into schedule before it is
        // serialised.
        schedule.setRemark(etRemark.getText().toString());
        HttpUtils.post(getActivity(), "https://shop.example/api/mobileShop/classSchedule/submit", JsonUtils.toJson(schedule), true).build().execute(new ApiCallback() {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {
                hideLoading();
                if (handleResponse(response, true)) {
                    showToast("提交成功");
                    // Reloading resets the screen and leaves edit mode. On failure nothing
                    // reloads, so the edits stay on screen.
                    loadSchedule();//待审被提交后
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
                hideLoading();
            }
        });
    }

    /**
     * Only a successful response that carries data opens the dialog showing the pending
     * application.
     */
    private void loadApplyingSchedule() {
        showLoading();
        HttpUtils.get(getActivity(), "https://shop.example/api/mobileShop/classSchedule/applying", true).build().execute(new ApiCallback(ScheduleStatus.class) {
            @Override
            public void onDataParsed(ApiResponse response, Object data, int id) {
                hideLoading();
                if (handleResponse(response, true) && data != null) {
                    showScheduleDialog((ScheduleStatus) data);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                showNetError();
                hideLoading();
            }
        });
    }

    private void showSchedule() {//排班
        setEditing(false);
        // Must come after setEditing(false), which sets mode to 0. A pending application
        // turns it into 2.
        mode = schedule.isApplying() ? 2 : 0;
        // The title button text follows mode: with an application pending it opens that
        // application, otherwise it starts editing.
        setRightText(schedule.isApplying() ? "排班申请" : "编辑");
        arrangeAdapter.setItems(schedule.getScheduleList());
        // Cleared only once a reload has arrived, so a failed reload keeps the rest list that the
        // edits on screen rest on; without it, a reload would list people twice.
        restList.clear();
        restList.addAll(schedule.getRestList());
        updateRestList();
        //让scrollview滚动到顶部
        sc.smoothScrollTo(0, 0);
    }

    /**
     * Collects every person in the loaded schedule: the rest list, each shop's captain when one is
     * set, and all senders. getProxyCandidates draws from it.
     */
    private void buildCandidateList() {
        candidateList.clear();
        candidateList.addAll(schedule.getRestList());
        if (!EmptyUtils.isEmpty(schedule.getScheduleList())) {
            for (ScheduleStatus.ShopSchedule shop : schedule.getScheduleList()) {
                if (shop.getCaptain() != null) {
                    candidateList.add(shop.getCaptain());
                }
                candidateList.addAll(shop.getSenderList());
            }
        }
    }

    /**
     * Proxy choices are all candidates except the current employee and anyone now resting.
     * Example: with candidates A, B and self, and restList holding B and self, only A remains.
     * Removal uses List.remove and removeAll, so it matches by equals.
     */
    private List<ArrangeItem> getProxyCandidates() {
        List<ArrangeItem> list = new ArrayList<>();
        list.addAll(candidateList);
        for (ArrangeItem item : candidateList) {
            if (item.getEmployeeId() == App.getInstance().getEmployee().getEmployeeId()) {
                list.remove(item);
            }
        }
        list.removeAll(restList);
        return list;
    }

    private void updateRestList() {
        // Keeps the schedule's rest list in step with the local list, so a submit sends the
        // current rest set.
        schedule.setRestList(restList);
        if (!EmptyUtils.isEmpty(restList)) {
            // Names are joined with two spaces, leaving a trailing gap; an empty list clears the
            // text.
            StringBuffer buffer = new StringBuffer();
            for (ArrangeItem item : restList) {
                buffer.append(item.getEmployeeName()).append("  ");
            }
            tvRest.setText(buffer.toString());
        } else {
            tvRest.setText("");
        }
    }

    private void setEditing(boolean editing) {//切换编辑状态
        // Shows or hides the cancel/confirm bar, switches the title button colour and tells the
        // adapter whether edits are allowed.
        lyOper.setVisibility(editing ? View.VISIBLE : View.GONE);
        getRightText().setTextColor(getResources().getColor(editing ? R.color.color_font_light : R.color.color_font_dark));
        mode = editing ? 1 : 0;
        arrangeAdapter.setEditMode(editing);
    }

    @Override
    public void onTitleRightClick() {
        // mode 1 has no case, so the title button does nothing while editing.
        switch (mode) {
            case 0:
                setEditing(true);
                break;

            case 2:
                loadApplyingSchedule();
                break;
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The cancel dialog is built once and reused. Confirming it reloads the schedule,
                // which replaces schedule and drops unsaved edits.
                if (cancelDialog == null) {
                    cancelDialog = new ConfirmDialog(getActivity(), "确认放弃此次编辑？");
                    cancelDialog.setConfirmClickListener(new CompleteListener() {
                                                             @Override
                                                             public void onComplete() {//取消编辑
                                                                 cancelDialog.dismiss();
                                                                 loadSchedule();
                                                             }
                                                         }
                    );
                }
                cancelDialog.show();
                break;
            case R.id.btn_confirm:
                onConfirmClicked();
                break;
        }
    }

    private void onConfirmClicked() {
        // If the current employee is resting, someone else must be named proxy before the submit;
        // the loop scans the whole list by employee id.
        boolean selfResting = false;
        for (ArrangeItem item : restList) {
            if (item.getEmployeeId() == App.getInstance().getEmployee().getEmployeeId()) {
                selfResting = true;
            }
        }
        if (selfResting) {
            if (arrangeDialog == null) {
                arrangeDialog = new ArrangeDialog(getActivity());
            }
            // The proxy list is computed when the dialog opens, from the current restList.
            arrangeDialog.showAssignAgent(getProxyCandidates(), new DataLoadListener() {
                @Override
                public void onDataLoaded(ArrangeItem item) {
                    // The chosen person is stored as proxy at once, before the user confirms the
                    // submit.
                    schedule.setProxy(item);
                    if (submitDialog == null) {
                        submitDialog = new ConfirmDialog(getActivity());
                    }
                    // The listener and the text are set on every show, since both submit paths share
                    // this dialog.
                    submitDialog.setConfirmClickListener(new CompleteListener() {
                                                             @Override
                                                             public void onComplete() {//提交/申请
                                                                 submitDialog.dismiss();
                                                                 arrangeDialog.dismiss();
                                                                 submitSchedule();
                                                             }
                                                         }
                    );
                    submitDialog.setContent("指定 【" + item.getEmployeeName() + "】 为代理班长，并提交排班申请？");
                    submitDialog.show();
                }

                @Override
                public void onRefresh() {
                }
            });
            arrangeDialog.show();
        } else {
            // With the current employee on duty, any proxy left from an earlier attempt is
            // cleared.
            schedule.setProxy(null);
            if (submitDialog == null) {
                submitDialog = new ConfirmDialog(getActivity());
            }
            submitDialog.setConfirmClickListener(new CompleteListener() {
                                                     @Override
                                                     public void onComplete() {
                                                         submitDialog.dismiss();
                                                         submitSchedule();
                                                     }
                                                 }
            );
            submitDialog.setContent("确认提交排班申请？");
            submitDialog.show();
        }
    }

    private void showRestPicker(int type, int position) {
        if (arrangeDialog == null) {
            arrangeDialog = new ArrangeDialog(getActivity());
        }
        // Offers restList for picking who fills the slot: type 0 sets the captain and type 1
        // appends a sender.
        arrangeDialog.showItems(restList, new DataLoadListener() {
            @Override
            public void onDataLoaded(ArrangeItem item) {
                if (type == 0) {
                    schedule.getScheduleList().get(position).setCaptain(item);
                    arrangeAdapter.refreshItemRemoved(type, position);
                } else if (type == 1) {
                    List<ArrangeItem> senders = new ArrayList<>();
                    senders.addAll(schedule.getScheduleList().get(position).getSenderList());
                    senders.add(item);
                    schedule.getScheduleList().get(position).setSenderList(senders);
                    arrangeAdapter.refreshItemRemoved(type, position);
                }
                // The picked person leaves restList once the slot is filled, so nobody is both
                // resting and assigned.
                restList.remove(item);
                updateRestList();
                arrangeDialog.dismiss();
            }

            @Override
            public void onRefresh() {
            }
        });
        arrangeDialog.show();
    }

    private void showScheduleDialog(ScheduleStatus status) {
        // A fresh dialog is built each time, separate from the cached arrangeDialog.
        new ArrangeDialog(getActivity()).showApplying(status.getScheduleList()).show();
    }
}
