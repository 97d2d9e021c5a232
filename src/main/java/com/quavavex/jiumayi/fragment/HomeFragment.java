package com.quavavex.jiumayi.fragment;

import okhttp3.Call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.dioks.kdlibrary.View.MarqueeTextView;
import com.dioks.kdlibrary.utils.StringUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.ArrangeActivity;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.InspectionActivity;
import com.quavavex.jiumayi.activity.MessageActivity;
import com.quavavex.jiumayi.activity.MineActivity;
import com.quavavex.jiumayi.activity.MobileShopActivity;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.bean.AreaInfo;
import com.quavavex.jiumayi.bean.EmployeeProfile;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.cloud.IndexListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.common.CacheKeys;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.model.LocationResult;
import com.quavavex.jiumayi.event.RelocEvent;
import com.quavavex.jiumayi.popup.OperPopup;
import com.quavavex.jiumayi.popup.QrCodePopup;
import com.quavavex.jiumayi.update.AppUpdater;
import com.quavavex.jiumayi.utils.DateUtils;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.JsonUtils;
import com.quavavex.jiumayi.utils.PreferenceUtils;

import java.util.ArrayList;

/**
 * Home screen: today, week and month counts, the receive-order button for captains, the voice
 * toggle and the current address. It listens to its own animations so the show and dismiss steps
 * can be chained.
 */
public class HomeFragment extends com.quavavex.jiumayi.base.BaseFragment implements Animation.AnimationListener {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_count_day)
    TextView tvCountDay;
    @BindView(R.id.tv_count_week)
    TextView tvCountWeek;
    @BindView(R.id.tv_count_month)
    TextView tvCountMonth;
    @BindView(R.id.tv_address)
    MarqueeTextView tvAddress;
    @BindView(R.id.iv_oper)
    ImageView ivOper;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_oper_desc)
    ImageView ivOperDesc;
    @BindView(R.id.ly_oper)
    View lyOper;
    @BindView(R.id.red_message)
    View redMessage;
    private String alias;
    private OperPopup receiveDialog;
    private QrCodePopup qrcodeDialog;
    private boolean receiveState, refreshPending;
    private Animation showAnimation, dismissAnimation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        // Registered here so that onLocation receives LocationResult events, including the one
        // that answers a refresh tap.
        registerEventBus();
        tvTime.setText(DateUtils.formatNow("MM月dd日") + " " + DateUtils.getTodayWeekday());
        // Both animations report back to this fragment. onAnimationEnd starts the dismiss when the
        // show ends, so the description image flashes in once and then hides.
        showAnimation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.oper_show);
        showAnimation.setAnimationListener(this);
        dismissAnimation = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.oper_dismiss);
        dismissAnimation.setAnimationListener(this);
    }

    @Override
    public void loadData() {
        // Every load, whether from login or the refresh icon, fetches the profile again, and that
        // profile drives the whole screen.
        loadWorkOrder();
    }

    /**
     * Receiving: running GIF plus a one-shot description flash. Not receiving: start GIF with the
     * description hidden.
     */
    private void showReceiveState() {
        if (receiveState) {
            Glide.with(getBaseActivity()).load(R.mipmap.gif_oper_running).asGif().into(ivOper);
            ivOperDesc.setVisibility(View.VISIBLE);
            ivOperDesc.startAnimation(showAnimation);
        } else {
            Glide.with(getBaseActivity()).load(R.mipmap.gif_oper_start).asGif().into(ivOper);
            ivOperDesc.setVisibility(View.GONE);
            ivOperDesc.clearAnimation();
        }
    }

    /**
     * Turning voice off needs a confirmation, but turning it on happens at once. Both paths flip
     * the flag through setVoiceEnabled(true).
     */
    private void toggleVoiceBroadcast() {
        if (App.getInstance().isVoiceEnabled()) {
            final ConfirmDialog dialog = new ConfirmDialog(getBaseActivity(), "关闭本次语音播报");
            dialog.setButtonTexts("取消", "关闭");
            dialog.setConfirmClickListener(new CompleteListener() {
                @Override
                public void onComplete() {
                    setVoiceEnabled(true);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else
            setVoiceEnabled(true);
    }

    /**
     * isTap true flips the global voice flag and toasts the new state. isTap false only syncs the
     * icon with the current flag.
     */
    private void setVoiceEnabled(boolean isTap) {
        if (isTap) {
            App.getInstance().setVoiceEnabled(!App.getInstance().isVoiceEnabled());
            ToastUtils.show(getBaseActivity(), App.getInstance().isVoiceEnabled() ? "语音播报已开启" : "语音播报已关闭");
        }
        ivVoice.setImageResource(App.getInstance().isVoiceEnabled() ? R.mipmap.icon_oper_voice_close : R.mipmap.icon_oper_voice_open);
    }

    //取接单状态
    private void loadWorkOrder() {
        showProgress();
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api_app/mobileShop/workOrder/index", true)
                .build()
                .execute(new ApiCallback(EmployeeProfile.class) {
                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        hideProgress();
                        // A failed call, a non-success reply or empty data all end in
                        // updateHomeData(null), so stale counts never stay on screen.
                        if (handleResponse(response, true) && data != null) {
                            updateHomeData((EmployeeProfile) data);
                        } else updateHomeData(null);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showNetworkError();
                        updateHomeData(null);
                    }
                });
    }

    private void updateReceiveState(final boolean state) {
        showProgress();
        // "y" asks to start receiving orders and "n" asks to stop.
        HttpUtils.addParam("type", state ? "y" : "n");
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api_app/mobileShop/updateReceiveState", true)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        hideProgress();
                        if (handleResponse(response, true)) {
                            // The local state changes only after the server accepts, so after a
                            // failure the GIF still shows the old state.
                            receiveState = state;
                            showReceiveState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showNetworkError();
                    }
                });
    }

    //获取营业区域
    private void openAreaList() {
        showProgress();
        HttpUtils.post(getBaseActivity(), "https://shop-api.example/api_app//home/areaList", false)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        hideProgress();
                        if (handleResponse(response, false)) {
                            // The cast to ArrayList is needed because Bundle.putSerializable takes
                            // a Serializable. The target activity reads it under the key "area".
                            ArrayList<AreaInfo> areas = (ArrayList<AreaInfo>) JsonUtils.parseList(response, "areaList", AreaInfo.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("area", areas);
                            openActivity(MobileShopActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showNetworkError();
                    }
                });
    }

    /**
     * Stores the profile, or null, in App first so other screens see the same employee. With null
     * the counts show "-" and the oper button is hidden; the welcome text keeps its last value.
     */
    private void updateHomeData(EmployeeProfile bean) {
        App.getInstance().setEmployee(bean);
        if (bean == null) {
            ivOper.setVisibility(View.INVISIBLE);
            tvCountDay.setText("-");
            tvCountWeek.setText("-");
            tvCountMonth.setText("-");
        } else {
            tvWelcome.setText(bean.getEmployeeName() + "，加油");
            tvCountDay.setText(bean.getTotalToday() + "");
            tvCountWeek.setText(bean.getTotalWeek() + "");
            tvCountMonth.setText(bean.getTotalMonth() + "");
            // The red-dot flags are stored as "y"/"n". Any other value, including a missing one,
            // counts as hidden.
            if ("y".equals(PreferenceUtils.getInstance().getString(CacheKeys.redMsgKey())))
                setRedMessageVisible(true);
            else setRedMessageVisible(false);
            if ("y".equals(PreferenceUtils.getInstance().getString(CacheKeys.redWorkOrderKey())))
                getBaseActivity().setWorkorderRedDot(true);
            else getBaseActivity().setWorkorderRedDot(false);
            // Only captains get the receive-order button, and receiveStatus "1" means they are
            // currently receiving.
            if ("captain".equals(bean.getEmployeeRole())) {
                ivOper.setVisibility(View.VISIBLE);
                receiveState = "1".equals(bean.getReceiveStatus());
                showReceiveState();
            } else {
                ivOper.setVisibility(View.INVISIBLE);
            }
            // false here only syncs the voice icon and does not toggle anything.
            setVoiceEnabled(false);
            new AppUpdater(getBaseActivity()).execute();
            if (JPushInterface.isPushStopped(getBaseActivity().getApplicationContext()))
                JPushInterface.resumePush(getBaseActivity().getApplicationContext());
            // Shop 1 and employee 3 give the alias "1_3".
            String newAlias = bean.getMobileShopId() + "_" + bean.getEmployeeId();
            // 设置别名：门店ID-员工ID（如商户1号门，员工3号，别名：1_3）；
            if (StringUtils.isEmpty(alias) || !alias.equals(newAlias)) {
                alias = newAlias;
                JPushInterface.setAlias(getBaseActivity().getApplicationContext(), 1, alias);
                ((HomeActivity) getBaseActivity()).handlePushMessage();
                // Trimming runs off the UI thread. It reads the employee from App when it runs,
                // which a later load may already have replaced.
                new Thread() {
                    @Override
                    public void run() {
                        EmployeeDataLoader.getInstance(getBaseActivity()).trimOldMessages(App.getInstance().getEmployee().getEmployeeId() + "");
                    }
                }.start();
            }
        }
    }

    /**
     * 设置消息小红点显隐
     */
    public void setRedMessageVisible(Boolean flag) {
        // The view and the stored flag change together, so updateHomeData can restore the dot
        // later. A null flag would throw on unboxing.
        redMessage.setVisibility(flag ? View.VISIBLE : View.GONE);
        PreferenceUtils.getInstance().putString(CacheKeys.redMsgKey(), flag ? "y" : "n");
    }

    @Override
    protected void onLoginStatus(boolean logined) {
        // Only a login reloads; a logout leaves the screen as it is.
        if (logined)
            loadData();
    }

    @OnClick({R.id.ly_refresh, R.id.ly_mine, R.id.ly_message, R.id.ly_inventory, R.id.ly_arrange
            , R.id.ly_check, R.id.ly_location, R.id.ly_qrcode, R.id.iv_oper, R.id.iv_voice, R.id.iv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_refresh:
                showProgress();
                // Marks this relocation as tap-driven, so only its result toasts. onLocation hides
                // the progress shown here.
                refreshPending = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new RelocEvent());
                break;
            case R.id.ly_mine:
                if (ensureLoggedIn())
                    openActivity(MineActivity.class);
                break;
            case R.id.ly_message:
                if (ensureLoggedIn()) {
                    // Opening messages also clears the stored red-dot flag.
                    setRedMessageVisible(false);
                    openActivity(MessageActivity.class);
                }
                break;
            case R.id.ly_inventory:
                if (ensureLoggedIn())
                    openWebPage("库存", "html/mobileShop/stock");
                break;
            case R.id.ly_arrange:
                if (ensureLoggedIn()) {
                    // Only an isClassLeader value of "y" may open scheduling.
                    if ("y".equals(App.getInstance().getEmployee().getIsClassLeader()))
                        openActivity(ArrangeActivity.class);
                    else showToast("只有班长可以排班");
                }
                break;
            case R.id.ly_check:
                if (ensureLoggedIn())
                    openActivity(InspectionActivity.class);
                break;
            case R.id.ly_location:
                if (ensureLoggedIn())
                    openAreaList();
                break;
            case R.id.ly_qrcode:
                // The QR code is the one entry here without a login check.
                showQrcodeDialog();
                break;
            case R.id.iv_oper:
                if (ensureLoggedIn()) {
                    // While receiving, stopping goes through a confirming popup, but starting is
                    // immediate.
                    if (receiveState) {
                        showReceiveDialog();
                    } else updateReceiveState(true);
                }
                break;
            case R.id.iv_voice:
                if (ensureLoggedIn())
                    toggleVoiceBroadcast();
                break;
            // This reloads data; ly_refresh instead requests a new location.
            case R.id.iv_refresh:
                loadData();
                break;
        }
    }

    private void showReceiveDialog() {
        // Created once and reused. Only index 1 stops receiving.
        if (receiveDialog == null) {
            receiveDialog = new OperPopup(getBaseActivity(), new IndexListener() {
                @Override
                public void onIndexChanged(int index) {
                    if (index == 1) updateReceiveState(false);
                }
            });
        }
        receiveDialog.c_();
    }

    private void showQrcodeDialog() {
        if (qrcodeDialog == null)
            qrcodeDialog = new QrCodePopup(getBaseActivity());
        // The code is reloaded on every show.
        qrcodeDialog.loadQrCode();
        qrcodeDialog.c_();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == showAnimation) {
            ivOperDesc.setVisibility(View.VISIBLE);
            ivOperDesc.startAnimation(dismissAnimation);
        } else if (animation == dismissAnimation) {
            ivOperDesc.setVisibility(View.GONE);
            ivOperDesc.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @org.greenrobot.eventbus.Subscribe
    public void onLocation(LocationResult result) {
        hideProgress();
        // Reset before the toast, so later automatic location results stay silent.
        if (refreshPending) {
            refreshPending = false;
            ToastUtils.show(getBaseActivity(), result.isSuccess() ? "定位成功" : "定位失败");
        }
        if (result.isSuccess()) {
            // A missing location or address throws here and falls back to a message asking the
            // user to check network or permissions.
            try {
                tvAddress.setText(result.getLocation().getAddress().address);
            } catch (Exception e) {
                tvAddress.setText("定位成功，未获取到当前的位置信息，请检查网络或者权限");
            }
        }
    }
}
