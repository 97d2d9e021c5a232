/*
 * Runs the login screen. Edits to either field call updateLoginButton through the shared
 * TextWatcher, which switches the login button's look and clickability. Focus on either field
 * hides the logo. The login button only calls requestPermissions, and checkInputAndLogin is
 * reached only through onPermissionGranted(true). That method validates the input and checks the
 * phone-state permission before calling login. login RSA-encrypts the account, password and device
 * id with one public key string and posts them. On a handled response it stores the token and the
 * account, posts an EnabledFlag event and finishes. Back needs two presses within two seconds to
 * exit.
 */
package com.quavavex.jiumayi.activity;

import android.Manifest;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dioks.kdlibrary.utils.DeviceUtils;
import com.dioks.kdlibrary.utils.EditTextUtils;
import com.dioks.kdlibrary.utils.KeyboardUtils;
import com.dioks.kdlibrary.utils.PhoneUtils;
import com.dioks.kdlibrary.utils.RsaUtils;
import com.dioks.kdlibrary.utils.StringUtils;
import com.dioks.kdlibrary.utils.ToastUtils;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.base.ApiCallback;
import com.quavavex.jiumayi.base.ApiResponse;
import com.quavavex.jiumayi.base.BaseActivity;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.custom.CenteredImageSpan;
import com.quavavex.jiumayi.model.EnabledFlag;
import com.quavavex.jiumayi.utils.HttpUtils;
import com.quavavex.jiumayi.utils.JsonUtils;
import com.quavavex.jiumayi.utils.PreferenceUtils;
import com.zhy.autolayout.AutoLinearLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述: 登录界面
 *
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_toggle)
    ImageView ivPwdToggle;
    @BindView(R.id.ly_edit)
    AutoLinearLayout lyEdit;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_contact)
    TextView tvContact;
    /**
     * Each field has its own focus flag. Each listener updates only its own flag and then reads
     * both, so the logo stays hidden while either field has focus.
     */
    private boolean accountFocused = false;
    private boolean pwdFocused = false;
    /**
     * Starts false, so the first ly_pwd_oper click passes true and shows the password.
     */
    private boolean passwordVisible = false;
    /**
     * Starts at 0, so the first back press always exceeds the 2000 ms window and shows the hint
     * toast.
     */
    private long lastBackPressTime;

    /**
     * 获取资源Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initViews() {
        hideBackIcon(); // 隐藏返回按钮
        // Runs before the watchers are attached, so the button starts in the disabled look. The
        // later setText of the saved account fires afterTextChanged, which re-runs this check.
        updateLoginButton();
        // The span covers offsets 0 to 4, exclusive on both ends. That replaces the leading four
        // characters with the gold phone icon and leaves the number text after it.
        SpannableStringBuilder sb = new SpannableStringBuilder("icon0000-00000000");
        CenteredImageSpan span = new CenteredImageSpan(getActivity(), R.mipmap.icon_call_gold);
        sb.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContact.setText(sb);
        tvContact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The focus handler below shares its body with the password one.
        etAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                accountFocused = hasFocus;
                if (accountFocused || pwdFocused) {
                    ivLogo.setVisibility(View.GONE);
                } else {
                    ivLogo.setVisibility(View.VISIBLE);
                }
            }
        });
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pwdFocused = hasFocus;
                if (accountFocused || pwdFocused) {
                    ivLogo.setVisibility(View.GONE);
                } else {
                    ivLogo.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both fields report to this activity, and only afterTextChanged does any work.
        etAccount.addTextChangedListener(this);
        etPwd.addTextChangedListener(this);

        EditTextUtils.setup(etAccount);
        EditTextUtils.setup(etPwd);
        // 设置自动填充帐号
        etAccount.setText(PreferenceUtils.getInstance(getActivity()).getAccount());
    }

    /**
     * 根据输入内容更新登录按钮状态
     */
    private void updateLoginButton() {
        // Enabled only when both fields are non-empty. For example, account "abc" with an empty
        // password gives false, so the disabled style is applied and clicks are turned off.
        boolean isBtnEnable = !(StringUtils.isEmpty(etAccount.getText().toString())
                || StringUtils.isEmpty(etPwd.getText().toString()));
        if (isBtnEnable) {
            btnLogin.setTextAppearance(getActivity(), R.style.btn_normal);
            btnLogin.setBackgroundResource(R.drawable.btn_black_normal);
            btnLogin.setClickable(true);
        } else {
            btnLogin.setTextAppearance(getActivity(), R.style.btn_disable);
            btnLogin.setBackgroundResource(R.drawable.btn_black_disable);
            btnLogin.setClickable(false);
        }
    }

    /**
     * 设置密码可见
     */
    private void setPasswordVisible(boolean visible, ImageView iv, EditText et) {
        // Plain text comes from HideReturnsTransformationMethod. The masked state comes from
        // PasswordTransformationMethod, with the eye icon matched to each.
        if (visible) {
            iv.setImageResource(R.mipmap.icon_eye_open);
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            iv.setImageResource(R.mipmap.icon_eye_close);
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor after the last character once the transformation has changed, so the
        // user keeps typing at the end.
        et.setSelection(et.getText().toString().length());
    }

    /**
     * 校验输入并在获得权限后登录
     */
    private void checkInputAndLogin() {
        final String account = etAccount.getText().toString();
        final String password = etPwd.getText().toString();
        // Account is checked before password, so with both empty only the account hint is shown.
        if (StringUtils.isEmpty(account)) {
            ToastUtils.show(getActivity(), R.string.hint_account);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtils.show(getActivity(), R.string.hint_password);
        } else {
            // login runs only when checkPermissions returns true for READ_PHONE_STATE. Otherwise
            // nothing else happens here.
            if (checkPermissions("应用需要读取手机状态码，请您授权",
                    Manifest.permission.READ_PHONE_STATE)) {
                login(account, password);
            }
        }
    }

    /**
     * A false result does nothing, so the user has to press the login button again.
     */
    @Override
    public void onPermissionGranted(boolean granted) {
        if (granted) {
            checkInputAndLogin();
        }
    }

    /**
     * 登录
     */
    private void login(final String account, final String password) {
        // Both callback paths below call hideLoading, so the indicator is cleared on success, on a
        // failed response and on a network error.
        showLoading();
        // Every parameter is encrypted with the same key string before being added. The device id
        // is read here, after checkInputAndLogin's phone-state check.
        HttpUtils.addParam("username", RsaUtils.encrypt(account,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSIxB3ggLLewM3zbZGw8eHH6jrXnSO5IiSKhbzCHe5sW++iOrwlmVc/g3vx3J9w3g5PvN/nD6RRT93BtvNH1hBbR5WVK/FiS6CnsIFkwBq73rZoehuSYq2C4XuftE/L1z2f7nuXujIsoWfgCWt5OCe/5iXtL17rHa0Jz5nJf6i0QIDAQAB"));
        HttpUtils.addParam("password", RsaUtils.encrypt(password,
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSIxB3ggLLewM3zbZGw8eHH6jrXnSO5IiSKhbzCHe5sW++iOrwlmVc/g3vx3J9w3g5PvN/nD6RRT93BtvNH1hBbR5WVK/FiS6CnsIFkwBq73rZoehuSYq2C4XuftE/L1z2f7nuXujIsoWfgCWt5OCe/5iXtL17rHa0Jz5nJf6i0QIDAQAB"));
        HttpUtils.addParam("deviceId", RsaUtils.encrypt(DeviceUtils.getDeviceId(getActivity()),
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSIxB3ggLLewM3zbZGw8eHH6jrXnSO5IiSKhbzCHe5sW++iOrwlmVc/g3vx3J9w3g5PvN/nD6RRT93BtvNH1hBbR5WVK/FiS6CnsIFkwBq73rZoehuSYq2C4XuftE/L1z2f7nuXujIsoWfgCWt5OCe/5iXtL17rHa0Jz5nJf6i0QIDAQAB"));
        HttpUtils.post(getActivity(), "https://shop.example/api_shop/mobileShop/login/loginPwd", false)
                .build()
                .execute(new ApiCallback() {
                    @Override
                    public void onDataParsed(ApiResponse response, Object data, int requestId) {
                        hideLoading();
                        // The token, account save and finish happen only when handleResponse
                        // returns true. Otherwise the screen stays open with the input kept.
                        if (handleResponse(response, true)) {
                            ToastUtils.show(getActivity(), "登录成功");
                            // 保存Token
                            App.getInstance().setToken(JsonUtils.getFieldValue(response, "token"));
                            // 保存帐号
                            PreferenceUtils.getInstance(getActivity()).saveAccount(account);
                            // Posted before finish so subscribers learn of the login while this
                            // screen closes. The plain account saved just above is what initViews
                            // restores next time.
                            EventBus.getDefault().post(new EnabledFlag(true));
                            // 关闭登录页
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int requestId) {
                        // On a network error the fields keep their text, so the user can press
                        // login again.
                        hideLoading();
                        showNetError();
                    }
                });
    }

    /*
    * 监听回退键
    * */
    @Override
    public void onBackPressed() {
        // 双击退出程序
        if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
            // A press more than 2000 ms after the last recorded one shows the hint and records the
            // time. For example, presses at 10000 ms and 11500 ms differ by 1500, so the second
            // calls exitApp.
            ToastUtils.show(getActivity(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            App.getInstance().exitApp();
        }
    }

    /**
     * Required by TextWatcher and intentionally empty. Only afterTextChanged is used.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Fires for either field and re-evaluates the button from both texts.
     */
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    @OnClick({R.id.ly_login, R.id.ly_pwd_oper, R.id.btn_login, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ly_login:
                // Making the container focusable and giving it focus takes focus from both edit
                // fields. Their listeners then clear both flags and show the logo again, while the
                // soft keyboard is hidden.
                lyEdit.setFocusable(true);
                lyEdit.setFocusableInTouchMode(true);
                lyEdit.requestFocus();
                KeyboardUtils.hideSoftInput(getActivity());
                break;
            case R.id.ly_pwd_oper:
                // Flips the stored state first, then applies it to the icon and the password
                // field.
                passwordVisible = !passwordVisible;
                setPasswordVisible(passwordVisible, ivPwdToggle, etPwd);
                break;
            case R.id.btn_login:
                // Uses request code 1 for three permissions. The login itself continues only from
                // onPermissionGranted.
                requestPermissions(1, "应用需要访问一些权限，请您授权",
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tv_contact: // 联系客服
                // Dials the same digits the contact label shows after its icon.
                PhoneUtils.call(getActivity(), "0000-00000000");
                break;
        }
    }
}
