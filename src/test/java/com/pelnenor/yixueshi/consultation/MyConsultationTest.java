/*
 * Signs in as the asker, opens my consultations from the my tab and checks three of them from the
 * same list. An answered one shows the expert's reply, and C1001 is revoked through its revoke
 * screen. C1003 is changed on the server between opening and submitting its revoke screen, and
 * that revoke must then be refused.
 */
package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My consultations from the "my" tab, one's detail, revoked with a reason; revoking one the
 * expert has meanwhile answered is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyConsultationTest {

    @Test
    public void listDetailAndRevoke() {
        Activity main = Screens.start();
        StubServer server = StubServer.get();
        // The first tapMine returns the login screen because start() signed out; the second opens
        // the tab once signed in.
        Screens.login(Screens.tapMine(main), Screens.ASKER, Screens.PASSWORD);
        Screens.tapMine(main);

        Screens.waitView(main, R.id.btn_consultation).performClick();
        Activity list = AppDriver.started(main);
        Screens.tapText(list, "练琴时手腕总是僵硬怎么办？");
        Activity answered = AppDriver.started(list);
        Screens.waitText(answered, "先放松肩膀，每次练二十分钟就休息一下。");
        answered.finish();

        Screens.tapText(list, "钢琴考级曲目怎么选？");
        Activity detail = AppDriver.started(list);
        Screens.waitText(detail, "撤销咨询");
        detail.findViewById(R.id.btn_submit).performClick();
        Activity revoke = AppDriver.started(detail);
        Screens.tapText(revoke, "咨询计划有变");
        revoke.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("提交成功");
        JSONObject row = server.find("consultations", "orderNumber", "C1001");
        assertEquals("RESCINDED", row.getString("consultationState"));
        // The chosen reason 咨询计划有变 is stored as THE_PLAN_HAS_CHANGED alongside the RESCINDED
        // state.
        assertEquals("THE_PLAN_HAS_CHANGED", row.getString("revokeConsultation"));

        // The expert answers another one while its revoke screen is open: the revoke is refused.
        detail.finish();
        Screens.tapText(list, "素描线条总是画不直怎么办？");
        Activity other = AppDriver.started(list);
        Screens.waitText(other, "撤销咨询");
        other.findViewById(R.id.btn_submit).performClick();
        Activity late = AppDriver.started(other);
        // Set only after the revoke screen is open, so that screen was reached while C1003 still
        // offered 撤销咨询.
        server.find("consultations", "orderNumber", "C1003").put("consultationState", "CONSULTATION");
        late.findViewById(R.id.btn_submit).performClick();
        AppDriver.waitToast("专家已回答，不能撤销");
        // The refused revoke must leave revokeTime unset on the row.
        assertEquals(null, server.find("consultations", "orderNumber", "C1003").getString("revokeTime"));
    }
}
