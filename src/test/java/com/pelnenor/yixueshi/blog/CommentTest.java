/*
 * Drives the blog detail screen through one commenting session against the stub server, checking
 * each step on screen and in the server's comments table. Each action is followed by a bounded
 * wait of 10 s on a server row or a shown text, because requests finish asynchronously. The steps
 * build on each other: the login taken at the first send is reused for the like, the reply and the
 * deletion, and the comment posted there is the one deleted at the end.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;
import com.pelnenor.yixueshi.ui.blog.BlogDetailActivity;
import com.pelnenor.yixueshi.ui.comment.CommentReplyEditActivity;
import com.pelnenor.yixueshi.ui.comment.CommentReplyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments on a blog: post, like, reply, see the replies, delete my own. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private static final String MINE = "谢谢分享，很有帮助";

    @Test
    public void postLikeReplyAndDelete() {
        StubServer server = AppDriver.server();
        Activity main = BlogScreens.blogTab();
        BlogScreens.tapText(BlogScreens.hotFeed(main), "孩子练琴三个月，终于能完整弹下小奏鸣曲了，分享几个坚持练琴的小方法。");
        BlogDetailActivity detail = AppDriver.started(main);
        BlogScreens.waitText(BlogScreens.root(detail), "每天练多久比较合适？");

        // refused: blank text can't be sent
        BlogScreens.tapId(detail, R.id.ll_reply);
        // Whitespace-only text counts as blank, so send stays disabled even though the field isn't
        // empty.
        BlogScreens.type(detail, R.id.reply_content, "   ");
        assertFalse(detail.findViewById(R.id.btn_send).isEnabled());

        // sending asks for a login first, then posts
        BlogScreens.type(detail, R.id.reply_content, MINE);
        BlogScreens.tapId(detail, R.id.btn_send);
        // Sending while logged out opens the login screen instead of posting; after logging in,
        // the reply box is opened and the text typed again before a second send.
        LoginActivity login = AppDriver.started(detail);
        BlogScreens.login(login, "13800000001");
        BlogScreens.tapId(detail, R.id.ll_reply);
        BlogScreens.type(detail, R.id.reply_content, MINE);
        BlogScreens.tapId(detail, R.id.btn_send);
        assertTrue(AppDriver.waitUntil(() -> server.find("comments", "content", MINE) != null, 10000));
        BlogScreens.waitText(BlogScreens.root(detail), MINE);

        // like someone's comment
        BlogScreens.tapInRow(BlogScreens.root(detail), "每天练多久比较合适？", R.id.btn_liked);
        // The row with id cm2 is the comment whose text was tapped; its likers list must gain u1,
        // the user logged in above.
        JSONObject liked = server.find("comments", "commentId", "cm2");
        assertTrue(AppDriver.waitUntil(() -> liked.getJSONArray("likers").contains("u1"), 10000));

        // reply to a comment from its sheet
        BlogScreens.tapText(BlogScreens.root(detail), "每天练多久比较合适？");
        BlogScreens.tapDialog("回复");
        CommentReplyEditActivity edit = AppDriver.started(detail);
        BlogScreens.type(edit, R.id.et_name, "二十分钟起步");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_edit, 0);
        assertTrue(AppDriver.waitUntil(() -> {
            JSONObject reply = server.find("comments", "content", "二十分钟起步");
            // A reply is stored as a comment whose parentId names the comment it answers.
            return reply != null && "cm2".equals(reply.getString("parentId"));
        }, 10000));

        // the comment's replies
        BlogScreens.tapInRow(BlogScreens.root(detail), "每天练多久比较合适？", R.id.btn_detail);
        CommentReplyListActivity replies = AppDriver.started(detail);
        // The reply already on the server and the one just sent are both listed, each with the
        // same prefix before its text.
        BlogScreens.waitText(BlogScreens.root(replies), "回复 舞蹈小陈：初学每天二十分钟就够了。");
        BlogScreens.waitText(BlogScreens.root(replies), "回复 舞蹈小陈：二十分钟起步");

        // delete my comment from its sheet
        BlogScreens.tapText(BlogScreens.root(detail), MINE);
        BlogScreens.tapDialog("删除");
        // Deletion is confirmed by the row leaving the server, not by the screen.
        assertTrue(AppDriver.waitUntil(() -> server.find("comments", "content", MINE) == null, 10000));
    }
}
