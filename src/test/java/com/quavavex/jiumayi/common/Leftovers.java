package com.quavavex.jiumayi.common;

import com.quavavex.jiumayi.db.EmployeeDataLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Test helper: drops what earlier tests in the same JVM left in the app's process-wide singletons
 * (EventBus subscribers, the activity stack, the message store, ButterKnife's click debounce, which a
 * click whose re-enabling was never run leaves off), so that stale screens of an earlier test cannot act
 * on this test's session, as in a freshly started process.
 */
public final class Leftovers {

    private Leftovers() {
    }

    /** Clears the singletons and subscribes the host's location service again. */
    public static void clear(Object locationService) throws Exception {
        reset(EventBus.class, "defaultInstance");
        reset(ActivityStack.class, "instance");
        reset(EmployeeDataLoader.class, "instance");
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        EventBus.getDefault().register(locationService);
    }

    private static void reset(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
