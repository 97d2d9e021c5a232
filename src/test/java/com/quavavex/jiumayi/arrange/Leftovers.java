package com.quavavex.jiumayi.arrange;

import com.quavavex.jiumayi.common.ActivityStack;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * What earlier tests in this JVM leave behind in the app's static state: their screens, still
 * subscribed to EventBus and kept in ActivityStack, would answer this test's events. Cleared
 * before a test, all but the subscriber to keep (this test's location service).
 */
public final class Leftovers {
    private Leftovers() {
    }

    public static void clear(Object keep) throws Exception {
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s != keep) {
                EventBus.getDefault().unregister(s);
            }
        }
        Field stack = ActivityStack.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, null);
    }
}
