package com.quavavex.jiumayi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.quavavex.jiumayi.service.BDLocationService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host on this machine, shared by the start and the tests: the shop-server stand-in on a
 * loopback port, OkHttp pointed at it, the push hook delivered as JPush's broadcast, and the real
 * BDLocationService binder handed to bindService.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ShopServer server;
    protected OkHttpClient client;
    protected Application app;
    protected ServiceController<BDLocationService> service;

    @Before
    public void startHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new ShopServer();
        server.start();
        client = server.client();
        OkHttpUtils.initClient(client);
        server.setPushHook(payload -> new android.os.Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            intent.setPackage(app.getPackageName());
            intent.putExtra(JPushInterface.EXTRA_EXTRA, payload);
            app.sendBroadcast(intent);
        }));
        service = Robolectric.buildService(BDLocationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BDLocationService.class), service.get().onBind(null));
    }

    @After
    public void stopHost() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until no request is under way and nothing is left to run. */
    protected void settle() {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> clazz) {
        return launch(clazz, new Intent(app, clazz));
    }

    protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity that the app started last, launched in turn, or null. */
    protected Activity launchNext() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(clazz, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible views, in screen order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (((TextView) view).getHint() != null) {
                out.add(((TextView) view).getHint().toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
