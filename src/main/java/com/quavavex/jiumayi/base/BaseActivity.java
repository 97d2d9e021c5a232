/*
 * Base screen for the app: it builds every page as a title bar plus the subclass's own layout,
 * with a full-size empty or operation view laid over the area below the title bar. onCreate sets
 * the order: status bar, title bar, content view and view binding, location service binding,
 * overlay, then the subclass's initViews. The title view is inflated once and shared by the title,
 * tab switch, toast offset and margin logic. The class also handles API response codes, runtime
 * permission requests, hiding the keyboard on touch, and EventBus registration, which is released
 * in onDestroy.
 */
package com.quavavex.jiumayi.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dioks.kdlibrary.View.LoadingDialog;
import com.dioks.kdlibrary.View.StatusBarTint;
import com.dioks.kdlibrary.utils.AppUtils;
import com.dioks.kdlibrary.utils.KeyboardUtils;
import com.dioks.kdlibrary.utils.NetworkUtils;
import com.dioks.kdlibrary.utils.StatusBarUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.common.ActivityStack;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.common.CacheKeys;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.custom.EmptyView;
import com.quavavex.jiumayi.custom.ToastUtil;
import com.quavavex.jiumayi.model.EnabledFlag;
import com.quavavex.jiumayi.event.RoleChangedEvent;
import com.quavavex.jiumayi.service.BDLocationService;
import com.quavavex.jiumayi.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply getLayoutId and initViews, and may override the hooks left empty here
 * (onLocationBound, onTabSwitched, onTitleRightClick, onPermissionGranted, onLoginStateUpdated,
 * and the EmptyView listener methods).
 */
public abstract class BaseActivity extends AppCompatActivity implements EmptyView.OnOperationListener {

    /**
     * Holds the simple name of the concrete subclass, because getActivity returns this.
     */
    protected String pageName = getActivity().getClass().getSimpleName();
    private RelativeLayout rootLayout;
    private View titleView;
    private LayoutInflater inflater;
    private View contentView;

    /**
     * The steps in this method depend on each other's order, so keep it when adding steps;
     * initViews runs last so subclasses find their views already bound.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the page opens, and resizes the window rather than
        // covering content when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers this screen under its simple class name; onDestroy removes it by the same
        // name.
        ActivityStack.getInstance().push(getClass().getSimpleName(), getActivity());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // By default getStatusBarColorRes returns a real colour, so the tint is applied unless a
        // subclass returns -1 and does not ask for transparency; the 0 argument means "pick the
        // colour in applyStatusBar".
        if (isStatusBarTransparent() || getStatusBarColorRes() != -1) {
            applyStatusBar(0);
        }
        // The base layout supplies the root RelativeLayout; the title view, the content view and
        // the overlay are then added to it in that order.
        setContentView(R.layout.layout_base);
        initTitleBar();
        // Must run after initTitleBar: it reads the inflater that getTitleView created, and it
        // positions the content below child 0, which is the title view.
        initContentView();
        bindLocationService();
        // The overlay is added after the content, so it draws on top of it; showContent then hides
        // it.
        setupContentMargin();
        showContent();
        setDarkTitle();
        // A caller that puts the extra "side" = 1 gets a slide-in-from-the-right transition; any
        // other value keeps the default.
        int side = getIntent().getIntExtra("side", 0);
        if (side == 1) {
            overridePendingTransition(R.anim.side_right, R.anim.side_stay);
        }
        initViews();
    }

    private BDLocationService.LocationConnection serviceConnection;
    private BDLocationService.LocalBinder locationBinder;

    /**
     * Binding is asynchronous, so the binder stays null until onServiceConnected runs; onDestroy
     * unbinds this same connection.
     */
    private void bindLocationService() {
        serviceConnection = new BDLocationService.LocationConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                locationBinder = (BDLocationService.LocalBinder) service;
                onLocationBound(locationBinder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        Intent locationIntent = new Intent(getActivity(), BDLocationService.class);
        bindService(locationIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Called on the main thread once the location service is connected; subclasses start location
     * work here.
     */
    protected void onLocationBound(BDLocationService.LocalBinder binder) {

    }

    protected BDLocationService.LocalBinder getLocationBinder() {
        return locationBinder;
    }

    /**
     * Does nothing if called before the service has connected.
     */
    protected void startLocating(){
        if(locationBinder != null){
            locationBinder.getService().startLocation();
        }
    }

    /**
     * 打开Activity
     */
    public void openActivity(Class<?> clazz) {
        // Attaches an empty Bundle, so the target can read extras without finding them null.
        Intent intent = new Intent(getActivity(), clazz).putExtras(new Bundle());
        getActivity().startActivity(intent);
    }

    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Activity渲染布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initViews();

    /**
     * 是否需要透明状态栏
     */
    protected boolean isStatusBarTransparent() {
        return false;
    }

    /**
     * Return -1 to have no status bar area in the title bar and no status bar offset in the
     * content margin.
     */
    protected int getStatusBarColorRes() {
        return R.color.colorPrimary_white;
    }

    /**
     * 是否显示标题栏
     */
    protected boolean isTitleEnabled() {
        return true;
    }

    /**
     * Builds the title bar: wires the click listeners, sizes the status bar spacer, and adds the
     * title view to the root with id 1 so that initContentView can anchor below it.
     */
    private void initTitleBar() {
        View v_title_statu_bg = getTitleView().findViewById(R.id.view_title_statu_bg);
        getLeftLayout().setOnClickListener(getTitleClickListener());
        getRightLayout().setOnClickListener(getTitleClickListener());
        initTitleAnimations();
        RelativeLayout.LayoutParams statuParams = (RelativeLayout.LayoutParams) v_title_statu_bg.getLayoutParams();
        // The spacer takes the status bar height only when a status bar colour is set; the title
        // view then uses that colour as its background, so the bar and the title look continuous.
        if (getStatusBarColorRes() != -1) {
            statuParams.height = StatusBarUtils.getStatusBarHeight(getActivity());
            getTitleView().setBackgroundResource(getStatusBarColorRes());
        } else {
            statuParams.height = 0;
        }
        // topOffset ends up as the status bar height (or 0) and is subtracted in showToast to get
        // the visible title bar height.
        topOffset += statuParams.height;
        v_title_statu_bg.setLayoutParams(statuParams);
        getTitleView().setId(1);
        getRootLayout().addView(getTitleView());
        if (!isTitleEnabled()) {
        }
    }

    protected int topOffset;

    /**
     * Both tab animations keep their end state (fillAfter) and disable both tab buttons while they
     * run, so a second tap cannot start an overlapping switch.
     */
    private void initTitleAnimations() {
        getTitleView().findViewById(R.id.ly_title_home).setOnClickListener(getTitleClickListener());
        getTitleView().findViewById(R.id.ly_title_workorder).setOnClickListener(getTitleClickListener());
        switchLeftAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_left);
        switchLeftAnim.setFillAfter(true);
        switchLeftAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getTitleView().findViewById(R.id.ly_title_home).setClickable(false);
                getTitleView().findViewById(R.id.ly_title_workorder).setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTitleView().findViewById(R.id.ly_title_home).setClickable(true);
                getTitleView().findViewById(R.id.ly_title_workorder).setClickable(true);
                getTitleView().findViewById(R.id.toggle_title_workorder).clearAnimation();
                getTitleView().findViewById(R.id.toggle_title_home).setVisibility(View.VISIBLE);
                getTitleView().findViewById(R.id.toggle_title_workorder).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        switchRightAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.switch_right);
        switchRightAnim.setFillAfter(true);
        switchRightAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getTitleView().findViewById(R.id.ly_title_home).setClickable(false);
                getTitleView().findViewById(R.id.ly_title_workorder).setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTitleView().findViewById(R.id.ly_title_home).setClickable(true);
                getTitleView().findViewById(R.id.ly_title_workorder).setClickable(true);
                getTitleView().findViewById(R.id.toggle_title_home).clearAnimation();
                getTitleView().findViewById(R.id.toggle_title_home).setVisibility(View.INVISIBLE);
                getTitleView().findViewById(R.id.toggle_title_workorder).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightIcon;
    private RelativeLayout leftLayout;
    private ImageView leftIcon;
    private TextView titleText;

    public View getTitleLayout() {
        return getTitleView().findViewById(R.id.rl_title);
    }

    /**
     * Each title view getter looks up its view once and caches it; the lookups go through
     * getTitleView, so they work before the title view is attached.
     */
    private RelativeLayout getLeftLayout() {
        if (leftLayout == null) {
            leftLayout = (RelativeLayout) getTitleView().findViewById(R.id.ly_title_left);
        }
        return leftLayout;
    }

    private ImageView getLeftIcon() {
        if (leftIcon == null) {
            leftIcon = (ImageView) getTitleView().findViewById(R.id.iv_title_left);
        }
        return leftIcon;
    }

    protected TextView getTitleText() {
        if (titleText == null) {
            titleText = (TextView) getTitleView().findViewById(R.id.tv_title_content);
        }
        return titleText;
    }

    protected LinearLayout getRightLayout() {
        if (rightLayout == null) {
            rightLayout = (LinearLayout) getTitleView().findViewById(R.id.ly_title_right);
        }
        return rightLayout;
    }

    protected ImageView getRightIcon() {
        if (rightIcon == null) {
            rightIcon = (ImageView) getTitleView().findViewById(R.id.iv_title_right);
        }
        return rightIcon;
    }

    protected TextView getRightText() {
        if (rightText == null) {
            rightText = (TextView) getTitleView().findViewById(R.id.tv_title_right);
        }
        return rightText;
    }

    protected RelativeLayout getRootLayout() {
        if (rootLayout == null) {
            rootLayout = (RelativeLayout) findViewById(R.id.root);
        }
        return rootLayout;
    }

    protected View getTitleView() {
        if (titleView == null) {
            // Inflated without a parent, so the layout_* attributes on the XML root are not
            // applied; the view is later added to the root with default parameters.
            titleView = getInflater().inflate(R.layout.layout_title, null);
        }
        return titleView;
    }

    protected LayoutInflater getInflater() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        return inflater;
    }

    protected Activity getActivity() {
        return this;
    }

    private LoadingDialog loadingDialog;

    protected LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    /**
     * Only acts on KitKat and later. A resId of 0 means "use getStatusBarColorRes", or transparent
     * when that returns -1.
     */
    private void applyStatusBar(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentFlag(true);
            StatusBarTint statusBarUtil = new StatusBarTint(this);
            statusBarUtil.setEnabled(true);
            if (resId == 0) {
                if (getStatusBarColorRes() != -1) {
                    resId = getStatusBarColorRes();
                } else {
                    resId = android.R.color.transparent;
                }
            }
            statusBarUtil.setColor(getResources().getColor(resId));
        }
    }

    @SuppressLint("InlinedApi")
    private void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent status flag and leaves the other window flags as
        // they are.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private EmptyView operationBar;

    private void initContentView() {
        // Uses the inflater field directly, which is set only because getTitleView has already
        // called getInflater.
        contentView = inflater.inflate(getLayoutId(), null);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Places the content below the first child of the root, which at this point is the title
        // view added by initTitleBar.
        contentParams.addRule(RelativeLayout.BELOW, getRootLayout().getChildAt(0).getId());
        contentView.setLayoutParams(contentParams);
        getRootLayout().addView(contentView);
        // Binds the subclass's annotated fields; it has to run after the content view is in the
        // hierarchy so that those views can be found.
        ButterKnife.bind(this);
    }

    public View getContentView() {
        return contentView;
    }

    private View titleLine;

    protected void setTitleLineVisible(boolean visible) {
        if (titleLine == null) {
            titleLine = findViewById(R.id.v_title_line);
        }
        if (visible) {
            titleLine.setVisibility(View.VISIBLE);
        } else {
            titleLine.setVisibility(View.GONE);
        }
    }

    /**
     * Top margin = status bar height (when a colour is set) + title_height; with a 60px status bar
     * and a 120px title height, the overlay starts 180px down and covers the content but not the
     * title.
     */
    public BaseActivity setupContentMargin() {
        int statusHeight = getStatusBarColorRes() != -1 ? StatusBarUtils.getStatusBarHeight(getActivity()) : 0;
        statusHeight += getResources().getDimensionPixelSize(R.dimen.title_height);
        setContentMargins(statusHeight, 0);
        return this;
    }

    private ConfirmDialog confirmDialog;

    /**
     * Opens the login screen as a side effect when the user is not logged in, and returns the
     * login state so callers can stop early.
     */
    protected boolean checkLogin() {
        boolean isLoggedIn = App.getInstance().isLoggedIn();
        if (!isLoggedIn) {
            openActivity(LoginActivity.class);
        }
        return isLoggedIn;
    }

    private void setContentMargins(int topMargins, int bottomMargins) {
        // Each call adds the overlay view to the root again; it is called once, from onCreate.
        getOperationBar().setOnOperationListener(this);
        RelativeLayout.LayoutParams operationParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        operationParams.topMargin = topMargins;
        operationParams.bottomMargin = bottomMargins;
        getOperationBar().getView().setLayoutParams(operationParams);
        getRootLayout().addView(getOperationBar().getView());
    }

    /**
     * Dark status bar icons, dark back arrow and dark title text, for light backgrounds; applied
     * by default in onCreate.
     */
    protected void setDarkTitle() {
        StatusBarUtils.setDarkMode(this);
        getLeftIcon().setImageResource(R.mipmap.icon_return_dark);
        getTitleText().setTextColor(getResources().getColor(R.color.color_font_dark));
    }

    protected void setLightTitle() {
        StatusBarUtils.setLightMode(this);
        getLeftIcon().setImageResource(R.mipmap.icon_return_light);
        getTitleText().setTextColor(getResources().getColor(R.color.colorPrimary_white));
    }

    protected void hideTitle() {
        getTitleLayout().setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    /**
     * Shows the plain text title and hides the tab switch; showSwitchTitle does the reverse.
     */
    @Override
    public void setTitle(CharSequence title) {
        getTitleView().findViewById(R.id.ly_title_content).setVisibility(View.VISIBLE);
        getTitleText().setText(title);
        getTitleText().setVisibility(View.VISIBLE);
        getTitleView().findViewById(R.id.ly_title_switch).setVisibility(View.GONE);
    }

    public BaseActivity showSwitchTitle() {
        getTitleView().findViewById(R.id.ly_title_switch).setVisibility(View.VISIBLE);
        getTitleText().setVisibility(View.GONE);
        return this;
    }

    public BaseActivity hideBackIcon() {
        getLeftIcon().setVisibility(View.GONE);
        return this;
    }

    /**
     * Shows the right area as text and hides the right icon.
     */
    public BaseActivity setRightText(String content) {
        getTitleView().findViewById(R.id.ly_title_right).setVisibility(View.VISIBLE);
        getRightText().setText(content);
        getRightText().setVisibility(View.VISIBLE);
        getRightIcon().setVisibility(View.GONE);
        return this;
    }

    /**
     * Subscribers such as onLoginStatusChanged receive events only after a subclass calls this;
     * the isRegistered check lets it be called more than once.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the stack, releases the service binding made in onCreate,
        // cancels OkHttp requests tagged with this activity, and unregisters from EventBus if
        // registered.
        ActivityStack.getInstance().finishActivityByName(getClass().getSimpleName());
        unbindService(serviceConnection);
        OkHttpUtils.getInstance().cancelTag(getActivity());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onContainerClick(EmptyView.EmptyType type) {

    }

    @Override
    public void onButtonClick(EmptyView.EmptyType type) {

    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle. Points on the edge count as outside, because the comparisons are strict.
     */
    private boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // For example, an EditText at (100,200) that is 300x50 gives right 400 and bottom 250,
            // so a touch at (50,220) is outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked for hiding the keyboard; the remaining actions skip
        // Activity.dispatchTouchEvent and go to the window, then to onTouchEvent if the window
        // does not consume them.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //点击EditText之外的区域，隐藏键盘
            if (isOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
            return super.dispatchTouchEvent(ev);
        } else {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                return onTouchEvent(ev);
            }
        }
    }

    private Animation switchLeftAnim;
    private Animation switchRightAnim;
    private int currentTab;
    private TitleClickListener titleClickListener;

    /**
     * A single listener serves the back, right, home and work order areas; onClick tells them
     * apart by identity or id.
     */
    private TitleClickListener getTitleClickListener() {
        if (titleClickListener == null) {
            titleClickListener = new TitleClickListener();
        }
        return titleClickListener;
    }

    class TitleClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == getLeftLayout()) {
                goBack();
            } else if (v == getRightLayout()) {
                onTitleRightClick();
            } else if (R.id.ly_title_home == v.getId()) {
                switchTab(0);
            } else if (R.id.ly_title_workorder == v.getId()) {
                switchTab(1);
            }
        }
    }

    /**
     * currentTab starts at 0, so tapping the tab that is already current does nothing. Index 0
     * slides the work order indicator away, and any other index slides the home indicator away.
     * onTabSwitched runs right away, not when the animation ends.
     */
    protected void switchTab(int tabIndex) {
        if (currentTab != tabIndex) {
            currentTab = tabIndex;
            if (tabIndex == 0) {
                getTitleView().findViewById(R.id.toggle_title_workorder).startAnimation(switchLeftAnim);
            } else {
                getTitleView().findViewById(R.id.toggle_title_home).startAnimation(switchRightAnim);
            }
            onTabSwitched(tabIndex);
        }
    }

    /**
     * Saves the state as "y" or "n" in preferences so the dot can be restored later.
     */
    public void setWorkorderRedDot(boolean show) {
        getTitleView().findViewById(R.id.red_workorder).setVisibility(show ? View.VISIBLE : View.GONE);
        PreferenceUtils.getInstance().putString(CacheKeys.redWorkOrderKey(), show ? "y" : "n");
    }

    public void onTabSwitched(int tabIndex) {

    }

    public void onTitleRightClick() {
    }

    public void goBack() {
        finish();
    }

    public EmptyView getOperationBar() {
        if (operationBar == null) {
            operationBar = new EmptyView(getActivity());
        }
        return operationBar;
    }

    /**
     * Hides the overlay and shows the content; showOperation does the reverse and shows the given
     * empty type.
     */
    public void showContent() {
        getOperationBar().hide();
        getContentView().setVisibility(View.VISIBLE);
    }

    public void showOperation(EmptyView.EmptyType type) {
        getContentView().setVisibility(View.GONE);
        getOperationBar().showEmpty(type);
    }

    public void showLoading() {
        getLoadingDialog().show();
    }

    public void hideLoading() {
        getLoadingDialog().hide();
    }

    /**
     * The toast is offset by the title bar height minus the status bar part; for example, a 200px
     * title view with a 60px status spacer gives 140. Before layout the height is 0, so the offset
     * can be negative.
     */
    public void showToast(String msg) {
        ToastUtil.show(getActivity(), msg, getTitleView().getHeight() - topOffset);
    }

    public void showToast(int msg) {
        showToast(getString(msg));
    }

    /**
     * Returns true only for success; every other case returns false after it has been handled.
     */
    protected boolean handleResponse(ApiResponse response, boolean showMsg) {
        if (response.isSuccess()) {
            return true;
        } else if (response.isRedirect()) {
            App.getInstance().logout();
            checkLogin();
            App.getInstance().backToHome();
        } else if (response.isRolechange()) {
            EventBus.getDefault().post(new RoleChangedEvent());
        } else {
            // Other failures show the server message only when showMsg is set and the message is
            // non-empty; HomeActivity handles the toast itself.
            if (showMsg && !StringUtils.isEmpty(response.getMessage())) {
                if (getActivity() instanceof HomeActivity) {
                    ((HomeActivity) getActivity()).showToast(response.getMessage());
                } else {
                    showToast(response.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Tells a server or data error apart from having no network, using the current connectivity.
     */
    protected void showNetError() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.err_data);
        } else {
            showToast(R.string.no_net);
        }
    }

    private String permissionMessage;
    private int permissionRequestCode;

    /**
     * Only one request code and tip are kept, so a second call before the result arrives replaces
     * them. If everything is already granted, the callback fires at once and no system prompt is
     * shown.
     */
    public void requestPermissions(int code, String tip, String... permissions) {
        permissionRequestCode = code;
        permissionMessage = tip;
        if (hasPermissions(permissions)) {
            onPermissionGranted(true);
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions, code);
        }
    }

    /**
     * Returns true when everything is granted; otherwise it shows the confirm dialog and returns
     * false. The dialog is created once and its text is replaced on each call. Confirming opens
     * this app's system settings page.
     */
    public boolean checkPermissions(String tip, String... permissions) {
        if (hasPermissions(permissions)) return true;
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity(), tip);
            confirmDialog.setConfirmClickListener(new CompleteListener() {
                @Override
                public void onComplete() {
                    // 直接打开系统权限设置页
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Gingerbread and later use the application details settings action; older
                    // versions open the settings app's installed app details screen directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package",
                                getPackageName(), null);
                        intent.setData(uri);
                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                    }
                    startActivity(intent);
                    confirmDialog.dismiss();
                }
            });
        }
        confirmDialog.setContent(tip);
        confirmDialog.show();
        return false;
    }

    public void onPermissionGranted(boolean isGranted) {

    }

    /**
     * An empty permission list counts as all granted.
     */
    private boolean hasPermissions(String... permission) {
        for (String s : permission) {
            if (!hasPermission(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Before Marshmallow, permissions are granted at install, so this returns true.
     */
    private boolean hasPermission(String permission) {
        // 检测系统版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 检测targetSdkVersion
        int targetSdkVersion = AppUtils.getTargetSdkVersion(getActivity());
        if (targetSdkVersion >= Build.VERSION_CODES.M){
            return ContextCompat.checkSelfPermission(getActivity(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            // Apps targeting below Marshmallow use PermissionChecker, which also takes app ops
            // into account.
            return PermissionChecker.checkSelfPermission(getActivity(), permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here. An empty grantResults array counts as
        // granted, because the loop finds nothing to reject.
        if (requestCode == permissionRequestCode) {
            // 回调方法有两种情况，第一种就是用户选择拒绝的时候也会回调，第二种就是用户选择允许的时候也会回调
            boolean isGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {
                onPermissionGranted(true);
            } else {
                // Any denial shows the dialog with the tip stored by requestPermissions;
                // onPermissionGranted(false) is never called.
                showPermissionDialog(permissionMessage);
            }
        }
    }

    /**
     * The tip is followed by a fixed hint that points to the app's permission settings. The
     * positive button opens this app's details page as a new task that is kept out of history and
     * recents; the negative button only closes the dialog.
     */
    private void showPermissionDialog(String tip) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(tip + "，请到 “应用信息 -> 权限” 中授予！");
        dialog.setPositiveButton("去手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        dialog.setNegativeButton("取消", null);
        dialog.show();
    }

    /**
     * Delivered only while the activity is registered through registerEventBus; the flag's enabled
     * value is passed on as the login state.
     */
    @Subscribe
    public void onLoginStatusChanged(EnabledFlag loginStatusEvent) {
        onLoginStateUpdated(loginStatusEvent.isEnabled());
    }

    protected void onLoginStateUpdated(boolean isLogin) {

    }
}
