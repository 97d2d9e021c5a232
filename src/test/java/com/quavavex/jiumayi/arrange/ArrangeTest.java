package com.quavavex.jiumayi.arrange;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.quavavex.jiumayi.AppTestBase;
import com.quavavex.jiumayi.R;
import com.quavavex.jiumayi.activity.ArrangeActivity;
import com.quavavex.jiumayi.activity.HomeActivity;
import com.quavavex.jiumayi.bean.ArrangeItem;
import com.quavavex.jiumayi.popup.ArrangePopup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class leader's schedule: shown, edited, submitted as an application, the pending application shown. */
public class ArrangeTest extends AppTestBase {
    private ArrangeActivity activity;

    private ViewGroup row(int shop) {
        // Goes by child index, so only rows that are laid out can be reached (0 is 一号车, 1 is 二号车).
        return (ViewGroup) ((ListView) activity.findViewById(R.id.lv)).getChildAt(shop);
    }

    /** The names in a grid: a shop's senders, or a picker's choices. */
    private static List<String> names(GridView gv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < gv.getChildCount(); i++) {
            out.add(((TextView) gv.getChildAt(i).findViewById(R.id.tv_cell_name)).getText().toString());
        }
        return out;
    }

    private void tapCell(int shop, String name) {
        GridView gv = row(shop).findViewById(R.id.gv);
        // An unknown name gives index -1, getChildAt(-1) returns null, and the click throws
        // NullPointerException.
        gv.getChildAt(names(gv).indexOf(name)).performClick();
        settle();
    }

    private void tap(int shop, int id) {
        row(shop).findViewById(id).performClick();
        settle();
    }

    private String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Picks a name in the open picker and returns the picker's title and choices before the pick. */
    private String pick(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView gv = dialog.findViewById(R.id.gv);
        // Read before the click, because the pick changes or closes the picker.
        String seen = text(dialog.findViewById(R.id.tv_title), R.id.tv_title) + names(gv);
        // Matches the adapter item's employee name rather than the cell text. A name that is not
        // offered clicks nothing.
        for (int i = 0; i < gv.getCount(); i++) {
            if (name.equals(((ArrangeItem) gv.getItemAtPosition(i)).getEmployeeName())) {
                gv.performItemClick(gv.getChildAt(i), i, i);
            }
        }
        settle();
        return seen;
    }

    private void confirmLatestDialog(String expected) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expected, text(dialog.getWindow().getDecorView(), R.id.tv_dialog_content));
        dialog.findViewById(R.id.tv_dialog_do_confirm).performClick();
        settle();
    }

    private String rest() {
        // Trimmed because several resting names are joined with two spaces, as in "刘洋  张强".
        return text(activity.getWindow().getDecorView(), R.id.tv_rest).trim();
    }

    private int shown(int shop, int id) {
        return row(shop).findViewById(id).getVisibility();
    }

    /** From home's schedule entry, as the class leader opens it. */
    private void open() {
        signIn();
        launch(HomeActivity.class).findViewById(R.id.ly_arrange).performClick();
        settle();
        // The schedule screen is the activity started by home's entry.
        activity = (ArrangeActivity) launchNext();
    }

    private void edit() {
        activity.findViewById(R.id.ly_title_right).performClick();
        settle();
    }

    @Test
    public void editSubmitAndSeePendingApplication() {
        open();
        assertEquals("一号车|张强|[李明, 王芳]", text(row(0), R.id.tv_title) + "|" + text(row(0), R.id.name) + "|" + names(row(0).findViewById(R.id.gv)));
        assertEquals("二号车|赵磊|[陈静]", text(row(1), R.id.tv_title) + "|" + text(row(1), R.id.name) + "|" + names(row(1).findViewById(R.id.gv)));
        assertEquals("刘洋", rest());

        // Enters editing, the same as edit().
        activity.findViewById(R.id.ly_title_right).performClick();
        settle();
        // A sender tapped while editing moves to rest. In viewing the same tap changes nothing.
        tapCell(0, "王芳");                                  // 王芳 rests
        tapCell(1, "+ 添加");
        // The picker offers only those resting: 刘洋 and 王芳, who was just rested.
        assertEquals("请选择尖兵[刘洋, 王芳]", pick("刘洋"));  // 刘洋 sends for 二号车
        tap(1, R.id.del);                                    // 赵磊 rests
        tap(1, R.id.add);
        pick("王芳");                                         // 王芳 captains 二号车
        // While editing, each grid ends with the "+ 添加" cell.
        assertEquals("二号车|王芳|[陈静, 刘洋, + 添加]", text(row(1), R.id.tv_title) + "|" + text(row(1), R.id.name) + "|" + names(row(1).findViewById(R.id.gv)));
        assertEquals("赵磊", rest());

        ((EditText) activity.findViewById(R.id.et_remark)).setText("周末加人");
        activity.findViewById(R.id.btn_confirm).performClick();
        confirmLatestDialog("确认提交排班申请？");
        JsonObject applied = server.application();
        JsonObject second = applied.getAsJsonArray("scheduleList").get(1).getAsJsonObject();
        assertEquals("王芳", second.getAsJsonObject("captain").get("employeeName").getAsString());
        assertEquals("陈静", second.getAsJsonArray("senderList").get(0).getAsJsonObject().get("employeeName").getAsString());
        assertEquals("刘洋", second.getAsJsonArray("senderList").get(1).getAsJsonObject().get("employeeName").getAsString());
        assertEquals("赵磊", applied.getAsJsonArray("restList").get(0).getAsJsonObject().get("employeeName").getAsString());
        assertEquals("周末加人", applied.get("remark").getAsString());
        // No proxy is sent while the leader keeps working.
        assertNull(applied.get("proxy"));

        // reloaded: the application waits for review; the title button shows it
        assertEquals("排班申请", text(activity.getWindow().getDecorView(), R.id.tv_title_right));
        activity.findViewById(R.id.ly_title_right).performClick();
        settle();
        Dialog applying = ShadowDialog.getLatestDialog();
        List<String> shown = texts(applying.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("排班申请") && shown.contains("王芳") && shown.contains("陈静、刘洋"));
    }

    @Test
    public void editAndProxyRules() {
        open();
        // viewing: nothing can be changed
        assertEquals(View.GONE, activity.findViewById(R.id.ly_oper).getVisibility());
        assertEquals(View.GONE, shown(0, R.id.del));
        assertEquals(View.GONE, shown(0, R.id.add));
        // Viewing mode, so the grid and the rest line stay unchanged.
        tapCell(0, "王芳");
        assertEquals("[李明, 王芳]", names(row(0).findViewById(R.id.gv)).toString());
        assertEquals("刘洋", rest());

        // editing: a set captain can be removed, an empty slot filled; the title button does nothing more
        edit();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_oper).getVisibility());
        assertEquals(View.VISIBLE, shown(0, R.id.del));
        assertEquals(View.GONE, shown(0, R.id.add));
        // Removing the captain puts 张强 in rest after 刘洋 and swaps del for add.
        tap(0, R.id.del);
        assertEquals(View.GONE, shown(0, R.id.del));
        assertEquals(View.VISIBLE, shown(0, R.id.add));
        assertEquals("刘洋  张强", rest());
        edit();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_oper).getVisibility());

        // cancelling throws the edits away
        activity.findViewById(R.id.btn_cancel).performClick();
        settle();
        confirmLatestDialog("确认放弃此次编辑？");
        assertEquals(View.GONE, activity.findViewById(R.id.ly_oper).getVisibility());
        assertEquals("张强", text(row(0), R.id.name));
        assertEquals("刘洋", rest());

        // the leader resting must name a proxy: neither himself nor anyone resting
        edit();
        // 张强, captain of 一号车, rests, and so does 李明. The proxy choices therefore leave out 张强, 李明
        // and 刘洋.
        tap(0, R.id.del);
        tapCell(0, "李明");
        activity.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals("请指定代理班长[王芳, 赵磊, 陈静]", pick("王芳"));
        confirmLatestDialog("指定 【王芳】 为代理班长，并提交排班申请？");
        assertEquals("王芳", server.application().getAsJsonObject("proxy").get("employeeName").getAsString());
        // Rest holds 刘洋, 张强 and 李明.
        assertEquals(3, server.application().getAsJsonArray("restList").size());
    }

    @Test
    public void refusedReviewPopupLeadsBackToSchedule() throws Exception {
        signIn();
        HomeActivity home = launch(HomeActivity.class);
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName());
        // The data field is itself a JSON string, so its inner quotes are escaped twice.
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"data\":\"{\\\"title\\\":\\\"排班审核\\\",\\\"type\\\":"
                + "\\\"scheduleFailure\\\",\\\"extra\\\":{\\\"success\\\":false,\\\"reason\\\":\\\"人手不足\\\"}}\"}");
        app.sendBroadcast(push);
        settle();
        // resultDialog is private and read by reflection, so renaming the field breaks this test.
        Field field = HomeActivity.class.getDeclaredField("resultDialog");
        field.setAccessible(true);
        ArrangePopup popup = (ArrangePopup) field.get(home);
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        // Only the first three texts are checked, because the popup may show more below them.
        assertEquals("[排班审核未通过, 原因：人手不足, 重新排班]", texts(view).subList(0, 3).toString());
        view.findViewById(R.id.btn_confirm).performClick();
        settle();
        assertEquals(ArrangeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
