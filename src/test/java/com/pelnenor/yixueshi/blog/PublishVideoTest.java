/*
 * Publishes a video blog: two media files are registered with metadata, the one over the length
 * limit is refused, and the short one is accepted and posted. The pick intent is answered with a
 * file URI, and the app reads duration and cover frame through MediaMetadataRetriever, which
 * Robolectric's shadow answers from the values added in video. The server row must be typed VIDEO,
 * with the video and its cover both under files/.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.blog.BlogPublishVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Publish a blog with a short video: its cover taken, both uploaded, then posted. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    private static final String TEXT = "孩子第一次上台表演";

    @Test
    public void publishWithVideo() {
        StubServer server = AppDriver.server();
        // Durations are in milliseconds: 20000 is 20 s, over the 15-second limit, while 9000 is 9
        // s and passes.
        String longClip = video("long.mp4", "20000");
        String clip = video("clip.mp4", "9000");
        Activity main = BlogScreens.blogTab();
        BlogScreens.loginFromMyTab(main, "13800000001");
        BlogScreens.tapId(main, R.id.btn_publish);
        BlogScreens.tapDialog("视频");
        BlogPublishVideoActivity publish = AppDriver.started(main);
        BlogScreens.type(publish, R.id.et_content, TEXT);

        // refused: a video longer than 15 seconds
        BlogScreens.tapId(publish, R.id.iv_video);
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        // Choosing a video uses a plain ACTION_PICK for a result rather than the app's photo
        // picker.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        BlogScreens.answer(publish, pick, new Intent().setData(Uri.fromFile(new java.io.File(longClip))));
        AppDriver.waitToast("视频长度不能超过15秒");

        BlogScreens.tapId(publish, R.id.iv_video);
        pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        BlogScreens.answer(publish, pick, new Intent().setData(Uri.fromFile(new java.io.File(clip))));
        ((Toolbar) publish.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_edit, 0);
        AppDriver.waitToast("发布成功");

        JSONObject blog = server.find("blogs", "content", TEXT);
        assertEquals("VIDEO", blog.getString("resourcesType"));
        // The stored video URL lies under files/ and ends in .mp4; the cover is a separate file.
        assertTrue(blog.getString("videoResource").matches(".*/files/.*\\.mp4"));
        assertTrue(blog.getString("videoCover").startsWith(server.baseUrl() + "files/"));
    }

    /** A video file of the given length (ms), with a frame at one second, as the media store holds. */
    private static String video(String name, String length) {
        String path = BlogScreens.picture(name);
        // The shadow keys metadata and frames by the path string, so the app must read the same
        // path it was handed.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, length);
        // Frame times are in microseconds, so 1000000L is the one-second mark.
        ShadowMediaMetadataRetriever.addFrame(path, 1000000L, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
        return path;
    }
}
