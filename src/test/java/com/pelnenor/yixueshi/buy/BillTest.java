/*
 * Walks the bill screens, launched directly after startup since nothing in the app opens them: a
 * bill's repay screen, its settings and debit order list, the periodised repay flow, then another
 * bill's records down to one repayment's detail. PayTask.sLastOrderInfo is static, so it is
 * cleared first and must still be null after payment is confirmed, showing no Alipay order was
 * sent.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.bill.BillListActivity;
import com.pelnenor.yixueshi.ui.bill.BillRepayDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The bill list (no opener in the app), repay, its settings and debit order, periodised repay
 * (its payment picker pays nothing), a bill's records and a repayment's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @Test
    public void bills() {
        AppDriver.server();
        PayTask.sLastOrderInfo = null;
        AppStart.launchToMain();
        Activity bills = AppDriver.launch(BillListActivity.class, new Intent());
        BuyScreens.waitText(bills, "全部账单");
        BuyScreens.tapRow(bills, 0);

        Activity repay = AppDriver.next(bills);
        BuyScreens.tapId(repay, R.id.rl_setting);
        Activity setting = AppDriver.next(repay);
        BuyScreens.tapId(setting, R.id.btn_submit);
        // Submitting the settings raises a dialog; the deferring choice closes it and leaves the
        // settings screen open for the next tap.
        BuyScreens.tapDialog("稍后再说");
        BuyScreens.tapId(setting, R.id.rl_seq);
        Activity seq = AppDriver.next(setting);
        RecyclerView cards = seq.findViewById(R.id.recycler_view);
        assertEquals(5, cards.getAdapter().getItemCount());

        // The repay screen stays alive beneath the settings screens, so it is tapped again without
        // going back.
        BuyScreens.tapId(repay, R.id.btn_all_bill);
        Activity periods = AppDriver.next(repay);
        BuyScreens.menu(periods, R.id.nav_repay);
        BuyScreens.tapDialog("确认还款");
        BuyScreens.tapDialog("确认支付");
        assertEquals(null, PayTask.sLastOrderInfo);

        // The bill list also stays alive beneath the later screens; its second row opens that
        // bill's records.
        BuyScreens.tapRow(bills, 1);
        Activity record = AppDriver.next(bills);
        BuyScreens.tapId(record, R.id.rl_repaid);
        Activity repaid = AppDriver.next(record);
        BuyScreens.tapRow(repaid, 0);
        Activity detail = AppDriver.next(repaid);
        assertEquals(BillRepayDetailActivity.class, detail.getClass());
        BuyScreens.waitText(detail, "还款成功");
    }
}
