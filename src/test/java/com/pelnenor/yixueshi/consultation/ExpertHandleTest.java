/*
 * Signs in as the seeded expert through the my tab, opens consultation management from the expert
 * screen and handles two consultations from that list. C1004 is refused with a reason, and its
 * screen reloads into the refused state. C1001 is answered on a publish screen and then ended from
 * its menu. Each step is checked both on screen and on the server's consultation row.
 */
package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An expert's consultation management: one consultation refused with a reason, another
 * answered (a too-short answer refused first) and then ended.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertHandleTest {

    @Test
    public void refuseAnswerAndEnd() {
        Activity main = Screens.start();
        StubServer server = StubServer.get();
        // Here tapMine is expected to return the login screen, since start() left nobody signed
        // in; the second tapMine, after login, lands on the my tab itself.
        Screens.login(Screens.tapMine(main), Screens.EXPERT, Screens.PASSWORD);
        Screens.tapMine(main);
        Screens.waitView(main, R.id.btn_reg_expert).performClick();
        Activity expert = AppDriver.started(main);
        Screens.waitView(expert, R.id.rl_consultation).performClick();
        Activity manage = AppDriver.started(expert);

        Screens.tapText(manage, "孩子练琴坐不住怎么办？");
        // each row counts the time waited since it was asked
        assertTrue(AppDriver.texts(Screens.root(manage)).stream().anyMatch(t -> t.matches("等待 \\d+天.*")));
        Activity refuse = AppDriver.started(manage);
        Screens.waitText(refuse, "未回答");
        shadowOf(refuse).clickMenuItem(R.id.nav_refuse);
        Activity close = AppDriver.started(refuse);
        Screens.tapText(close, "垃圾广告信息");
        close.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("提交成功");
        JSONObject refused = server.find("consultations", "orderNumber", "C1004");
        assertEquals("UNABLE_TO_CONSULT", refused.getString("consultationState"));
        assertEquals("SPAM_ADVERTISING_INFORMATION", refused.getString("revokeConsultation"));
        // the screen reloads the refused consultation: no refuse menu, no answer button
        Screens.waitText(refuse, "无法咨询");
        assertEquals(View.GONE, refuse.findViewById(R.id.btn_submit).getVisibility());
        // Closed before the next consultation is opened from the same list.
        refuse.finish();

        Screens.tapText(manage, "钢琴考级曲目怎么选？");
        Activity handle = AppDriver.started(manage);
        Screens.waitText(handle, "未回答");
        handle.findViewById(R.id.btn_submit).performClick();
        Activity publish = AppDriver.started(handle);
        Screens.typeRich(publish, "先选两首熟悉的曲子。");
        AppDriver.tapMenu(publish, R.id.nav_edit);
        // The first answer, 先选两首熟悉的曲子。, is 10 characters, under the 24 minimum. The second is 32,
        // and typeRich replaces the whole earlier text rather than appending to it.
        AppDriver.waitToast("请最少输入24个字符");
        Screens.typeRich(publish, "四级建议选一首练习曲和一首乐曲，先挑孩子最熟悉、节奏最稳的两首。");
        AppDriver.tapMenu(publish, R.id.nav_edit);
        AppDriver.waitToast("发布成功");
        JSONObject answered = server.find("consultations", "orderNumber", "C1001");
        assertEquals("CONSULTATION", answered.getString("consultationState"));
        assertEquals(1, answered.getJSONArray("communications").size());

        Screens.waitText(handle, "咨询中");
        shadowOf(handle).clickMenuItem(R.id.nav_end);
        Screens.tapDialog("问题已回答完成");
        // Ending is polled on the server row until its state reads ANSWERED; endQuestions then
        // holds COMPLETED for the chosen 问题已回答完成.
        assertTrue(AppDriver.waitUntil(() -> "ANSWERED".equals(answered.getString("consultationState")), 10000));
        assertEquals("COMPLETED", answered.getString("endQuestions"));
    }
}
