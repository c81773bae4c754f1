/*
 * Buys a course three times in one logged-in session, each time through openBuy, which fills name
 * and phone on a fresh buy screen. The first purchase checks ID validation, applies a coupon and
 * pays with Alipay answering unpaid, which leaves a WAITING_PAY order and opens its detail. The
 * second sets the paid answer and expects the success page; the third picks installments and ends
 * at the plan screen's submit.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.course.CourseBuySuccessActivity;
import com.pelnenor.yixueshi.ui.order.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Buying a course with a coupon; a wrong ID card is refused; Alipay answers unpaid, so the
 * order stays unpaid and its detail opens; only when the test makes Alipay answer paid does the
 * success page show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CourseBuyTest {

    @After
    public void unpaid() {
        // sResultStatus is static, so it is reset after the test, giving whichever test runs next
        // the unpaid answer the class doc describes.
        PayTask.sResultStatus = "6001";
    }

    @Test
    public void buyCourse() {
        StubServer server = AppDriver.server();
        Activity main = AppStart.launchToMain();
        AppDriver.login("13800000001", "123456");
        BuyScreens.tapText(main, "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        BuyScreens.waitText(detail, "钢琴入门班");

        Activity buy = openBuy(detail);
        BuyScreens.setText(buy, R.id.et_cardNo, "510105199003071234");
        // This number differs from the accepted one only in its last digit, so the refusal comes
        // from checking the number itself, not its length; nothing is started.
        BuyScreens.tapId(buy, R.id.btn_submit);
        AppDriver.waitToast("身份证号不正确");
        assertNull(shadowOf(buy).peekNextStartedActivity());

        BuyScreens.setText(buy, R.id.et_cardNo, "510105199003071233");
        BuyScreens.tapId(buy, R.id.rl_discount);
        Activity coupons = AppDriver.next(buy);
        BuyScreens.tapText(coupons, "满500减50");
        // The chosen coupon returns through the buy screen's activity result, which the helper
        // delivers by hand.
        BuyScreens.returnResult(buy, coupons);
        BuyScreens.waitText(buy, "合计:¥750.00");

        BuyScreens.tapId(buy, R.id.btn_submit);
        BuyScreens.tapDialog("确认支付");
        AppDriver.waitToast("取消支付!");
        Activity order = AppDriver.started(buy);
        assertEquals(OrderDetailActivity.class, order.getClass());
        BuyScreens.waitText(order, "未支付");
        JSONObject row = server.table("orders").getJSONObject(0);
        assertEquals("u1", row.getString("userNo"));
        // The total shown as ¥750.00 after the coupon is stored as 75000, in hundredths.
        assertEquals("75000", row.getString("orderMoney"));
        assertEquals("WAITING_PAY", row.getString("orderState"));
        // The coupon is marked USED even though payment was cancelled.
        assertEquals("USED", server.find("coupons", "discountId", "d1").getString("state"));

        // Only a test makes the payment stand-in answer paid: then the success page shows.
        PayTask.sResultStatus = "9000";
        buy = openBuy(detail);
        BuyScreens.setText(buy, R.id.et_cardNo, "510105199003071233");
        BuyScreens.tapId(buy, R.id.btn_submit);
        BuyScreens.tapDialog("确认支付");
        Activity success = AppDriver.started(buy);
        assertEquals(CourseBuySuccessActivity.class, success.getClass());
        BuyScreens.waitText(success, "返回首页");

        // By installments: the plan chosen on the plan screen is taken; paying is the SDK's.
        buy = openBuy(detail);
        BuyScreens.setText(buy, R.id.et_cardNo, "510105199003071233");
        BuyScreens.tapId(buy, R.id.rl_payment_type);
        BuyScreens.tapDialog("分期付款");
        BuyScreens.tapId(buy, R.id.btn_submit);
        Activity plans = AppDriver.started(buy);
        // The idle lets the plan screen load before its submit is tapped.
        AppDriver.idle(500);
        BuyScreens.tapId(plans, R.id.btn_submit);
        AppDriver.waitToast("订单分期成功，跳转到第三方支付");
    }

    private static Activity openBuy(Activity detail) {
        BuyScreens.tapId(detail, R.id.btn_submit);
        Activity buy = AppDriver.next(detail);
        BuyScreens.waitText(buy, "钢琴入门班");
        BuyScreens.setText(buy, R.id.et_name, "李小明");
        BuyScreens.setText(buy, R.id.et_phoneNo, "13800000001");
        return buy;
    }
}
