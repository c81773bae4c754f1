package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import com.pelnenor.yixueshi.AppDriver;
import com.qualedex.component.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The main screen finds the newer version the server offers; without leave to install
 * packages nothing is downloaded; with it, the package is downloaded and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Test
    public void offersNewVersionAndDownloadsIt() {
        Activity main = AccountSteps.start();
        assertTrue(AppDriver.waitUntil(() -> main.getFragmentManager().findFragmentByTag("updateFragment") != null, 10000));
        View dialog = ((DialogFragment) main.getFragmentManager().findFragmentByTag("updateFragment")).getDialog()
                .getWindow().getDecorView();
        assertTrue(AppDriver.texts(dialog).contains("版本更新:1.4.0"));
        File apk = new File(FileUtils.getSDCardStorePath("com.pelnenor.yixueshi"), "yixueshi.apk");
        apk.delete();

        tapText(dialog, "立即更新");
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("安装应用需要开启权限"));
        assertFalse(apk.exists());

        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        tapText(dialog, "立即更新");
        // The downloader times its writes by the system clock, which moves only as the test runs it.
        assertTrue(AppDriver.waitUntil(() -> {
            AppDriver.idle(100);
            return shadowOf(main).peekNextStartedActivity() != null;
        }, 15000));
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(262144, apk.length());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
