/*
 * Logs in as the first seeded user and opens one organisation, so that a browse record is stored.
 * It then works the recently-browsed screen from the "mine" tab. Editing is tried first on the
 * opening page, which has nothing to edit, and then on the third page, where the organisation is
 * ticked and removed with the screen-level delete. Both the screen and the server's browses table
 * are checked, so the deletion must reach the server.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An organisation seen while logged in is listed under recently browsed and deleted there; editing an empty list is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class RecentlyBrowsedTest {

    @Test
    public void browseListAndDelete() {
        StubServer server = AppDriver.server();
        Activity main = OrgDriver.start();

        // log in (asked for by quick publishing) with the password of the first seeded user
        OrgDriver.tapId(main, R.id.ll_publish);
        // Choosing this option in the publish dialog leads to the login screen.
        OrgDriver.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布问题");
        Activity login = AppDriver.next(main);
        // Switches the login screen to password entry before the fields are filled.
        OrgDriver.tapId(login, R.id.btn_login_pwd);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        OrgDriver.tapId(login, R.id.btn_login);
        assertTrue(OrgDriver.waitUntil(() -> PelnenorAccountManager.getImpl().isLogin()));

        // Opened while logged in, so that this visit is recorded as a browse.
        OrgDriver.tapText(OrgDriver.root(main), "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        assertTrue(OrgDriver.waitText(detail, "钢琴入门班"));
        detail.finish();

        AppDriver.mine(main);
        OrgDriver.tapId(main, R.id.btn_browse);
        Activity browsed = AppDriver.next(main);
        // The condition never holds, so this idles in 50 ms steps until the 10 s deadline, and its
        // false result is ignored. The browsed lists get that whole time to load.
        OrgDriver.waitUntil(() -> false);
        OrgDriver.tapId(browsed, R.id.nav_edit);
        // The opening page has nothing to edit, so edit is refused with this toast.
        assertEquals("没有可编辑的数据", ShadowToast.getTextOfLatestToast());
        OrgDriver.tapId(browsed, R.id.nav_edit);

        ((ViewPager) browsed.findViewById(R.id.viewPager)).setCurrentItem(2);
        // The organisation is listed on the third page.
        assertTrue(OrgDriver.waitText(browsed, "晨曦钢琴学校"));
        OrgDriver.tapId(browsed, R.id.nav_edit);
        // Ticks the first shown checkbox, which belongs to the only browsed row.
        OrgDriver.tapId(browsed, R.id.iv_checkbox);
        // the screen's delete button (rows have their own)
        ViewGroup screen = (ViewGroup) browsed.findViewById(R.id.viewPager).getParent();
        // tapId would take the first shown btn_delete in depth-first order, which can belong to a
        // row. Here only a direct child of the pager's parent is clicked.
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.btn_delete) {
                screen.getChildAt(i).performClick();
            }
        }
        assertTrue(OrgDriver.waitUntil(() -> !OrgDriver.shows(browsed, "晨曦钢琴学校")));
        // The server's browses table ends empty, so the ticked row was its only record.
        assertEquals(0, server.table("browses").size());
    }
}
