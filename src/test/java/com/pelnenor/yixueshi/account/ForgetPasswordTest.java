/*
 * Drives the forgotten-password flow end to end under Robolectric against the stub server: from
 * the login screen to the SMS step, then the reset screen, then a login with the new password. The
 * SMS code is read from the stub server, not from any screen. Each new screen is picked up with
 * AppDriver.next from the screen that opened it.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static com.pelnenor.yixueshi.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reset a forgotten password by SMS, then log in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void resetsBySmsAndLogsInWithNewPassword() {
        Activity main = AccountSteps.start();
        Activity login = AccountSteps.tapMine(main);
        tap(login, R.id.btn_login_pwd);
        tap(login, R.id.btn_forget);
        Activity sms = AppDriver.next(login);
        type(sms, R.id.et_phone, "13800000002");
        tap(sms, R.id.btn_sms_code);
        toast("验证码已发送，请注意查收");
        type(sms, R.id.et_smscode, StubServer.get().smsCode("13800000002"));
        tap(sms, R.id.btn_next);
        // The SMS screen must be finishing before AppDriver.next is asked for the screen it
        // opened; the poll allows up to 10000 ms for the code check to answer.
        assertTrue(AppDriver.waitUntil(sms::isFinishing, 10000));
        Activity reset = AppDriver.next(sms);

        type(reset, R.id.et_password, "newpass1");
        // Two different passwords are typed first so the mismatch is refused before the matching
        // pair is sent.
        type(reset, R.id.et_password_again, "newpass2");
        tap(reset, R.id.btn_login);
        assertEquals("请输入两次输入密码不一致", toast("请输入两次输入密码不一致"));
        type(reset, R.id.et_password_again, "newpass1");
        tap(reset, R.id.btn_login);
        assertEquals("密码修改成功", toast("密码修改成功"));
        assertTrue(reset.isFinishing());

        // This is still the login screen from the start, already switched to password login by the
        // tap above.
        type(login, R.id.et_username, "13800000002");
        type(login, R.id.et_password, "newpass1");
        tap(login, R.id.btn_login);
        assertTrue(AppDriver.waitUntil(AccountSteps::loggedIn, 10000));
    }
}
