/*
 * Signs in with a phone and password from the login screen that the mine tab opens while logged
 * out. A wrong password must raise the refusal toast and leave the session logged out. The right
 * one must close the login screen and log in, after which the same tab shows the nickname the stub
 * server holds for that phone.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static com.pelnenor.yixueshi.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "mine" tab asks for login; a wrong password is refused, the right one signs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    @Test
    public void wrongPasswordRefusedThenSignsIn() {
        Activity main = AccountSteps.start();
        Activity login = AccountSteps.tapMine(main);
        assertEquals(LoginActivity.class, login.getClass());
        // Switches the screen to password login before its fields are filled.
        tap(login, R.id.btn_login_pwd);
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "654321");
        tap(login, R.id.btn_login);
        assertEquals("用户名或密码错误", toast("用户名或密码错误"));
        assertFalse(AccountSteps.loggedIn());

        type(login, R.id.et_password, "123456");
        tap(login, R.id.btn_login);
        // Success is seen as the login screen finishing, polled for up to 10000 ms because the
        // answer does not arrive within the tap.
        assertTrue(AppDriver.waitUntil(login::isFinishing, 10000));
        assertTrue(AccountSteps.loggedIn());
        // Signed in, the tab opens the "mine" page with the profile the server holds.
        AccountSteps.tapMine(main);
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main.getWindow().getDecorView()).contains("小明妈妈"), 10000));
    }
}
