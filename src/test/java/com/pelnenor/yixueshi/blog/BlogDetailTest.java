/*
 * Exercises a blog's detail screen against the stub server, starting logged out from the hot feed
 * of the blog tab. Liking first sends the user to login; after that, liking adds the user to the
 * blog's likers. The likers screen then lists names, sharing to a channel counts as a forward, and
 * deleting the blog removes it and its comments from the server. Each step is judged by server
 * records, polled for up to 10000 ms.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;
import com.pelnenor.yixueshi.ui.blog.BlogDetailActivity;
import com.pelnenor.yixueshi.ui.blog.BlogLikedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A blog's detail: like (after logging in), who liked it, forward by sharing, delete my own. */
@RunWith(RobolectricTestRunner.class)
public class BlogDetailTest {

    @Test
    public void likeSeeLikersForwardAndDelete() {
        StubServer server = AppDriver.server();
        Activity main = BlogScreens.blogTab();
        BlogScreens.tapText(BlogScreens.hotFeed(main), "孩子练琴三个月，终于能完整弹下小奏鸣曲了，分享几个坚持练琴的小方法。");
        BlogDetailActivity detail = AppDriver.started(main);
        // The comment count text appearing shows that the detail has loaded before anything is
        // tapped.
        BlogScreens.waitText(BlogScreens.root(detail), "3条评论");

        // refused: liking while logged out opens the login screen instead
        View like = detail.findViewById(R.id.ll_fix_bottom_container).findViewById(R.id.btn_liked);
        // While logged out, this click is expected to start the login screen rather than record a
        // like.
        like.performClick();
        LoginActivity login = AppDriver.started(detail);
        BlogScreens.login(login, "13800002001");
        JSONObject blog = server.find("blogs", "id", "b1");
        // The record is read after login and before the second click, and at this point it must
        // hold two likers.
        assertEquals(2, blog.getJSONArray("likers").size());

        like.performClick();
        // The same view is clicked again, now with a session; the wait polls the record read above
        // for u2001.
        assertTrue(AppDriver.waitUntil(() -> blog.getJSONArray("likers").contains("u2001"), 10000));

        // who liked it
        BlogScreens.tapId(detail, R.id.btn_follow_detail);
        BlogLikedActivity liked = AppDriver.started(detail);
        BlogScreens.waitText(BlogScreens.root(liked), "钢琴李老师");
        BlogScreens.waitText(BlogScreens.root(liked), "舞蹈小陈");

        // forwarding is sharing it
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        BlogScreens.tapDialog("微信");
        // Picking the sharing channel in the sheet is what counts as a forward; the record's
        // forwardNum must reach 4.
        assertTrue(AppDriver.waitUntil(() -> blog.getIntValue("forwardNum") == 4, 10000));

        // my own blog can be deleted
        BlogScreens.tapId(detail, R.id.btn_myself);
        BlogScreens.tapDialog("删除");
        assertTrue(AppDriver.waitUntil(() -> server.find("blogs", "id", "b1") == null, 10000));
        // Deleting the blog must also remove the comments whose contentId is the blog's id.
        assertNull(server.find("comments", "contentId", "b1"));
    }
}
