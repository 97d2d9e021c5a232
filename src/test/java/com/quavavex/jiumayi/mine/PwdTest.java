package com.quavavex.jiumayi.mine;

import android.widget.EditText;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.PwdActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The password change: accepted by the server and closed; refused inputs are told and nothing is sent. */
public class PwdTest extends AppTestBase {
    /**
     * Path of every request sent after the screen opens.
     */
    private final List<String> sent = new ArrayList<>();

    private PwdActivity open() {
        signIn();
        // Installed after signIn, so sign-in requests are not recorded.
        OkHttpUtils.initClient(client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        return launch(PwdActivity.class);
    }

    private void submit(PwdActivity pwd, String old, String now, String again) {
        ((EditText) pwd.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) pwd.findViewById(R.id.et_new_pwd)).setText(now);
        ((EditText) pwd.findViewById(R.id.et_new_pwd_again)).setText(again);
        pwd.findViewById(R.id.btn_pwd_submit).performClick();
        settle();
    }

    @Test
    public void changeAcceptedClosesScreen() {
        PwdActivity pwd = open();
        submit(pwd, "123456", "654321", "654321");
        // Exactly one request, to updatePwd.
        assertEquals("[/api/mobileShop/employee/updatePwd]", sent.toString());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
    }

    @Test
    public void blankOrMismatchIsToldAndNothingSent() {
        PwdActivity pwd = open();
        // Each case gives old, new, repeated new, then the expected toast; every refused input
        // sends nothing.
        String[][] cases = {{"", "654321", "654321", "请输入原密码"}, {"123456", "", "654321", "请输入新密码"},
                {"123456", "654321", "", "请再次输入新密码"}, {"123456", "654321", "654322", "两次输入的新密码不一致"}};
        for (String[] c : cases) {
            submit(pwd, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No refused input reached the server, and the screen stays open.
        assertTrue(sent.isEmpty());
        assertFalse(pwd.isFinishing());
    }
}
