/*
 * Installs itself as the default uncaught-exception handler for the process. On a crash it logs
 * the throwable, writes the version, device info and the full cause chain to one log file on
 * external storage, shows a toast and exits the app. init must run before any crash and must be
 * given the App instance, because uncaughtException casts the stored context to App. The previous
 * default handler is saved, but it is only called when showCrashToast returns false, which happens
 * only for a null throwable.
 */
package com.quavavex.jiumayi.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.Toast;

import com.dioks.kdlibrary.utils.LogUtils;
import com.quavavex.jiumayi.common.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Resolved once when the class loads, under external storage.
     */
    private static String crashLogDir = Environment.getExternalStorageDirectory() + "/shopapp/log/crash/";
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;
    private Map<String, String> deviceInfo = new HashMap<>();
    private String versionName = "";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        try {
            versionName = this.context.getPackageManager().getPackageInfo(
                    this.context.getPackageName(), 0).versionName;
        } catch (Exception ignore) {
        }
        // Saved before replacing it, so the crash can still be handed on to the earlier handler.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtils.error("ERROR", "APP ERROR", ex);
        saveCrashLog(ex);
        boolean isHandledByUser = showCrashToast(ex);
        if (isHandledByUser || defaultHandler == null) {
            try {
                // The one-second pause gives the toast thread time to show its message before
                // exitApp ends the process.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                LogUtils.warn("showErr : ", e.toString());
            }
            ((App) context).exitApp();
        } else {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        StringBuffer info = new StringBuffer();
        info.append("Ver:").append(versionName).append(", ");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }
        info.append(sb);
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        info.append(result);
        try {
            // 把崩溃信息写到SDcard中
            File dir = new File(crashLogDir);
            dir.mkdirs();
            // The name is fixed and FileOutputStream truncates the file, so each crash overwrites
            // the previous log.
            String fileName = "crash.log";
            File crashLog = new File(dir, fileName);
            try (FileOutputStream fos = new FileOutputStream(crashLog)) {
                fos.write(info.toString().getBytes());
            }
        } catch (Exception ignore) {
        }
    }

    private boolean showCrashToast(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // A Toast needs a thread with a Looper, so a new thread prepares its own and loops while
        // the crashing thread sleeps.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉，程序出现异常，您即将登出", Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        }.start();
        return true;
    }
}
