/*
 * Drives following from both sides against the stub server. Signed out, the follow button on a
 * visitor page must lead to login. Signed in as u1, a fan is unfollowed and then followed again
 * from her page. Each change is checked by toast, by the button's text and by u1's rows in the
 * server's follows table, and the friends list is checked at the end. The fan tapped in the list
 * is taken to be u2, whose follow row the private check looks for.
 */
package com.pelnenor.yixueshi.people;

import static com.pelnenor.yixueshi.people.PeopleSteps.open;
import static com.pelnenor.yixueshi.people.PeopleSteps.tapText;
import static com.pelnenor.yixueshi.people.PeopleSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Unfollow and follow a fan from the fans list; friends list; a visitor's follow sent to login. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Test
    public void followsAndUnfollows() {
        Activity main = PeopleSteps.mine(false);
        StubServer server = StubServer.get();
        // Not signed in: the follow button asks for login and nothing is followed.
        AppController.startVisitorDetailActivity(main, "u2");
        Activity visitor = AppDriver.next(main);
        // Waits up to 8 s for the follow button; the wait's result is not asserted.
        AppDriver.waitUntil(() -> visitor.findViewById(R.id.btn_follow) != null, 8000);
        visitor.findViewById(R.id.btn_follow).performClick();
        // Nothing is followed; instead, the visitor page has started the login screen.
        assertTrue(shadowOf(visitor).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        PeopleSteps.signIn(main);
        Activity fans = open(main, R.id.ll_fans);
        waitText(fans, "阿花");
        waitText(fans, "钢琴李老师");
        tapText(fans.getWindow().getDecorView(), "阿花");
        Activity page = AppDriver.next(fans);
        // The button reads 取消关注, so u1 already follows her at the start.
        waitText(page, "取消关注");
        Button follow = page.findViewById(R.id.btn_follow);
        follow.performClick();
        assertEquals("取消成功", PeopleSteps.toast("取消成功"));
        // Once she is unfollowed, the button must read 关注, and no row of u1 may point at u2.
        assertTrue(AppDriver.waitUntil(() -> "关注".contentEquals(follow.getText()), 10000));
        assertFalse(following(server));

        follow.performClick();
        assertEquals("关注成功", PeopleSteps.toast("关注成功"));
        assertTrue(AppDriver.waitUntil(() -> "取消关注".contentEquals(follow.getText()), 10000));
        assertTrue(following(server));

        Activity friends = open(main, R.id.ll_friend);
        // After the follow is restored, she appears in the friends list.
        waitText(friends, "阿花");
    }

    private static boolean following(StubServer server) {
        // True when any of u1's follows rows has followUserNo u2.
        return server.filter("follows", "userNo", "u1").stream().anyMatch(r -> "u2".equals(r.getString("followUserNo")));
    }
}
