/*
 * Opens an expert's page from the follows list on the mine screen and waits for its texts. It then
 * starts the visitor page directly for a user id that the stub server does not know. The refusal
 * is checked by its toast and by the bottom bar not being shown.
 */
package com.pelnenor.yixueshi.people;

import static com.pelnenor.yixueshi.people.PeopleSteps.open;
import static com.pelnenor.yixueshi.people.PeopleSteps.tapText;
import static com.pelnenor.yixueshi.people.PeopleSteps.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.controller.AppController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From my follows to an expert's page: introduction, answers and consultations; an unknown user refused. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    @Test
    public void showsExpertPage() {
        Activity main = PeopleSteps.mine(true);
        Activity follows = open(main, com.pelnenor.yixueshi.R.id.ll_follow);
        waitText(follows, "王老师");
        tapText(follows.getWindow().getDecorView(), "王老师");
        Activity page = AppDriver.next(follows);
        // The four waits cover the introduction, the consult entry, an answer count of one and
        // that answer's question.
        waitText(page, "钢琴教师");
        waitText(page, "咨询专家");
        waitText(page, "回答 1");
        waitText(page, "孩子几岁开始学钢琴比较合适？");

        // An unknown user number: the server refuses and the page shows the answer.
        AppController.startVisitorDetailActivity(main, "nobody");
        Activity none = AppDriver.next(main);
        // Passes only if the toast helper gives back this exact text.
        assertEquals("用户不存在", PeopleSteps.toast("用户不存在"));
        // Either INVISIBLE or GONE passes; only VISIBLE fails.
        assertTrue(none.findViewById(com.pelnenor.yixueshi.R.id.rl_bottom).getVisibility() != android.view.View.VISIBLE);
    }
}
