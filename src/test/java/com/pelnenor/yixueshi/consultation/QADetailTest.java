/*
 * Starts signed out and reaches an answer's page through the Q&A list, then acts on question q1 as
 * the seeded expert: follow, invite and answer. Each action is confirmed by polling the server's
 * question or answers rows rather than the screen.
 */
package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On an answer's page a user signs in, follows the question, invites an expert and writes an
 * answer; an answer shorter than 24 characters is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class QADetailTest {

    @Test
    public void followInviteAndAnswer() {
        Activity main = Screens.start();
        StubServer server = StubServer.get();
        Screens.waitView(main, R.id.btn_more).performClick();
        Activity list = AppDriver.started(main);
        Screens.tapText(list, "王老师：五到六岁手指力量基本够了，可以从每天二十分钟开始。");
        Activity detail = AppDriver.started(list);
        Screens.waitText(detail, "孩子几岁开始学钢琴比较合适？");

        // Following asks for a login first.
        detail.findViewById(R.id.btn_follow_question).performClick();
        // After signing in on the login screen the first tap opened, the button is tapped again,
        // and only then is e1 expected among the followers.
        Screens.login(AppDriver.started(detail), Screens.EXPERT, Screens.PASSWORD);
        detail.findViewById(R.id.btn_follow_question).performClick();
        JSONObject question = server.find("questions", "problemId", "q1");
        assertTrue(AppDriver.waitUntil(() -> question.getJSONArray("followers").contains("e1"), 10000));

        detail.findViewById(R.id.btn_invitation).performClick();
        Activity invite = AppDriver.started(detail);
        // The invite button sits in 李老师's list row; tapping it must add e2 to the question's
        // invited list.
        Screens.row(invite, "李老师").findViewById(R.id.btn_follow).performClick();
        assertTrue(AppDriver.waitUntil(() -> question.getJSONArray("invited").contains("e2"), 10000));
        invite.finish();

        detail.findViewById(R.id.btn_publish).performClick();
        Activity publish = AppDriver.started(detail);
        // 十个字以内的回答 is 8 characters, under the 24 minimum; the replacement text is 34.
        Screens.typeRich(publish, "十个字以内的回答");
        AppDriver.tapMenu(publish, R.id.nav_edit);
        AppDriver.waitToast("请最少输入24个字符");
        Screens.typeRich(publish, "每天固定时间练琴，先从十分钟开始，再慢慢加到半小时，孩子更容易坚持。");
        AppDriver.tapMenu(publish, R.id.nav_edit);
        AppDriver.waitToast("发布答案成功");
        // q1 has three answers after publishing, and the first filtered row is by e1, the user
        // signed in here.
        assertEquals(3, server.filter("answers", "problemId", "q1").size());
        assertEquals("e1", server.filter("answers", "problemId", "q1").get(0).getString("userNo"));
    }
}
