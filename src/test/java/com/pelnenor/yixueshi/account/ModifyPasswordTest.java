/*
 * Changes the signed-in user's password from settings. The code screen requests an SMS code as it
 * opens. A code known to differ is refused first; then the real code from the stub server leads to
 * the new-password screen. The server's stored password must become the MD5 of the new one, and
 * the session stays logged in.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.open;
import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static com.pelnenor.yixueshi.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.qualedex.component.utils.SecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings, change password: the code sent to the user's phone, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    @Test
    public void wrongCodeRefusedThenChangesPassword() {
        Activity main = AccountSteps.mine();
        StubServer server = StubServer.get();
        Activity setting = open(main, R.id.btn_setting);
        Activity sms = open(setting, R.id.btn_modify_password);
        // The screen sends the code as it opens.
        toast("验证码已发送，请注意查收");
        String code = server.smsCode("13800000001");
        // This always yields a wrong code: if the real code is 000000, 111111 is typed, otherwise
        // 000000.
        type(sms, R.id.input_number_view, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toast("验证码错误"));

        // No button is tapped here; the test expects the code view to submit once the full code is
        // typed, so the screen finishing shows it was accepted.
        type(sms, R.id.input_number_view, code);
        assertTrue(AppDriver.waitUntil(sms::isFinishing, 10000));
        Activity modify = AppDriver.next(sms);
        type(modify, R.id.et_password, "abcdef");
        type(modify, R.id.et_password_again, "abcdef");
        tap(modify, R.id.btn_login);
        assertEquals("密码修改成功", toast("密码修改成功"));
        // The server stores a hash, so the check compares against SecurityUtils.encryptMD5 of the
        // same text, not the plain password.
        assertEquals(SecurityUtils.encryptMD5("abcdef"), server.find("users", "userNo", "u1").getString("password"));
        assertTrue(AccountSteps.loggedIn());
    }
}
