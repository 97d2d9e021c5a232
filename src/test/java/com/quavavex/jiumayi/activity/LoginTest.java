package com.quavavex.jiumayi.activity;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.model.EnabledFlag;
import com.quavavex.jiumayi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * URLs of the requests sent since recording started.
     */
    private List<String> sent;

    public static class Events {
        final List<Boolean> login = new ArrayList<>();

        @Subscribe
        public void onLogin(EnabledFlag flag) {
            login.add(flag.isEnabled());
        }
    }

    @Before
    public void countRequests() throws Exception {
        sent = recordRequests();
    }

    /** Input checks, encrypted sign-in, token and account kept, login event; password toggle, call, back. */
    @Test
    public void signInAndLoginScreenControls() {
        LoginActivity login = launch(LoginActivity.class);
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_pwd);
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals(app.getString(R.string.hint_account), ShadowToast.getTextOfLatestToast());
        account.setText("zhangqiang");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        assertEquals(app.getString(R.string.hint_password), ShadowToast.getTextOfLatestToast());
        // Neither empty-field check sends a request.
        assertTrue(sent.toString(), sent.isEmpty());

        Events events = new Events();
        // Registered after the refused attempts, so events.login holds only the successful
        // sign-in.
        EventBus.getDefault().register(events);
        password.setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // the stand-in refuses any account or password that is not RSA-encrypted with the app's key
        assertEquals("[https://shop.example/api_shop/mobileShop/login/loginPwd]", sent.toString());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        String token = TokenManager.getInstance(app).getToken();
        assertTrue(server.tokenValid(token));
        assertEquals("zhangqiang", PreferenceUtils.getInstance().getAccount());
        assertEquals("[true]", events.login.toString());
        assertTrue(login.isFinishing());

        // A new login screen fills in the account kept by the sign-in.
        LoginActivity again = launch(LoginActivity.class);
        EditText pwd = again.findViewById(R.id.et_pwd);
        assertEquals("zhangqiang", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        // Each press switches between a shown and a hidden password.
        again.findViewById(R.id.ly_pwd_oper).performClick();
        settle();
        assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        again.findViewById(R.id.ly_pwd_oper).performClick();
        settle();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        again.findViewById(R.id.tv_contact).performClick();
        settle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:0000-00000000", call.getDataString());

        // the second press within 2 s ends the process (System.exit): only the first is run here
        again.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
