package com.pelnenor.yixueshi.people;

import static com.pelnenor.yixueshi.people.PeopleSteps.open;
import static com.pelnenor.yixueshi.people.PeopleSteps.tapText;
import static com.pelnenor.yixueshi.people.PeopleSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** An expert's answer shared to QQ counts a forward; a share sheet closed with "cancel" shares nothing. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void sharesAnswer() {
        Activity main = PeopleSteps.mine(true);
        Activity follows = open(main, R.id.ll_follow);
        waitText(follows, "王老师");
        tapText(follows.getWindow().getDecorView(), "王老师");
        Activity page = AppDriver.next(follows);
        waitText(page, "孩子几岁开始学钢琴比较合适？");
        tapText(page.getWindow().getDecorView(), "孩子几岁开始学钢琴比较合适？");
        Activity answer = AppDriver.next(page);
        AppDriver.idle(500);
        // The later checks read this same object, so they see the server's updates only if find
        // returns its live record.
        JSONObject row = StubServer.get().find("answers", "answerId", "a1");
        int forwards = row.getIntValue("forwardNum");
        Toolbar toolbar = answer.findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Presses cancel in the dialog that the share action just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        AppDriver.idle(300);
        assertEquals(forwards, row.getIntValue("forwardNum"));

        toolbar.getMenu().performIdentifierAction(R.id.nav_share, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_qq).performClick();
        // Polls for up to 10000 until the count is one above the baseline; for example, 3 before
        // must become 4.
        assertTrue(AppDriver.waitUntil(() -> row.getIntValue("forwardNum") == forwards + 1, 10000));
        Map<String, Object> shared = OnekeyShare.getLastShare();
        assertEquals("QQ", shared.get("platform"));
        // Only the query tail is checked: the link must name question q1 and answer a1.
        assertTrue(String.valueOf(shared.get("url")).endsWith("?problemId=q1&answerId=a1"));
    }
}
