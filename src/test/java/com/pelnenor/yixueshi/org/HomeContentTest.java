/*
 * Checks that the home tab shows content from StubServer: the high-quality organisations (with one
 * organisation absent), the star-expert count and answers. It also checks that quick publishing
 * while logged out starts the login screen. The expected expert count is computed from the experts
 * table rather than fixed, so it follows the seeded data. The tall screen qualifier keeps more of
 * the home content laid out for the text checks.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home tab's star-expert count, Q&A and high-quality organisations; publishing asks for a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeContentTest {

    @Test
    public void homeShowsServerContent() {
        StubServer server = AppDriver.server();
        Activity main = OrgDriver.start();

        assertTrue(OrgDriver.waitText(main, "天鹅芭蕾中心"));
        assertTrue(OrgDriver.shows(main, "晨曦钢琴学校"));
        // The swimming club is in the data but not among the organisations the home tab shows.
        assertFalse(OrgDriver.shows(main, "蓝鲸游泳馆"));

        // to 动态 and back: the home tab still shows its organisations
        TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
        // Switching to tab 1 and back to tab 0 must not lose the organisations already loaded.
        tabs.getChildTabViewAt(1).performClick();
        AppDriver.idle(500);
        tabs.getChildTabViewAt(0).performClick();
        assertTrue(OrgDriver.waitText(main, "天鹅芭蕾中心"));

        int stars = 0;
        // Counts experts whose celebrity flag is true; a missing flag reads as false.
        for (Object o : server.table("experts")) {
            stars += ((JSONObject) o).getBooleanValue("celebrity") ? 1 : 0;
        }
        TextView experts = main.findViewById(R.id.tv_expert_num);
        // The count only has to appear somewhere in the text of tv_expert_num.
        assertTrue(experts.getText().toString().contains(String.valueOf(stars)));

        // Waits until the title of any answer in the table is on screen.
        assertTrue(OrgDriver.waitUntil(() -> server.table("answers").stream()
                .anyMatch(a -> OrgDriver.shows(main, ((JSONObject) a).getString("title")))));

        // logged out, quick publishing goes to the login screen
        OrgDriver.tapId(main, R.id.ll_publish);
        // ll_publish opens a dialog whose "发布问题" choice needs an account.
        OrgDriver.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布问题");
        // Reads the next started intent, which must name LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
