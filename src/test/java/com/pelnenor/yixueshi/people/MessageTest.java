/*
 * Signed in as u1, opens the message list from the toolbar of the "mine" tab, reads one message
 * and then marks all as read. Reads are checked in the stub server's messages table: first only
 * the tapped message may turn read, and later all of u1's. A push is then delivered through
 * JPushInterface to the alias u1, and it must show as a notification carrying the message text.
 */
package com.pelnenor.yixueshi.people;

import static com.pelnenor.yixueshi.people.PeopleSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** Messages listed, one and then all marked read; a pushed message shown. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void readsMessagesAndShowsPush() {
        Activity main = PeopleSteps.mine(true);
        StubServer server = StubServer.get();
        // Climbs from the settings button to the nearest ancestor that holds a toolbar, so the
        // toolbar found is the one on the mine page.
        View mine = main.findViewById(R.id.btn_setting);
        while (mine.findViewById(R.id.toolbar) == null) {
            mine = (View) mine.getParent();
        }
        ViewGroup toolbar = mine.findViewById(R.id.toolbar);
        // Clicks every image button in that toolbar; the next screen must be the message list.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Activity messages = AppDriver.next(main);
        waitText(messages, "系统通知");
        waitText(messages, "咨询回复");
        PeopleSteps.tapText(messages.getWindow().getDecorView(), "系统通知");
        // Only message 1 turns read; message 2 stays unread.
        assertTrue(AppDriver.waitUntil(() -> server.find("messages", "id", 1).getBooleanValue("readState"), 10000));
        assertFalse(server.find("messages", "id", 2).getBooleanValue("readState"));

        ((Toolbar) messages.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_allread, 0);
        assertTrue(AppDriver.waitUntil(() -> server.filter("messages", "userNo", "u1").stream()
                .allMatch(m -> m.getBooleanValue("readState")), 10000));
        // Message 4 stays unread. All of u1's messages are read by now, so it is not one of u1's.
        assertFalse(server.find("messages", "id", 4).getBooleanValue("readState"));

        // Push: the alias set at login gets the message.
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        JSONObject extras = new JSONObject();
        extras.put("business", "COMMENT");
        extras.put("group", "AQ");
        // The delivery to alias u1 must be accepted.
        assertTrue(JPushInterface.deliverMessage(main, "u1", "艺学士", "阿花回复了您的评论", extras.toJSONString()));
        AppDriver.idle(200);
        // The first posted notification must carry the pushed text.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("阿花回复了您的评论", shadowOf(shown).getContentText().toString());
    }
}
