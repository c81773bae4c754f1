/*
 * Opens the report screen twice for blog b1 as the signed-in seeded user. The first report is
 * stored with the chosen reason; the second is refused and adds no row.
 */
package com.pelnenor.yixueshi.account;

import static com.pelnenor.yixueshi.account.AccountSteps.tap;
import static com.pelnenor.yixueshi.account.AccountSteps.tapText;
import static com.pelnenor.yixueshi.account.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Report a blog with a chosen reason; reporting it again is refused. */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {

    @Test
    public void reportsBlogOnce() {
        Activity main = AccountSteps.mine();
        // Read after mine(), whose start() sets up a fresh server.
        StubServer server = StubServer.get();
        // What the blog page's "report" entry calls.
        AppController.startComplainActivity(main, "BLOG", "b1");
        Activity complain = AppDriver.next(main);
        assertTrue(AppDriver.texts(complain.getWindow().getDecorView()).contains("举报动态"));
        // The reason label itself may not be clickable, so tapText climbs to its nearest clickable
        // parent.
        tapText(complain.getWindow().getDecorView(), "信息虚假");
        tap(complain, R.id.btn_submit);
        assertEquals("提交成功", toast("提交成功"));
        // The reason picked as 信息虚假 is stored as FALSE in the row filed under userNo u1.
        assertEquals("FALSE", server.filter("reports", "userNo", "u1").get(0).getString("report"));

        AppController.startComplainActivity(main, "BLOG", "b1");
        Activity again = AppDriver.next(main);
        // No reason is picked this time; the answer expected is the refusal of a repeat.
        tap(again, R.id.btn_submit);
        assertEquals("您已举报过该内容", toast("您已举报过该内容"));
        // Still one row, so the refused report stored nothing.
        assertEquals(1, server.filter("reports", "userNo", "u1").size());
    }
}
