/*
 * Base fragment that wraps the subclass layout in a RelativeLayout with an EmptyView status
 * overlay, and loads data lazily. onCreateView inflates the layout, binds views, wraps them via
 * initLayout, runs initViews and then lazyLoad. setUserVisibleHint also calls lazyLoad, so
 * loadData runs on whichever comes last: view creation or becoming visible. onDestroyView unbinds,
 * detaches the wrapper, cancels requests tagged with the host activity, leaves EventBus and resets
 * both flags. The helpers cast the host to BaseActivity, so it must be one.
 */
package com.quavavex.jiumayi.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dioks.kdlibrary.utils.NetworkUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.activity.WebviewActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.EmptyView;
import com.quavavex.jiumayi.model.EnabledFlag;
import com.quavavex.jiumayi.event.RoleChangedEvent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description Fragment基类
 */
public abstract class BaseFragment extends Fragment implements EmptyView.OnOperationListener {
	private Unbinder unbinder;
	/** 用于处理异常情况的布局，可包含加载、异常、空数据 */
	private EmptyView statusLayout;
	/** 整个fragment的根布局，使用该fragment的加载布局 */
	protected View rootView;
	/** 内部布局 */
	protected View innerView;
	/** Fragment视图是否已初始化完成，与是否可见共同控制懒加载 */
	protected boolean viewCreated = false;
	/** 该Fragment数据是否已加载完成 */
	protected boolean dataLoaded = false;
	//是否使用Activity的Toast
	protected boolean useActivityToast = true;

	/**
	 * 获取内容区的布局id
	 */
	protected abstract int getLayoutId();

	protected abstract void initViews(LayoutInflater inflater);

	protected abstract void loadData();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// innerView is inflated only while rootView is null, so after a destroyed view its widgets
		// are reused and rebound, not recreated.
		if (rootView == null) {
			innerView = inflater.inflate(getLayoutId(), null);
		}
		unbinder = ButterKnife.bind(this, innerView);
		initLayout();
		// The overlay starts hidden and the content visible; subclasses switch with showLoading or
		// showError.
		hideLoading();
		initViews(inflater);
		viewCreated = true;
		lazyLoad();
		return rootView;
	}

	/**
	 * 初始化布局，包括用于处理异常情况的布局，子类可重写它，根据需要选择是否再次wrap
	 */
	public void initLayout() {
		wrapWithStatusLayout(0);
	}

	/**
	 * 将内容布局与状态布局放入同一个相对布局中，并设置顶部距离
	 */
	public void wrapWithStatusLayout(int distanceTop) {
		getStatusLayout().setOnOperationListener(this);
		//放入一个相对布局中，以便多个视图重叠的效果
		RelativeLayout layout = new RelativeLayout(getActivity());
		// The same params object later goes to the status view, so the topMargin set below pushes
		// only the overlay down by distanceTop, not the content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		params.topMargin = distanceTop;
		// A recreated view reuses innerView, which must leave its old wrapper first.
		if (innerView.getParent() != null) {
			((ViewGroup) innerView.getParent()).removeView(innerView);
		}
		layout.addView(innerView);//先放入正常视图

		// The status view lives as long as the fragment, so it is detached from its old wrapper
		// first; a view that has a parent cannot be added again.
		ViewGroup parent = (ViewGroup) getStatusLayout().getView().getParent();
		if (parent != null) {
			parent.removeView(getStatusLayout().getView());
		}
		layout.addView(getStatusLayout().getView(), params);
		rootView = layout;
	}

	/**
	 * 判断是否在显示，若是则加载数据，以实现懒加载
	 */
	private void lazyLoad() {
		if (viewCreated) {
			// Example: the view is created while hidden, so nothing loads;
			// setUserVisibleHint(true) then runs loadData once. Any later call after loading,
			// visible or not, goes to onUserInvisible.
			if (getUserVisibleHint() && !dataLoaded) {
				loadData();
				dataLoaded = true;
			} else if (dataLoaded) {
				onUserInvisible();
			}
		}
	}

	/**
	 * 数据已加载后再次触发懒加载判断时调用，子类可选择性重写该方法
	 */
	protected void onUserInvisible() {

	}

	/**
	 * 在设置显示与不显示时都会调用该方法，由于在Fragment的生命周期中不一定都会执行，所以调用lazyLoad()
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		lazyLoad();
	}

	/**
	 * 需要使用EventBus的子类可调用这个来注册事件接收
	 */
	protected void registerEventBus() {
		// EventBus throws when an object is registered twice, so the check keeps repeated calls
		// harmless.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroyView() {
		unbinder.unbind();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		//取消网络请求任务
		OkHttpUtils.getInstance().cancelTag(getBaseActivity());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Clearing both flags makes the next created view load its data again once visible.
		viewCreated = false;
		dataLoaded = false;
		super.onDestroyView();
	}

	@Override
	public void onButtonClick(EmptyView.EmptyType emptyType) {
	}

	@Override
	public void onContainerClick(EmptyView.EmptyType emptyType) {

	}

	/**
	 * 登录状态发生变化
	 */
	@Subscribe
	public void onLoginStatusChanged(EnabledFlag enabledFlag) {
		// Receives the EnabledFlag that App.logout posts, only while registered through
		// registerEventBus.
		onLoginStatus(enabledFlag.isEnabled());
	}

	/**
	 * 子类可重写这个方法，用来处理登录状态的切换，默认什么都不处理
	 */
	protected void onLoginStatus(boolean enabled) {

	}

	public View getInnerView() {
		return innerView;
	}

	protected View findView(int id) {
		return innerView.findViewById(id);
	}

	protected BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	protected void openActivity(Class cls) {
		((BaseActivity) getActivity()).openActivity(cls);
	}

	protected void openActivity(Class cls, Bundle bundle) {
		((BaseActivity) getActivity()).openActivity(cls, bundle);
	}

	public void openWebPage(String title, String path) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		// The URL is the fixed server prefix plus path, passed with the title under the keys url
		// and title.
		bundle.putString("url", "https://server.example/api/" + path);
		openActivity(WebviewActivity.class, bundle);
	}

	/**
	 * 判断请求是否成功，失败时若showError为true则显示服务端返回的消息
	 */
	protected boolean handleResponse(ApiResponse response, boolean showError) {
		boolean success = true;
		if (!response.isSuccess()) {
			success = false;
			// A redirect clears the session, opens the login page and closes other pages; neither
			// it nor a role change shows a toast.
			if (response.isRedirect()) {
				//退出登录，打开登录页并关闭其它页面
				App.getInstance().logout();
				ensureLoggedIn();
				App.getInstance().backToHome();
			} else if (response.isRolechange()) {
				EventBus.getDefault().post(new RoleChangedEvent());
			} else if (showError && !StringUtils.isEmpty(response.getMessage())) {
				showToast(response.getMessage());
			}
		}
		return success;
	}

	protected void showNetworkError() {
		if (NetworkUtils.isNetworkAvailable(getBaseActivity())) {
			showToastRes(R.string.err_data);
		} else {
			showToastRes(R.string.no_net);
		}
	}

	/**
	 * 判断登录状态，若未登录则跳去登录页重新登录
	 *
	 * @return true已登录、false未登录
	 */
	protected boolean ensureLoggedIn() {
		boolean logined = true;
		// The login page opens without waiting, so callers must act on the false result.
		if (!App.getInstance().isLoggedIn()) {
			logined = false;
			this.openActivity(LoginActivity.class);
		}
		return logined;
	}

	public EmptyView getStatusLayout() {
		// Created on first use so callers work before initLayout; one instance is kept for the
		// fragment's life.
		if (statusLayout == null) {
			statusLayout = new EmptyView(getActivity());
		}
		return statusLayout;
	}

	public void showLoading() {
		getStatusLayout().showLoading();
	}

	public void showError(EmptyView.EmptyType emptyType) {
		getInnerView().setVisibility(View.GONE);
		getStatusLayout().showEmpty(emptyType);
	}

	public void hideLoading() {
		getStatusLayout().hide();
		getInnerView().setVisibility(View.VISIBLE);
	}

	public void showProgress() {
		this.getBaseActivity().getLoadingDialog().show();
	}

	public void hideProgress() {
		this.getBaseActivity().getLoadingDialog().hide();
	}

	protected void showToast(String msg) {
		if (this.useActivityToast) {
			((BaseActivity) getActivity()).showToast(msg);
		} else {
			ToastUtils.show(getBaseActivity(), msg);
		}
	}

	protected void showToastRes(int resId) {
		this.showToast(getString(resId));
	}

}
