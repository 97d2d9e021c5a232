package com.quavavex.jiumayi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.cloud.CloudManager;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.cloud.CloudSearchManager;
import com.quavavex.jiumayi.common.ActivityStack;
import com.quavavex.jiumayi.db.EmployeeDataLoader;
import com.quavavex.jiumayi.service.BDLocationService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
        // Granting these up front keeps the app from stopping at a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.CALL_PHONE);
        server = new ShopServer();
        server.start();
        client = server.client();
        // OkHttpUtils is process-wide, so each test points it at the client of its own server.
        OkHttpUtils.initClient(client);
        // The push arrives as a broadcast to this package, posted on the main looper. The looper
        // must run before any receiver sees it.
        server.setPushHook(payload -> new android.os.Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
            intent.setPackage(app.getPackageName());
            intent.putExtra(JPushInterface.EXTRA_EXTRA, payload);
            app.sendBroadcast(intent);
        }));
        // Singletons are cleared before the service and any screen are built, so those start from
        // empty state.
        clearLeftovers();
        service = Robolectric.buildService(BDLocationService.class).create();
        // After this, binding to BDLocationService returns the binder of the service created
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BDLocationService.class), service.get().onBind(null));
    }

    /**
     * Drops what earlier tests in the same JVM left in the app's process-wide singletons (EventBus subscribers,
     * the activity stack, the message store, the cloud search queue, ButterKnife's click debounce, which a click
     * whose re-enabling was never run leaves off), as in a freshly started process.
     */
    private static void clearLeftovers() throws Exception {
        reset(EventBus.class, "defaultInstance");
        reset(ActivityStack.class, "instance");
        reset(EmployeeDataLoader.class, "instance");
        reset(CloudSearchManager.class, "instance");
        // The search manager was just reset, so CloudManager must be given the new instance.
        // Otherwise its callbacks reach the old one.
        CloudManager.getInstance().init(CloudSearchManager.getInstance());
        // If this field is renamed, getDeclaredField throws and every test fails in setup.
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    private static void reset(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        // Only static fields can be reset this way, because null is written on the class, not on
        // an instance.
        field.set(null, null);
    }

    @After
    public void stopHost() throws Exception {
        // The server stops after each test, so the next test starts its own.
        server.shutdown();
    }

    /** From now on, the address of each request the app makes, as the app asked for it (ahead of the rewrite to the stand-in). */
    protected List<String> recordRequests() {
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        OkHttpClient.Builder builder = client.newBuilder();
        // Index 0 runs this ahead of the other interceptors, so it sees each URL before any
        // rewrite.
        builder.interceptors().add(0, chain -> {
            sent.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        });
        // newBuilder shares the dispatcher, so settle, which watches client, still sees these
        // calls.
        OkHttpUtils.initClient(builder.build());
        return sent;
    }

    /** Runs the main looper until no request is under way and nothing is left to run. */
    protected void settle() {
        // This runs at most 500 rounds with a 10 ms sleep each, about 5 s, and then returns
        // without failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                // Running the looper can start a new request, so the looper is idled once more and
                // the count checked again.
                shadowOf(Looper.getMainLooper()).idle();
                if (client.dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without failing.
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds (work on other threads included), or fails after 10 s. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so a condition that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            settle();
            // This advances the clock by 100 ms so that delayed posts come due.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The device's position as the host's location manager and geocoder give it. */
    protected void setPosition(double latitude, double longitude, String city, String street) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setAddressLine(0, city + street);
        // The field is static, so these addresses serve every later lookup in this JVM until set
        // again.
        HostGeocoder.addresses = Collections.singletonList(address);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled before the location is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Signs in through the login screen, as the crew does; the server signs in its captain. */
    protected void signIn() {
        Activity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangqiang");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        settle();
        // This drops the activities started during login, so launchNext sees only later ones.
        shadowOf(app).clearNextStartedActivities();
    }

    protected <T extends Activity> T launch(Class<T> clazz) {
        return launch(clazz, new Intent(app, clazz));
    }

    protected <T extends Activity> T launch(Class<T> clazz, Intent intent) {
        // setup drives the activity through create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity that the app started last, launched in turn, or null. */
    protected Activity launchNext() {
        // Each call consumes the intent it returns.
        Intent next = shadowOf(app).getNextStartedActivity();
        // An intent with no component is not launched and gives null.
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
        // A view that is not visible hides its whole subtree.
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
