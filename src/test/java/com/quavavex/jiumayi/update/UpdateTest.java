package com.quavavex.jiumayi.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.activity.PwdActivity;
import com.quavavex.jiumayi.common.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check, its dialog, the download and the signature check; then the check's version and prompt rules. */
public class UpdateTest extends AppTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void homeChecksAndUnsignedDownloadFails() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signIn();
        launch(HomeActivity.class);
        // Opening home runs the automatic check. The server offers a newer version, so the prompt
        // shows.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本，是否立即更新？", text(update, R.id.tv_dialog_content));
        assertEquals("以后再说", text(update, R.id.tv_dialog_do_cancel));
        update.findViewById(R.id.tv_dialog_do_confirm).performClick();
        assertFalse(update.isShowing());
        // The download finishes off the main thread, so the test waits for the failure toast.
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // the progress was shown and is closed; the unsigned file is deleted, not installed
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        File dir = new File(App.getInstance().getCachePath() + "version/");
        assertTrue(dir.isDirectory());
        // The rejected file is removed, leaving the version folder empty.
        assertEquals(0, dir.list().length);
        // No ACTION_VIEW intent was started, so no install was offered.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    /**
     * Runs a check with manual as given, where null means automatic. getShownDialogs counts every
     * dialog shown so far in the test, so the result only grows.
     */
    private int dialogsAfterCheck(Activity host, Boolean manual) {
        new AppUpdater(host).request(manual);
        settle();
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void versionAndPromptRules() {
        Activity host = launch(PwdActivity.class);
        // same version: an automatic check is silent, a manual one says so
        server.version().addProperty("versionCode", 1);
        assertEquals(0, dialogsAfterCheck(host, null));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, dialogsAfterCheck(host, true));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // newer version: automatic checks prompt once per version, a manual check always
        server.version().addProperty("versionCode", 2);
        assertEquals(1, dialogsAfterCheck(host, null));
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(optional).isCancelable());
        optional.findViewById(R.id.tv_dialog_do_cancel).performClick();
        assertFalse(optional.isShowing());
        // The count stays at 1: an automatic check does not prompt again for a version it already
        // offered.
        assertEquals(1, dialogsAfterCheck(host, null));
        // A manual check prompts again, raising the count to 2.
        assertEquals(2, dialogsAfterCheck(host, true));
        ShadowDialog.getLatestDialog().dismiss();

        // forced: prompts though already prompted, cannot be put off, only quit or update
        server.version().addProperty("must", "y");
        // The count reaches 3: a forced update prompts even on an automatic check of a version
        // already offered.
        assertEquals(3, dialogsAfterCheck(host, null));
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing());
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("退出程序", text(forced, R.id.tv_dialog_do_cancel));
        assertEquals("立即更新", text(forced, R.id.tv_dialog_do_confirm));
    }
}
