/*
 * Walks through the settings screen of the signed-in user u1, opened from the mine page. It checks
 * the masked phone, that the follow-notification switch flips the stored config flag, and that
 * clearing the cache and opening about show their texts. Log out must ask first: cancel keeps the
 * session, while ensure ends it and closes settings.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.open;
import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.tapText;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings: a notification switch, clear cache, about, and log out (cancelled once). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void notifyCacheAboutAndLogout() {
        Activity main = AccountSteps.mine();
        Activity setting = open(main, R.id.btn_setting);
        // The phone 13800000001 is shown with its middle four digits masked.
        assertTrue(AppDriver.texts(setting.getWindow().getDecorView()).contains("138****0001"));

        Activity notify = open(setting, R.id.btn_notify);
        // The flag is read from PelnenorConfigManager before and after the tap, so the switch must
        // store the change at once.
        assertTrue(PelnenorConfigManager.getImpl().isNotifyFollow());
        tap(notify, R.id.sc_follow);
        assertFalse(PelnenorConfigManager.getImpl().isNotifyFollow());

        tap(setting, R.id.btn_clean_cache);
        assertEquals("缓存已清除", toast("缓存已清除"));

        Activity about = open(setting, R.id.btn_about);
        assertTrue(AppDriver.texts(about.getWindow().getDecorView()).contains("版本 1.3.0"));

        tap(setting, R.id.btn_logout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("是否要退出登录?"));
        // Button labels come from the app's string resources, so the tap matches the text the
        // dialog shows.
        tapText(dialog, setting.getString(R.string.cancel));
        assertTrue(AccountSteps.loggedIn());

        // A new dialog is opened because the cancelled one is gone; getLatestDialog then returns
        // this new one.
        tap(setting, R.id.btn_logout);
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), setting.getString(R.string.ensure));
        assertFalse(AccountSteps.loggedIn());
        assertTrue(setting.isFinishing());
    }
}
