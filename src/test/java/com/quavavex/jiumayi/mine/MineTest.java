package com.quavavex.jiumayi.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.dioks.kdlibrary.utils.TokenManager;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.LoginActivity;
import com.quavavex.jiumayi.activity.MineActivity;
import com.quavavex.jiumayi.activity.PwdActivity;
import com.quavavex.jiumayi.common.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile from the server; settings: version, support call, manual update check, password screen, logout. */
public class MineTest extends AppTestBase {

    @Test
    public void profileAndSettings() {
        signIn();
        // Kept before logout to check that the server no longer accepts it.
        String token = TokenManager.getInstance(app).getToken();
        MineActivity mine = launch(MineActivity.class);
        // The profile texts are read from the first page of the pager.
        List<String> shown = texts(mine.findViewById(R.id.viewpager));
        for (String s : new String[]{"张强", "车长", "13800000001", "示例配送服务有限公司", "车牌号 ：浙A·D1011",
                "车辆编号 ：MS101", "车辆名称 ：一号车"}) {
            assertTrue(s, shown.contains(s));
        }

        // The second tab holds the settings.
        mine.findViewById(R.id.tab_ly2).performClick();
        settle();
        assertEquals("1.0", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());

        mine.findViewById(R.id.ly_support).performClick();
        settle();
        Dialog support = ShadowDialog.getLatestDialog();
        assertEquals("010-55550100", ((TextView) support.findViewById(R.id.tv_dialog_content)).getText().toString());
        // Confirming dials the support number and closes the dialog.
        support.findViewById(R.id.tv_dialog_do_confirm).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
        assertFalse(support.isShowing());

        // The manual check finds a newer version and asks; cancelling leaves the update undone.
        mine.findViewById(R.id.ly_version).performClick();
        settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本，是否立即更新？", ((TextView) update.findViewById(R.id.tv_dialog_content)).getText().toString());
        update.findViewById(R.id.tv_dialog_do_cancel).performClick();

        mine.findViewById(R.id.ly_pwd).performClick();
        settle();
        assertEquals(PwdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Logout ends the token on the server, signs out locally, opens the login screen and
        // closes this one.
        mine.findViewById(R.id.ly_logout).performClick();
        settle();
        assertFalse(server.tokenValid(token));
        assertFalse(App.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine.isFinishing());
    }
}
