/*
 * Settings screen: it shows the app version, hides the logout row for a signed-out user, and
 * routes taps on four rows through onViewClicked. The password row needs a passing login check,
 * and the support row opens a confirmation dialog whose confirm button dials. The version row asks
 * AppUpdater to check. The logout row posts a request; only on success is the login state cleared
 * and the hosting activity finished. The support dialog is built on the first tap and kept in
 * confirmDialog for later ones.
 */
package com.quavavex.jiumayi.fragment;

import okhttp3.Call;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dioks.kdlibrary.utils.AppUtils;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.PwdActivity;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseFragment;
import com.quavavex.jiumayi.cloud.CompleteListener;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.ConfirmDialog;
import com.quavavex.jiumayi.update.AppUpdater;
import com.quavavex.jiumayi.utils.HttpUtils;

public class SetupFragment extends BaseFragment {

    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.ly_logout)
    View lyLogout;


    private ConfirmDialog confirmDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setup;
    }

    @Override
    protected void initViews(LayoutInflater inflater) {
        useActivityToast = false;
        tvVersion.setText(AppUtils.getVersionName(getBaseActivity()));

        // Visibility is decided once, when the views are set up, so a login change while this
        // fragment lives shows only after the views are rebuilt.
        lyLogout.setVisibility(App.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void loadData() {
    }

    private void requestLogout() {
        showProgress();
        String url = "https://shop.example/api/mobileShop/employee/logout";
        HttpUtils.post(getBaseActivity(), url, true)
                .build().execute(new ApiCallback() {

                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        // Progress is hidden before the response is checked, so it clears whether
                        // or not the logout succeeds.
                        hideProgress();
                        if (handleResponse(response, true)) {
                            // Local state is cleared only after the server accepts the logout; the
                            // result of the following ensureLoggedIn call is not used.
                            App.getInstance().logout();
                            ensureLoggedIn();
                            getBaseActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showNetworkError();
                    }
                });
    }

    @OnClick({R.id.ly_pwd, R.id.ly_support, R.id.ly_version, R.id.ly_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_pwd:
                // When the login check fails the password screen is not opened.
                if (!ensureLoggedIn()) return;

                openActivity(PwdActivity.class);
                break;
            case R.id.ly_support:
                // The dialog and its listener are created once; later taps only show the existing
                // instance.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(getBaseActivity(), "010-55550100");
                    confirmDialog.setTitle("客服电话");
                    confirmDialog.setButtonTexts("取消", "呼叫");
                    confirmDialog.setConfirmClickListener(new CompleteListener() {
                        @Override
                        public void onComplete() {
                            // Dismisses only after handing the number to PhoneUtils.call; a tap
                            // outside the dialog also closes it because of
                            // setCanceledOnTouchOutside.
                            PhoneUtils.call(getBaseActivity(), "010-55550100");
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setCanceledOnTouchOutside(true);
                }

                confirmDialog.show();
                break;
            case R.id.ly_version:
                new AppUpdater(getBaseActivity()).request(true);
                break;
            case R.id.ly_logout:
                requestLogout();
                break;
        }
    }
}
