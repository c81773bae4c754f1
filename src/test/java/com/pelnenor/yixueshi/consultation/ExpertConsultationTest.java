package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A paid consultation to an expert: category, type, content and expert chosen, the order
 * placed and paid with Alipay. The payment stand-in answers unpaid, so the first try fails; paid
 * only once the test sets it so. A consultation without a title is refused. Then an answered
 * consultation is continued.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultationTest {

    @After
    public void unpaid() {
        PayTask.sResultStatus = "6001";
    }

    @Test
    public void askExpertAndPay() {
        Activity main = Screens.start();
        StubServer server = StubServer.get();
        Screens.waitView(main, R.id.ll_publish).performClick();
        Screens.tapDialog("询问导师/专家（付费）");
        Screens.login(AppDriver.started(main), Screens.ASKER, Screens.PASSWORD);
        main.findViewById(R.id.ll_publish).performClick();
        Screens.tapDialog("询问导师/专家（付费）");

        Activity edit = AppDriver.started(main);
        edit.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("请输入咨询标题");
        ((EditText) edit.findViewById(R.id.et_title)).setText("孩子练琴总是弹错节奏怎么办？");

        edit.findViewById(R.id.ll_category).performClick();
        Activity category = AppDriver.started(edit);
        Screens.tapText(category, "钢琴");
        Screens.returnResult(edit, category);

        edit.findViewById(R.id.ll_type).performClick();
        Activity type = AppDriver.started(edit);
        Screens.tapText(type, "图文咨询");
        Screens.returnResult(edit, type);

        edit.findViewById(R.id.ll_content).performClick();
        Activity content = AppDriver.started(edit);
        Screens.typeRich(content, "孩子学琴一年，弹曲子时节奏总是忽快忽慢，用节拍器也跟不上，该怎么练？");
        AppDriver.tapMenu(content, R.id.nav_service);
        Screens.returnResult(edit, content);

        edit.findViewById(R.id.ll_expert).performClick();
        Activity experts = AppDriver.started(edit);
        View wang = Screens.row(experts, "王老师");
        // the price in fen shown in yuan, the consultation types by name
        assertNotNull(Screens.find(wang, "¥30.00"));
        assertNotNull(Screens.find(wang, "学习规划"));
        wang.findViewById(R.id.btn_follow).performClick();
        Screens.returnResult(edit, experts);
        Screens.waitText(edit, "王老师");

        // another category drops the expert chosen for the first one
        edit.findViewById(R.id.ll_category).performClick();
        category = AppDriver.started(edit);
        Screens.tapText(category, "吉他");
        Screens.returnResult(edit, category);
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_expert)).getText().toString());
        edit.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("请选择咨询专家");
        edit.findViewById(R.id.ll_category).performClick();
        category = AppDriver.started(edit);
        Screens.tapText(category, "钢琴");
        Screens.returnResult(edit, category);
        edit.findViewById(R.id.ll_expert).performClick();
        experts = AppDriver.started(edit);
        Screens.row(experts, "王老师").findViewById(R.id.btn_follow).performClick();
        Screens.returnResult(edit, experts);
        Screens.waitText(edit, "王老师");

        // Alipay answers unpaid: the order stays unpaid and the screen stays.
        Dialog payment = pay(edit, null);
        AppDriver.waitToast("取消支付!");
        JSONObject order = server.table("consultations").getJSONObject(0);
        assertEquals("UNPAID", order.getString("consultationState"));
        assertEquals(3000, order.getLongValue("payMoney"));
        assertEquals("e1", order.getString("expertUserNo"));
        payment.dismiss();

        PayTask.sResultStatus = "9000";
        pay(edit, payment);
        AppDriver.waitToast("发布成功");
        assertEquals("ConsultationExpertSuccessActivity", AppDriver.started(edit).getClass().getSimpleName());

        // Continue a consultation the expert has answered, from "my consultations".
        Screens.tapMine(main);
        Screens.waitView(main, R.id.btn_consultation).performClick();
        Activity mine = AppDriver.started(main);
        Screens.tapText(mine, "练琴时手腕总是僵硬怎么办？");
        Activity detail = AppDriver.started(mine);
        Screens.tapText(detail, "继续咨询(5-5)");
        Activity publish = AppDriver.started(detail);
        Screens.typeRich(publish, "休息以后还是会僵硬，是不是坐姿或者琴凳高度有问题呢？");
        AppDriver.tapMenu(publish, R.id.nav_edit);
        // The toast of the first publish is still the last one: the screen closes when this one is in.
        assertTrue(AppDriver.waitUntil(publish::isFinishing, 10000));
        AppDriver.waitToast("发布成功");
        JSONObject continued = server.find("consultations", "orderNumber", "C1002");
        assertEquals(4, continued.getIntValue("replyNumber"));
        assertEquals(2, continued.getJSONArray("communications").size());
    }

    /** Submits the form and pays with the default method (Alipay) in the payment dialog. */
    private static Dialog pay(Activity edit, Dialog before) {
        edit.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit) != null, 10000);
        Dialog payment = ShadowDialog.getLatestDialog();
        payment.findViewById(R.id.dialog_btn_submit).performClick();
        AppDriver.idle(100);
        return payment;
    }
}
