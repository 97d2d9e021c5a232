package com.quavavex.jiumayi.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dioks.kdlibrary.utils.TokenManager;
import com.google.gson.Gson;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.bean.EmployeeProfile;
import com.quavavex.jiumayi.common.App;
import com.quavavex.jiumayi.event.RoleChangedEvent;
import com.quavavex.jiumayi.fragment.HomeFragment;
import com.quavavex.jiumayi.utils.PreferenceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionTest extends AppTestBase {

    public static class RoleEvents {
        /**
         * Counts the RoleChangedEvent posts seen since registration.
         */
        int count;

        @Subscribe
        public void onRole(RoleChangedEvent event) {
            count++;
        }
    }

    private static ApiResponse answer(String json) {
        return new Gson().fromJson(json, ApiResponse.class);
    }

    private String token() {
        return TokenManager.getInstance(app).getToken();
    }

    private void assertLoginOpened() {
        assertFalse(App.getInstance().isLoggedIn());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The text of the app's own toast (custom.ToastUtil, one reused toast) last shown. */
    private String lastToast() {
        java.util.List<Toast> shown = shadowOf(app).getShownToasts();
        // The last entry is the newest. An empty list throws here.
        return ((TextView) shown.get(shown.size() - 1).getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /** A role change refreshes the session; a redirect answer leads to login. */
    @Test
    public void roleChangeRefreshesSessionAndRedirectLeadsToLogin() {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        String old = token();
        // Changes the role on the server, so the next answer reports a role change and the session
        // is refreshed.
        server.setRole(1, "sender");
        // Recorded after sign-in, so only the refresh's requests are checked.
        java.util.List<String> sent = recordRequests();
        home.findViewById(R.id.iv_refresh).performClick();
        settle();
        assertTrue(sent.toString(), sent.contains("https://shop-service.example/api_app/mobileShop/employee/refreshJwt"));
        assertFalse(server.tokenValid(old));
        assertTrue(server.tokenValid(token()));
        assertEquals("sender", App.getInstance().getEmployee().getEmployeeRole());
        // A sender has no receiving switch.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_oper).getVisibility());

        // The server does not know this token and answers with a redirect. That signs out and
        // clears the stored employee to "".
        App.getInstance().setToken("expired");
        home.findViewById(R.id.iv_refresh).performClick();
        settle();
        assertLoginOpened();
        assertEquals("", PreferenceUtils.getInstance().getEmployeeJson());
    }

    /** ApiCallback's parsing and token rule; BaseActivity's and BaseFragment's answer branches. */
    @Test
    public void answerRules() throws Exception {
        App.getInstance().setToken("kept");
        EmployeeProfile[] parsed = new EmployeeProfile[1];
        ApiCallback callback = new ApiCallback(EmployeeProfile.class) {
            @Override
            public void onDataParsed(ApiResponse response, Object dto, int id) {
                parsed[0] = (EmployeeProfile) dto;
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
            }
        };
        // A 200 with an empty body parses to a response with no flag set and does not throw.
        Response empty = new Response.Builder().request(new Request.Builder().url("http://shop.example/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), "")).build();
        ApiResponse none = callback.parseResponse(empty, 0);
        assertFalse(none.isSuccess() || none.isRedirect() || none.isRolechange());
        // An empty token string in the data keeps the current token.
        callback.handleApiResponse(answer("{\"code\":0,\"data\":{\"employeeName\":\"张强\",\"token\":\"\"}}"), 0);
        assertEquals("张强", parsed[0].getEmployeeName());
        assertEquals("kept", token());
        // A non-success code still renews the token when one is given.
        callback.handleApiResponse(answer("{\"code\":1,\"data\":{\"token\":\"renewed\"}}"), 0);
        assertEquals("renewed", token());
        // With no data the parsed object is null.
        callback.handleApiResponse(answer("{\"code\":0}"), 0);
        assertNull(parsed[0]);

        signIn();
        HomeActivity home = launch(HomeActivity.class);
        HomeFragment fragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof HomeFragment ? (HomeFragment) f : fragment;
        }
        int shown = shadowOf(app).getShownToasts().size();
        // With false the message is not shown, so the toast count must not change.
        assertFalse(fragment.handleResponse(answer("{\"code\":1,\"message\":\"不显示\"}"), false));
        assertFalse(home.handleResponse(answer("{\"code\":1,\"message\":\"也不显示\"}"), false));
        assertEquals(shown, shadowOf(app).getShownToasts().size());
        assertFalse(fragment.handleResponse(answer("{\"code\":1,\"message\":\"门店已关闭\"}"), true));
        assertEquals("门店已关闭", lastToast());
        assertFalse(home.handleResponse(answer("{\"code\":1,\"message\":\"工单不存在\"}"), true));
        assertEquals("工单不存在", lastToast());

        RoleEvents events = new RoleEvents();
        EventBus.getDefault().register(events);
        String before = token();
        // Code 3 posts one RoleChangedEvent and returns false. The session refresh finishes only
        // after settle.
        assertFalse(home.handleResponse(answer("{\"code\":3,\"message\":\"您的角色已变更\"}"), true));
        assertEquals(1, events.count);
        settle();
        assertTrue(App.getInstance().isLoggedIn());
        assertNotEquals(before, token());
        assertTrue(server.tokenValid(token()));

        // BaseActivity's redirect branch, through the home screen's session refresh
        App.getInstance().setToken("expired");
        home.refreshJwt();
        settle();
        assertLoginOpened();
    }
}
