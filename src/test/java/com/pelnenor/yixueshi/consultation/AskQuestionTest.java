/*
 * Starts signed out, so the first tap on quick publish leads to a login screen opened from main;
 * after signing in, the same tap reaches the question editor. Each field of the editor is filled
 * on its own child screen, and that screen's result is handed back with Screens.returnResult
 * before the editor's summary text is checked. The submitted question is then read from the
 * server's questions table, where its content is stored as a JSON array of blocks.
 */
package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * "quick publish" on the home screen asks for a login, then a free question is written with a
 * category, invited experts and a body of text and a picture; submitting it without a category is
 * refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    @Test
    public void askQuestion() {
        Activity main = Screens.start();
        StubServer server = StubServer.get();
        Screens.waitView(main, R.id.ll_publish).performClick();
        Screens.tapDialog("发布问题");
        Screens.login(AppDriver.started(main), Screens.ASKER, Screens.PASSWORD);
        // Called directly rather than through waitView, because waitView above has already found
        // the button shown.
        main.findViewById(R.id.ll_publish).performClick();
        Screens.tapDialog("发布问题");

        Activity edit = AppDriver.started(main);
        ((EditText) edit.findViewById(R.id.et_title)).setText("孩子学吉他需要买多大的琴？");
        edit.findViewById(R.id.btn_submit).performClick();
        // Submitted with only a title, so the category check is the one that refuses it.
        AppDriver.waitToast("请选择咨询类型");

        edit.findViewById(R.id.ll_category).performClick();
        Activity category = AppDriver.started(edit);
        Screens.tapText(category, "吉他");
        Screens.returnResult(edit, category);
        // The editor shows the picked category under its parent, as 音乐/吉他.
        Screens.waitText(edit, "音乐/吉他");

        edit.findViewById(R.id.ll_invitation).performClick();
        Activity invite = AppDriver.started(edit);
        Screens.tapText(invite, "李老师");
        Screens.tapText(invite, "确定并返回");
        Screens.returnResult(edit, invite);
        Screens.waitText(edit, "已邀请1名用户");

        edit.findViewById(R.id.ll_content).performClick();
        Activity content = AppDriver.started(edit);
        Screens.typeRich(content, "孩子八岁，身高一米三，想买一把适合他的吉他，请问买多大尺寸的比较好？");
        content.findViewById(R.id.rich_edit_gallery).performClick();
        Screens.tapDialog("手机相册");
        // The gallery choice starts a picker for a result; its Intent is taken from the shadow and
        // answered with a SELECTED_PHOTOS list holding one picture path.
        Intent picker = shadowOf(content).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("guitar.png"));
        shadowOf(content).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Tapping nav_service closes the content screen with its result, which returnResult then
        // hands to the editor.
        AppDriver.tapMenu(content, R.id.nav_service);
        Screens.returnResult(edit, content);

        edit.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("问题发布成功");
        JSONObject question = server.table("questions").getJSONObject(0);
        assertEquals("孩子学吉他需要买多大的琴？", question.getString("title"));
        assertEquals("u1", question.getString("userNo"));
        assertEquals("c12", question.getString("categoryId"));
        assertEquals("[\"e2\"]", question.getJSONArray("invited").toJSONString());
        JSONArray blocks = JSON.parseArray(question.getString("content"));
        assertEquals("孩子八岁，身高一米三，想买一把适合他的吉他，请问买多大尺寸的比较好？", blocks.getJSONObject(0).getString("content"));
        assertEquals("PICTURE", blocks.getJSONObject(1).getString("type"));
        // The picture block's imageUrl begins with the server's base URL, so the stored block
        // names a server address rather than the cache path handed in.
        assertTrue(blocks.getJSONObject(1).getString("imageUrl").startsWith(server.baseUrl()));
    }

    /** A small picture file, as the photo picker hands back. */
    private static String picture(String name) {
        // Writes a 40 by 30 PNG into the app's cache directory and returns its path; an
        // IOException fails the test as an IllegalStateException. The quality of 100 has no effect
        // for PNG, which is lossless.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getPath();
    }
}
