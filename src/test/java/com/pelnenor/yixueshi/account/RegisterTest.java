/*
 * Registers a new phone from the login screen's register button. After the code is requested, a
 * wrong code is submitted with a password. It must be refused, and no user record may appear on
 * the server. The real code must then finish the register screen, sign in, close the login screen
 * beneath it, and store the phone as the new user's username.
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
import com.pelnenor.yixueshi.ui.account.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Register from the login screen with a phone, the SMS code the server sent, and a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void wrongCodeRefusedThenRegistersAndSignsIn() {
        Activity main = AccountSteps.start();
        StubServer server = StubServer.get();
        Activity login = AccountSteps.tapMine(main);
        tap(login, R.id.btn_register);
        Activity register = AppDriver.next(login);
        assertEquals(RegisterActivity.class, register.getClass());

        // This phone must not already belong to a seeded user, or the missing-record check below
        // would fail.
        String phone = "13800000099";
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_sms_code);
        toast("验证码已发送，请注意查收");
        String code = server.smsCode(phone);
        type(register, R.id.et_password, "abc123");
        // Picks a code that cannot match: 111111 if the real code is 000000, otherwise 000000.
        type(register, R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_submit);
        assertEquals("验证码错误", toast("验证码错误"));
        assertEquals(null, server.find("users", "mobile", phone));

        type(register, R.id.et_smscode, code);
        tap(register, R.id.btn_submit);
        assertTrue(AppDriver.waitUntil(register::isFinishing, 10000));
        assertTrue(AccountSteps.loggedIn());
        // Besides the register screen, the login screen that opened it must also be finishing.
        assertTrue(login.isFinishing());
        assertEquals(phone, server.find("users", "mobile", phone).getString("username"));
    }
}
