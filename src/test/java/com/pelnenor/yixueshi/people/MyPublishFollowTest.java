/*
 * Signed in as u1, checks two lists reached from the mine tab. The follows list must show a blog
 * post by someone followed. In my publications, a question is deleted through its row's own button
 * and the dialog, and it must vanish from the server, together with its answers, and from the
 * list. A question submitted from the same screen without a title is refused, and the questions
 * table keeps one row.
 */
package com.pelnenor.yixueshi.people;

import static com.pelnenor.yixueshi.people.PeopleSteps.open;
import static com.pelnenor.yixueshi.people.PeopleSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My follows (blogs of the people I follow), my publications (a question deleted; one without a title refused). */
@RunWith(RobolectricTestRunner.class)
public class MyPublishFollowTest {

    @Test
    public void listsMyPublicationsAndFollows() {
        Activity main = PeopleSteps.mine(true);
        Activity follows = open(main, R.id.btn_myfollow);
        waitText(follows, "孩子练琴三个月，终于能完整弹下小奏鸣曲了，分享几个坚持练琴的小方法。");

        Activity publish = open(main, R.id.btn_mypublish);
        String title = "孩子几岁开始学钢琴比较合适？";
        waitText(publish, title);
        View row = PeopleSteps.find(publish.getWindow().getDecorView(), title);
        // Climbs from the title text to the row that holds that row's own btn_myself button.
        while (row.findViewById(R.id.btn_myself) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_myself).performClick();
        AppDriver.idle(100);
        // The row button opens a dialog, and its 删除 option deletes the question.
        PeopleSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        StubServer server = StubServer.get();
        assertTrue(AppDriver.waitUntil(() -> server.find("questions", "problemId", "q1") == null, 10000));
        // The title must also leave the list on screen.
        assertTrue(AppDriver.waitUntil(() -> PeopleSteps.find(publish.getWindow().getDecorView(), title) == null, 10000));
        // The question's answers are gone from the server too.
        assertNull(server.find("answers", "problemId", "q1"));

        // Publishing a question from here: one without a title is refused.
        ((Toolbar) publish.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_edit, 0);
        PeopleSteps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发布问题");
        Activity edit = AppDriver.next(publish);
        edit.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入咨询标题", PeopleSteps.toast("请输入咨询标题"));
        // One question remains, so the refused submission stored nothing.
        assertEquals(1, server.table("questions").size());
    }
}
