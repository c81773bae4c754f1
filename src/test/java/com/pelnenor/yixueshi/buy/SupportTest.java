/*
 * Signs in, opens an organisation's detail from the main screen and drives its support dialog
 * around a points balance. The balance starts at 0, a task claim raises it to 10, a request for 20
 * is refused and one for 4 goes through. openDialog waits until the dialog shows the expected
 * balance text before returning it, so each support call also checks the balance it starts from.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.organization.SupportInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Supporting an organisation: points claimed from a task, their records, more points than held
 * refused, a support sent; the campaign info (no opener in the app).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SupportTest {

    @Test
    public void support() {
        StubServer server = AppDriver.server();
        Activity main = AppStart.launchToMain();
        AppDriver.login("13800000001", "123456");
        BuyScreens.tapText(main, "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        BuyScreens.waitText(detail, "钢琴入门班");

        openDialog(detail, "可使用支持人气0");
        BuyScreens.tapDialog("获取人气");
        Activity tasks = AppDriver.started(detail);
        BuyScreens.tapText(tasks, "领取 +10");
        BuyScreens.waitText(tasks, "10");
        BuyScreens.tapId(tasks, R.id.btn_use_detail);
        BuyScreens.waitText(AppDriver.next(tasks), "领取：注册账号");

        support(detail, "20");
        AppDriver.waitToast("支持人气不能大于可使用人气");
        // The user's support row is fetched once here and read again after the second support
        // call; the refused request for 20 must leave it at 10.
        JSONObject mine = server.find("supports", "userNo", "u1");
        assertEquals(10, mine.getIntValue("supportNum"));

        support(detail, "4");
        AppDriver.waitToast("支持成功");
        // 10 held minus 4 given leaves 6 for the user, and the organisation's total rises by the
        // same 4.
        assertEquals(6, mine.getIntValue("supportNum"));
        assertEquals(4, server.find("organizations", "id", "o1").getIntValue("supportNum"));
        assertEquals(2, mine.getJSONArray("tasks").getJSONObject(1).getIntValue("availabilityNum"));

        Activity info = AppDriver.launch(SupportInfoActivity.class, new Intent());
        BuyScreens.waitText(info, "完成任务领取人气，用人气支持喜欢的教育机构。");
    }

    private static Dialog openDialog(Activity detail, String remark) {
        BuyScreens.tapId(detail, R.id.btn_support);
        assertTrue(AppDriver.waitUntil(() -> BuyScreens.dialogTexts().contains(remark), 10000));
        return ShadowDialog.getLatestDialog();
    }

    private static void support(Activity detail, String num) {
        // Both calls expect 10 available: the refused 20 changes nothing, so the second dialog
        // still opens on the full balance.
        Dialog dialog = openDialog(detail, "可使用支持人气10");
        ((EditText) dialog.findViewById(R.id.et_input)).setText(num);
        dialog.findViewById(R.id.dialog_btn_positive).performClick();
        AppDriver.idle(100);
    }
}
