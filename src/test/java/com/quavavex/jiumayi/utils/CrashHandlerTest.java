package com.quavavex.jiumayi.utils;

import android.os.Looper;

import com.quavavex.jiumayi.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CrashHandlerTest extends AppTestBase {

    /**
     * Calls the private CrashHandler method of that name, taking a Throwable, on the singleton.
     */
    private static Object call(String name, Throwable ex) throws Exception {
        Method method = CrashHandler.class.getDeclaredMethod(name, Throwable.class);
        method.setAccessible(true);
        return method.invoke(CrashHandler.getInstance(), ex);
    }

    /**
     * The app installs the handler; a crash is written to crash.log (version, trace, causes) and
     * the message is shown. uncaughtException itself is not called: it ends in System.exit.
     */
    @Test
    public void crashIsLoggedAndTold() throws Exception {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The folder is read from the handler's static field, so the test checks the very file the
        // handler writes.
        Field dir = CrashHandler.class.getDeclaredField("crashLogDir");
        dir.setAccessible(true);
        File log = new File((String) dir.get(null), "crash.log");
        log.delete();
        // as on a phone where the app never crashed: the log's folder is not there yet
        log.getParentFile().delete();

        call("saveCrashLog", new IllegalStateException("first"));
        call("saveCrashLog", new RuntimeException("outer", new IllegalArgumentException("inner")));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertTrue(text, text.startsWith("Ver:" + version + ", java.lang.RuntimeException: outer"));
        assertTrue(text, text.contains("java.lang.IllegalArgumentException: inner"));
        // The second crash replaces the first, so the file is overwritten, not appended to.
        assertTrue(text, !text.contains("first"));

        // The threads present now are recorded, so looper threads started by showing the toast can
        // be told apart and quit.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        assertEquals(true, call("showCrashToast", new RuntimeException("crash")));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("很抱歉，程序出现异常，您即将登出", ShadowToast.getTextOfLatestToast());
        // Quitting only the loopers this test started keeps their threads from running on into
        // later tests.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (!before.contains(looper.getThread())) {
                looper.quit();
            }
        }
    }
}
