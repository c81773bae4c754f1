/*
 * Runs a signed-out visit to one organisation's detail, checked both on screen and in the stub
 * server's records. The detail is reached by tapping the organisation's name on the home list. Its
 * course and address must show, and the server's preview and share counters must move. The
 * teachers list must load, and support must lead to the login screen, because OrgDriver.start
 * leaves the app signed out.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** An organisation's detail from the home list: course, address, sharing, teachers; support asks for a login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class OrganizationDetailTest {

    @Test
    public void detailFromHome() {
        StubServer server = AppDriver.server();
        Activity main = OrgDriver.start();

        assertTrue(OrgDriver.waitText(main, "晨曦钢琴学校"));
        OrgDriver.tapText(OrgDriver.root(main), "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        assertTrue(OrgDriver.waitText(detail, "钢琴入门班"));
        assertTrue(OrgDriver.shows(detail, "成都市青羊区晨曦路1号"));
        // Opening the detail once leaves the server's preview count for o1 at 1.
        assertEquals(1, server.find("organizations", "id", "o1").getIntValue("preview"));

        // shared to WeChat: the server counts it and the banner shows the new count
        OrgDriver.tapId(detail, R.id.nav_share);
        // The share sheet is the latest dialog, and its WeChat button is clicked directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_weixin).performClick();
        assertTrue(OrgDriver.waitUntil(() -> server.find("organizations", "id", "o1").getIntValue("sharedNum") == 1));
        assertTrue(OrgDriver.waitUntil(() -> AppDriver.texts(OrgDriver.root(detail)).toString().contains("分享 1")));

        OrgDriver.tapId(detail, R.id.btn_teacher_more);
        Activity teachers = AppDriver.next(detail);
        RecyclerView list = teachers.findViewById(R.id.xrecycler_view);
        // Waits until the adapter is set and holds at least five teachers.
        assertTrue(OrgDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5));

        // logged out, support is refused and the login screen asked for
        OrgDriver.tapId(detail, R.id.btn_support);
        // The detail screen is driven again after the teachers screen opened. Its next started
        // activity must be the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
