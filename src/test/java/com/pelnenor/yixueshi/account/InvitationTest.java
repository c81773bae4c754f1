/*
 * Checks the invitation page for the signed-in user u1 and the share poster it leads to. The page
 * is polled until a masked invitee phone, the invite count and the reward all appear. The poster's
 * QR bitmap is then decoded with ZXing and compared with the register link the stub server builds
 * from its base URL and the inviter id. Finally the save button must raise its success toast.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.open;
import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The invitation page with its reward and records, then the poster's QR code, saved. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Test
    public void recordsAndQrPoster() throws Exception {
        Activity main = AccountSteps.mine();
        Activity invitation = open(main, R.id.btn_invitation);
        // u1 invited two of the seeded users.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(invitation.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("138****2002", "2", "50.0")), 10000));
        assertTrue(AppDriver.texts(invitation.getWindow().getDecorView()).contains("2"));
        assertTrue(AppDriver.texts(invitation.getWindow().getDecorView()).contains("50.0"));

        Activity share = open(invitation, R.id.btn_share);
        ImageView qr = share.findViewById(R.id.iv_rcode);
        // The QR image is filled in later, so the test waits for a drawable before reading it; the
        // cast below expects a BitmapDrawable.
        assertTrue(AppDriver.waitUntil(() -> qr.getDrawable() != null, 10000));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, with a stride equal to the width, so a
        // 300 by 300 bitmap needs 90000 entries; RGBLuminanceSource reads them in that same
        // layout.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(StubServer.get().baseUrl() + "share/register?inviter=u1", text);

        tap(share, R.id.btn_save);
        assertEquals("保存成功", toast("保存成功"));
    }
}
