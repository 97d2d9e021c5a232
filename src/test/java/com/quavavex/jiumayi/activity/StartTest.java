package com.quavavex.jiumayi.activity;

import android.app.Activity;
import android.content.Intent;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.common.App;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    /** The app starts, the launcher opens and, with no session, the login screen comes up. */
    @Test
    public void launcherWithoutSessionOpensLogin() throws Exception {
        assertSame(app, App.getInstance());
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // Started with the launcher intent, as from the home screen. With no session it starts
        // LoginActivity, which launchNext returns.
        launch(HomeActivity.class, launcher);
        Activity next = launchNext();
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        assertTrue(texts(next.getWindow().getDecorView()).contains("登录"));
    }
}
