package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.IdentityAuth1Activity;
import com.pelnenor.yixueshi.ui.account.IdentityAuth2Activity;
import com.pelnenor.yixueshi.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Identity authentication. No screen of the app opens it, so it is started on top of the main
 * screen: the agreement, then the card page; its buttons send nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthTest {

    @Test
    public void agreementThenCardPage() {
        Activity main = AccountSteps.mine();
        Activity auth = AppDriver.launch(IdentityAuth1Activity.class, new Intent(main, IdentityAuth1Activity.class));
        assertTrue(AppDriver.texts(auth.getWindow().getDecorView()).contains("实名认证"));
        Activity agreement = open(auth, R.id.btn_agreement_1);
        assertEquals(WebViewActivity.class, agreement.getClass());

        Activity cards = open(auth, R.id.btn_submit);
        assertEquals(IdentityAuth2Activity.class, cards.getClass());
        assertTrue(AppDriver.texts(cards.getWindow().getDecorView()).contains("上传身份证正面"));
        assertNull(open(cards, R.id.btn_submit));
    }
}
