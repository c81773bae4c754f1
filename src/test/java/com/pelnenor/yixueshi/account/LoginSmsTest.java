/*
 * Signs in by SMS code on the login screen's default fields. Tapping login with only a phone typed
 * must be refused with the missing-code toast. After the code is requested, the code the stub
 * server recorded for that phone is typed. The session must then hold user u2 with a non-empty
 * token.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static com.pelnenor.yixueshi.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in with the SMS code the server sent; logging in without a code is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsTest {

    @Test
    public void missingCodeRefusedThenSignsInWithCode() {
        Activity main = AccountSteps.start();
        Activity login = AccountSteps.tapMine(main);
        type(login, R.id.et_phone, "13800000002");
        tap(login, R.id.btn_login);
        assertEquals("请输入验证码", toast("请输入验证码"));

        tap(login, R.id.btn_sms_code);
        toast("验证码已发送，请注意查收");
        type(login, R.id.et_smscode, StubServer.get().smsCode("13800000002"));
        tap(login, R.id.btn_login);
        assertTrue(AppDriver.waitUntil(login::isFinishing, 10000));
        assertTrue(AccountSteps.loggedIn());
        // Phone 13800000002 belongs to the stub server's user u2, so the stored session user must
        // carry that number.
        assertEquals("u2", PelnenorAccountManager.getImpl().getUser().getUserNo());
        assertFalse(PelnenorAccountManager.getImpl().getUser().getToken().isEmpty());
    }
}
