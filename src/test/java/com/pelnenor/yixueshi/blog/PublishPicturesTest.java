/*
 * Logs in, opens the picture publisher from the publish dialog and checks that posting without
 * text is refused with a toast. It then writes text, answers the photo picker's result with two
 * files under the SELECTED_PHOTOS key, and publishes. The blog row found on the server by its text
 * must belong to u1, hold two picture references under the stub's files/ path, and the screen must
 * finish.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.blog.BlogPublishImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Publish a blog with pictures: picked, uploaded to the server, then posted. */
@RunWith(RobolectricTestRunner.class)
public class PublishPicturesTest {

    private static final String TEXT = "周末带孩子去美术馆写生";

    @Test
    public void publishWithPictures() {
        StubServer server = AppDriver.server();
        Activity main = BlogScreens.blogTab();
        BlogScreens.loginFromMyTab(main, "13800000001");
        BlogScreens.tapId(main, R.id.btn_publish);
        BlogScreens.tapDialog("图片");
        BlogPublishImgActivity publish = AppDriver.started(main);
        Toolbar toolbar = publish.findViewById(R.id.toolbar);

        // refused: nothing written
        toolbar.getMenu().performIdentifierAction(R.id.nav_edit, 0);
        AppDriver.waitToast("请输入动态内容");

        BlogScreens.type(publish, R.id.et_content, TEXT);
        RecyclerView images = publish.findViewById(R.id.recycler_view);
        // The first cell of the image list opens the source dialog; choosing the album starts a
        // picker for a result, which is answered here directly instead of being shown.
        images.getChildAt(0).performClick();
        BlogScreens.tapDialog("手机相册");
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(BlogScreens.picture("a.png"));
        photos.add(BlogScreens.picture("b.png"));
        BlogScreens.answer(publish, picker, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        assertEquals(3, images.getAdapter().getItemCount());

        toolbar.getMenu().performIdentifierAction(R.id.nav_edit, 0);
        AppDriver.waitToast("发布成功");
        JSONObject blog = server.find("blogs", "content", TEXT);
        assertEquals("u1", blog.getString("userNo"));
        assertEquals(2, blog.getJSONArray("picResources").size());
        // Only the first reference is checked; its prefix shows the post carries a URL on the stub
        // server.
        assertTrue(blog.getJSONArray("picResources").getString(0).startsWith(server.baseUrl() + "files/"));
        assertTrue(publish.isFinishing());
    }
}
