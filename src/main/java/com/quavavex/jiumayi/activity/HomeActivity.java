/*
 * Runs the main screen as a non-swiping pager with the home page at index 0 and the work-order
 * page at index 1, switched by tab callbacks and EventBus events. On setup it registers for
 * EventBus and asks for location and storage permissions. If a logged-in user opened it from a
 * notification, it goes straight to the message screen. EventBus subscribers handle three kinds of
 * event: a role change refreshes the token and resets to home, a request to see work orders jumps
 * to index 1, and assignment events show reused popups and red-dot markers. Back must be pressed
 * twice within two seconds to exit the app.
 */
package com.quavavex.jiumayi.activity;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.dioks.kdlibrary.View.NoScrollViewPager;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.adapter.MyPagerAdapter;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.cloud.IndexListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.model.Assignment;
import com.quavavex.jiumayi.model.IntArrayHolder;
import com.quavavex.jiumayi.model.NamedLocation;
import com.quavavex.jiumayi.event.RoleChangedEvent;
import com.quavavex.jiumayi.event.SeeWorkorderEvent;
import com.quavavex.jiumayi.fragment.HomeFragment;
import com.quavavex.jiumayi.fragment.WorkorderFragment;
import com.quavavex.jiumayi.bean.Courier;
import com.quavavex.jiumayi.popup.ArrangePopup;
import com.quavavex.jiumayi.popup.WorkOrderPopup;
import com.quavavex.jiumayi.service.BDLocationService;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    //退出标记
    private long lastBackPressTime;
    /**
     * Pages in pager order: index 0 is homeFragment and index 1 is workorderFragment. Every
     * setCurrentItem and switchTab call in this class relies on that order.
     */
    private List<Fragment> fragments;
    private HomeFragment homeFragment;
    private WorkorderFragment workorderFragment;

    /**
     * Created on first need and then reused, so later pushes and events feed new data into the
     * same popup instead of creating another.
     */
    private WorkOrderPopup notificationDialog;
    /**
     * Built lazily in the same way as notificationDialog; its listener opens ArrangeActivity when
     * index 0 is reported.
     */
    private ArrangePopup resultDialog;

    @Override
    protected void onLocationBound(BDLocationService.LocalBinder binder) {
        // With no binder or no fix yet, locating is started; otherwise the known city and location
        // are broadcast at once as a NamedLocation.
        if (binder == null || binder.getLocation() == null)
            startLocating();
        else
            EventBus.getDefault().post(new NamedLocation(binder.getCity(), binder.getLocation()));
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.colorPrimary_white;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViews() {
        hideBackIcon();
        showSwitchTitle();
        registerEventBus();
        requestPermissions(1, "应用需要访问一些权限，请您授权",
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The list must be filled before the adapter below is created, because the adapter is
        // given this list.
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();
        workorderFragment = new WorkorderFragment();
        fragments.add(homeFragment);
        fragments.add(workorderFragment);
        //初始化ViewPager
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
        //默认选中首页
        viewpager.setCurrentItem(0);

        //判断是否点击通知
        if (getIntent().getBooleanExtra("message", false) && checkLogin()) {
            openActivity(MessageActivity.class);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Handles an intent re-delivered to the running activity. Unlike initViews, it checks
        // login before anything else and reads the extra from the new intent rather than
        // getIntent().
        if (checkLogin()) {
            if (intent.getBooleanExtra("message", false))
                openActivity(MessageActivity.class);
        }
    }

    public void refreshJwt() {
        // On an accepted response, the app first returns to home and stores the jwtAuth field as
        // the employee. Then the pager, the tab bar and the home data are reset to index 0, in
        // that order.
        HttpUtils.post(getActivity(), "https://shop-service.example/api_app/mobileShop/employee/refreshJwt", true)
                .build().execute(new ApiCallback() {

            @Override
            public void onDataParsed(ApiResponse response, Object result, int id) {
                if (handleResponse(response, false)) {
                    App app = App.getInstance();
                    app.backToHome();
                    app.setEmployee(JsonUtils.getField(response, "jwtAuth"));
                    viewpager.setCurrentItem(0);
                    switchTab(0);
                    homeFragment.loadData();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows the generic error; the stored employee and the
                // current page stay as they were.
                showNetError();
            }
        });
    }

    public void handlePushMessage() {
        // Reads the push payload from the activity's launch intent; nothing happens when it is
        // absent or no user is logged in.
        Courier courier = (Courier) getIntent().getSerializableExtra("msg");
        if (courier != null && checkLogin()) {
            homeFragment.setRedMessageVisible(true);
            setWorkorderRedDot(true);
            // Only a push of type "new" that carries extra data goes to the work-order popup;
            // other pushes just set the red markers above.
            if ("new".equals(courier.getType()) && courier.getExtra() != null) {
                if (notificationDialog == null) {
                    notificationDialog = new WorkOrderPopup(getActivity());
                }

                // Expects the location binder to be available here, since its location is read
                // without a check.
                notificationDialog.setData(getLocationBinder().getLocation(), courier);
                if (!notificationDialog.isShowing()) {
                    notificationDialog.c_();
                }
            }
        }
    }

    @Override
    protected void onLoginStateUpdated(boolean isLoggedIn) {
        // On logout the pager and tab bar go back to index 0 and the work-order page's lazyLoad is
        // called; logging in triggers nothing here.
        if (!isLoggedIn) {
            viewpager.setCurrentItem(0);
            switchTab(0);
            workorderFragment.lazyLoad();
        }
    }

    @Override
    public void onTabSwitched(int index) {
        viewpager.setCurrentItem(index);
        // Opening the work-order page clears its red dot and posts an empty IntArrayHolder for
        // subscribers.
        if (index == 1) {
            setWorkorderRedDot(false);
            EventBus.getDefault().post(new IntArrayHolder());
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms shows the toast and stores 10000. A second press at
        // 11500 ms (gap 1500) exits, while one at 12500 ms (gap 2500) shows the toast again.
        // Because the field starts at 0, the first press always shows the toast.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(getActivity(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            App.getInstance().exitApp();
        }
    }

    @Subscribe
    public void onRoleChanged(RoleChangedEvent event) {
        // A role change needs a new token, so the whole refresh-and-reset flow runs.
        refreshJwt();
    }

    @Subscribe
    public void onSeeWorkorder(SeeWorkorderEvent event) {
        // The IntArrayHolder is posted before the pager moves to index 1.
        EventBus.getDefault().post(new IntArrayHolder());
        viewpager.setCurrentItem(1);
        switchTab(1);
    }

    @Subscribe
    public void onNewNotification(Assignment assignment) {
        // The three checks below are independent, so one assignment can open both popups and also
        // set the red dot.
        if (assignment.isUrgent() && assignment.getCourier() != null && assignment.getCourier().getExtra() != null) {
            if (notificationDialog == null) {
                notificationDialog = new WorkOrderPopup(getActivity());
            }

            notificationDialog.setData(getLocationBinder().getLocation(), assignment.getCourier());
            if (!notificationDialog.isShowing()) {
                notificationDialog.c_();
            }
        }

        // The red dot is set only while the home page is the one showing.
        if (assignment.isActive() && viewpager.getCurrentItem() == 0)
            setWorkorderRedDot(true);

        if (assignment.isCourierAssigned() && assignment.getCourier() != null && assignment.getCourier().getExtra() != null) {
            if (resultDialog == null) {
                resultDialog = new ArrangePopup(getActivity(), new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        if (index == 0)
                            openActivity(ArrangeActivity.class);
                    }
                });
            }

            // Success and reason come from the courier's extra, which the condition above has
            // ensured is non-null.
            resultDialog.showResult(assignment.getCourier().getExtra().isSuccess(), assignment.getCourier().getExtra().getReason());
            if (!resultDialog.isShowing()) {
                resultDialog.c_();
            }
        }

        // These two steps run for every assignment event, whichever branches above matched.
        homeFragment.setRedMessageVisible(true);
        homeFragment.loadData();
    }
}
