/*
 * Drives the four installment steps in order, each screen taken from the one before it with
 * AppDriver.next, so a step that does not open the next screen stops the chain there. Steps 1 and
 * 3 make their choices through dialogs before submitting, and the test ends by checking the
 * success screen's class and its submitted-for-review text.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.order.OrderInstallmentStep1Activity;
import com.pelnenor.yixueshi.ui.order.OrderInstallmentSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An installment application, steps 1 to 4 and success (step 1 has no opener in the app).
 */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest {

    @Test
    public void apply() {
        AppDriver.server();
        AppStart.launchToMain();
        // Opened with an empty Intent, so step 1 starts without any extras from an earlier screen.
        Activity step1 = AppDriver.launch(OrderInstallmentStep1Activity.class, new Intent());
        BuyScreens.tapText(step1, "实际使用人");
        BuyScreens.tapDialog("我的子女");
        BuyScreens.tapId(step1, R.id.btn_submit);

        Activity step2 = AppDriver.next(step1);
        BuyScreens.tapText(step2, "查看分期方案");
        BuyScreens.tapId(step2, R.id.btn_submit);

        Activity step3 = AppDriver.next(step2);
        BuyScreens.tapText(step3, "真实职业");
        BuyScreens.tapDialog("在职人员");
        BuyScreens.tapText(step3, "所属关系");
        BuyScreens.tapDialog("父母");
        BuyScreens.tapId(step3, R.id.btn_submit);

        Activity step4 = AppDriver.next(step3);
        BuyScreens.tapId(step4, R.id.btn_submit);
        Activity success = AppDriver.next(step4);
        assertEquals(OrderInstallmentSuccessActivity.class, success.getClass());
        BuyScreens.waitText(success, "分期申请已提交，请等待审核");
    }
}
