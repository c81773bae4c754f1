/*
 * Signs in a seeded user, opens the order list from the my tab and works through three orders,
 * checking after each action both the screen and the row the stub server holds. Each order is
 * opened from the same list activity with AppDriver.next. The after-sale request also takes a
 * reason from a child screen, handed back with returnResult, before it is submitted.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * My orders from the "my" tab (only mine); an unpaid one closed; a paid one's verification
 * code; after-sale for a used one, refused without a name, then sent with an SMS code and a reason.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrderTest {

    @Test
    public void orders() {
        StubServer server = AppDriver.server();
        Activity main = AppStart.launchToMain();
        AppDriver.login("13800000001", "123456");
        AppDriver.mine(main);
        BuyScreens.tapId(main, R.id.btn_order);
        Activity list = AppDriver.next(main);
        BuyScreens.waitText(list, "钢琴提高班");
        // Checked only once a known row is shown, so the missing order cannot just be a list that
        // has not loaded yet.
        assertFalse(AppDriver.texts(BuyScreens.root(list)).contains("素描提高班"));

        BuyScreens.tapText(list, "素描入门班");
        Activity unpaid = AppDriver.next(list);
        BuyScreens.waitText(unpaid, "未支付");
        BuyScreens.tapText(unpaid, "取消订单");
        BuyScreens.waitText(unpaid, "支付关闭");
        // Cancelling is checked twice: on screen as 支付关闭, and on the server, where order
        // N20261201001 must now be CLOSED.
        assertEquals("CLOSED", server.find("orders", "orderNumber", "N20261201001").getString("orderState"));

        BuyScreens.tapText(list, "钢琴入门班");
        Activity paid = AppDriver.next(list);
        BuyScreens.tapText(paid, "到店使用");
        JSONObject row = server.find("orders", "orderNumber", "N20261120002");
        // First waits for the server row to hold a verifyCode, then for the dialog to show that
        // same code, so the code on screen must match the stored one.
        assertTrue(AppDriver.waitUntil(() -> row.getString("verifyCode") != null, 10000));
        assertTrue(AppDriver.waitUntil(() -> BuyScreens.dialogTexts().contains(row.getString("verifyCode")), 10000));

        BuyScreens.tapText(list, "钢琴提高班");
        Activity used = AppDriver.next(list);
        BuyScreens.tapText(used, "售后服务");
        Activity after = AppDriver.next(used);
        // With nothing filled in, the name check answers with its toast.
        BuyScreens.tapId(after, R.id.btn_submit);
        AppDriver.waitToast("请输入姓名");

        BuyScreens.setText(after, R.id.et_name, "李小明");
        BuyScreens.setText(after, R.id.et_phone, "13800000001");
        BuyScreens.tapId(after, R.id.btn_code);
        AppDriver.waitToast("验证码已发送，请注意查收");
        // The SMS code is read back from the server for the same phone number typed above, so the
        // two numbers must stay equal.
        BuyScreens.setText(after, R.id.et_code, server.smsCode("13800000001"));
        BuyScreens.tapId(after, R.id.ll_type);
        BuyScreens.tapDialog("我想更换课程");
        BuyScreens.tapId(after, R.id.ll_reason);
        Activity reason = AppDriver.next(after);
        BuyScreens.setText(reason, R.id.et_name, "想换到周末班");
        BuyScreens.menu(reason, R.id.nav_service);
        BuyScreens.returnResult(after, reason);
        BuyScreens.tapId(after, R.id.btn_submit);
        AppDriver.waitToast("发送成功");
        JSONObject request = server.table("afterSales").getJSONObject(0);
        // The type picked in the dialog, 我想更换课程, is stored as REPLACEMENT_COURSE, and the reason
        // typed on the child screen arrives unchanged.
        assertEquals("REPLACEMENT_COURSE", request.getString("afterSaleType"));
        assertEquals("想换到周末班", request.getString("reason"));
    }
}
