/*
 * Edits the signed-in user u1's profile: first the nickname, then the avatar. The nickname screen
 * saves through a toolbar menu item, and the test checks both the server record and the profile
 * screen's label. The avatar goes through a dialog, a picker screen and a faked gallery result,
 * with each result handed back by hand through Robolectric's receiveResult. The server's headImg
 * must end up pointing at a stub-server file, and the nickname set earlier must survive.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.open;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static com.pelnenor.yixueshi.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** My profile: a new nickname (an empty one refused) and an avatar picked and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void editsNicknameAndUploadsAvatar() throws IOException {
        Activity main = AccountSteps.mine();
        StubServer server = StubServer.get();
        Activity profile = open(main, R.id.ll_profile);
        Activity modify = open(profile, R.id.rl_nickname);
        Toolbar toolbar = modify.findViewById(R.id.toolbar);
        type(modify, R.id.et_name, "");
        // The toolbar item with id nav_service acts as the save action; with an empty name it must
        // refuse and leave the screen open.
        toolbar.getMenu().performIdentifierAction(R.id.nav_service, 0);
        assertEquals("请输入昵称", toast("请输入昵称"));
        type(modify, R.id.et_name, "豆豆妈");
        toolbar.getMenu().performIdentifierAction(R.id.nav_service, 0);
        assertTrue(AppDriver.waitUntil(modify::isFinishing, 10000));
        assertEquals("豆豆妈", server.find("users", "userNo", "u1").getString("nickname"));
        assertEquals("豆豆妈", ((TextView) profile.findViewById(R.id.tv_nickname)).getText().toString());

        // Avatar: the photo album through the picker, whose system gallery answers with a file.
        AccountSteps.tap(profile, R.id.rl_headImg);
        AccountSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "手机相册");
        Activity picker = AppDriver.next(profile);
        // The picker launched the gallery for a result, and its intent is needed so the fake
        // answer is matched to that request.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = new File(profile.getCacheDir(), "me.png");
        // Writes an 8 by 8 PNG to the cache directory so the gallery's answer can point at a real
        // file URI.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(AppDriver.waitUntil(picker::isFinishing, 10000));
        // Robolectric does not pass a finished screen's result back to its caller, so the picker's
        // result code and data are handed to the profile screen under the picker's own start
        // intent.
        shadowOf(profile).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload counts as done once headImg on the server starts with the stub's base URL
        // plus files/.
        assertTrue(AppDriver.waitUntil(() -> server.find("users", "userNo", "u1").getString("headImg")
                .startsWith(server.baseUrl() + "files/"), 10000));
        // the avatar's update keeps the new nickname
        assertEquals("豆豆妈", server.find("users", "userNo", "u1").getString("nickname"));
    }
}
