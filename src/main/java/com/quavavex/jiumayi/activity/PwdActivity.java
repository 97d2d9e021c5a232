package com.quavavex.jiumayi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dioks.kdlibrary.utils.RsaUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.utils.HttpUtils;

import okhttp3.Call;

/**
 * 描述: 修改密码
 *
 */
public class PwdActivity extends BaseActivity {
    /** 与登录时相同的RSA公钥 */
    private static final String RSA_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSIxB3ggLLewM3zbZGw8eHH6jrXnSO5IiSKhbzCHe5sW++iOrwlmVc/g3vx3J9w3g5PvN/nD6RRT93BtvNH1hBbR5WVK/FiS6CnsIFkwBq73rZoehuSYq2C4XuftE/L1z2f7nuXujIsoWfgCWt5OCe/5iXtL17rHa0Jz5nJf6i0QIDAQAB";

    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etNewPwdAgain;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pwd;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.pwd_title);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etNewPwdAgain = (EditText) findViewById(R.id.et_new_pwd_again);
        Button btnSubmit = (Button) findViewById(R.id.btn_pwd_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputAndSubmit();
            }
        });
    }

    /**
     * 校验输入，通过后提交
     */
    private void checkInputAndSubmit() {
        String oldPwd = etOldPwd.getText().toString();
        String newPwd = etNewPwd.getText().toString();
        String newPwdAgain = etNewPwdAgain.getText().toString();
        // Checks run in this order and only the first failure is shown. The two new passwords are
        // compared only once all three fields are non-empty.
        if (StringUtils.isEmpty(oldPwd)) {
            ToastUtils.show(getActivity(), "请输入原密码");
        } else if (StringUtils.isEmpty(newPwd)) {
            ToastUtils.show(getActivity(), "请输入新密码");
        } else if (StringUtils.isEmpty(newPwdAgain)) {
            ToastUtils.show(getActivity(), "请再次输入新密码");
        } else if (!newPwd.equals(newPwdAgain)) {
            ToastUtils.show(getActivity(), "两次输入的新密码不一致");
        } else {
            updatePassword(oldPwd, newPwd);
        }
    }

    /**
     * 修改密码
     */
    private void updatePassword(String oldPwd, String newPwd) {
        showLoading();
        // Each password is encrypted on its own with RSA_KEY before it is added as a request
        // parameter.
        HttpUtils.addParam("oldPassword", RsaUtils.encrypt(oldPwd, RSA_KEY));
        HttpUtils.addParam("newPassword", RsaUtils.encrypt(newPwd, RSA_KEY));
        HttpUtils.post(getActivity(), "https://shop-api.example/api/mobileShop/employee/updatePwd", true)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int id) {
                        // The loading indicator is hidden on both the data path and the error
                        // path, before anything else runs.
                        hideLoading();
                        // The screen closes only when handleResponse reports success. Otherwise
                        // the fields stay filled for another try.
                        if (handleResponse(response, true)) {
                            ToastUtils.show(getActivity(), "密码修改成功");
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showNetError();
                    }
                });
    }
}
