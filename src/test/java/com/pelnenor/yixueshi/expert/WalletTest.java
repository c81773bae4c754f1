/*
 * Follows the expert e1 through the wallet: balance and records, then a withdrawal that is refused
 * until an Alipay account is bound with an SMS code. Two withdrawals follow, checked against the
 * wallets and walletRecords tables of StubServer. Stored amounts are in fen, so 250.00 shown is
 * 25000 and each withdrawal lowers it by yuan × 100. The withdraw screen is opened anew after
 * binding and after each withdrawal, so each run reads the current account state.
 */
package com.pelnenor.yixueshi.expert;

import static com.pelnenor.yixueshi.expert.ExpertSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The expert's wallet: balance and records, a withdrawal refused while no Alipay account is
 * bound, Alipay bound with the SMS code, then 50 yuan and 1.15 yuan withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void bindAlipayAndWithdraw() {
        Activity manage = expertEntry(EXPERT);
        waitText(manage, "共有");
        tap(manage, R.id.btn_wallet);
        Activity wallet = AppDriver.started(manage);
        waitText(wallet, "250.00");
        waitText(wallet, "支付宝提现 未绑定");

        // The wallet's nav_service menu item opens the records list.
        AppDriver.tapMenu(wallet, R.id.nav_service);
        Activity records = AppDriver.started(wallet);
        waitText(records, "咨询收入");
        waitText(records, "+150.00");

        tap(wallet, R.id.btn_withdraw);
        Activity withdraw = AppDriver.started(wallet);
        waitText(withdraw, "可提金额 ￥250.00");
        type(withdraw, R.id.et_amount, "50");
        tap(withdraw, R.id.btn_submit);
        // The amount is valid but no account is bound, so the submit is refused before any request
        // is made.
        AppDriver.waitToast("请先绑定支付宝提现账户");

        tap(withdraw, R.id.ll_zhifubao);
        // Tapping the Alipay row first asks for confirmation in a dialog; confirming opens the
        // bind screen.
        tapDialog("确定关联");
        Activity bind = AppDriver.started(withdraw);
        type(bind, R.id.et_phone, "pay@example.com");
        type(bind, R.id.et_name, "王老师");
        tap(bind, R.id.btn_sms_code);
        AppDriver.waitToast("验证码已发送，请注意查收");
        StubServer server = StubServer.get();
        // Chooses a code that surely differs from the one sent: "111111" if the server's code is
        // "000000", else "000000", so the wrong-code path is always hit.
        type(bind, R.id.et_smscode, "000000".equals(server.smsCode(EXPERT)) ? "111111" : "000000");
        tap(bind, R.id.btn_submit);
        AppDriver.waitToast("验证码错误");
        type(bind, R.id.et_smscode, server.smsCode(EXPERT));
        tap(bind, R.id.btn_submit);
        AppDriver.waitToast("绑定成功");
        withdraw.finish();

        // Back on the wallet, the withdraw screen opened again shows the bound account.
        tap(wallet, R.id.btn_withdraw);
        withdraw = AppDriver.started(wallet);
        waitText(withdraw, "支付宝提现 已绑定");
        type(withdraw, R.id.et_amount, "50");
        tap(withdraw, R.id.btn_submit);
        AppDriver.waitToast("提现成功");
        JSONObject account = server.find("wallets", "userNo", "e1");
        // 25000 − 50 × 100 = 20000 fen left.
        assertEquals(20000, account.getLongValue("amount"));
        // Checks only the record at index 0 of the walletRecords table, which must be a reduction.
        assertEquals("REDUCE", server.table("walletRecords").getJSONObject(0).getString("changeType"));

        // an amount with cents is sent whole: 1.15 yuan is 115 fen
        tap(wallet, R.id.btn_withdraw);
        withdraw = AppDriver.started(wallet);
        waitText(withdraw, "支付宝提现 已绑定");
        type(withdraw, R.id.et_amount, "1.15");
        tap(withdraw, R.id.btn_submit);
        // Polls the wallet record fetched before this withdrawal instead of fetching it again, and
        // waits for its amount to leave 20000.
        assertTrue(AppDriver.waitUntil(() -> account.getLongValue("amount") != 20000, 10000));
        // 1.15 yuan sent as 115 fen: 20000 − 115 = 19885.
        assertEquals(20000 - 115, account.getLongValue("amount"));
        AppDriver.idle(100);
    }
}
