package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Home, the Q&A list, an answer's detail, the next answer (past the last one is refused), all
 * answers of the question; signed out, the fourth page asks for login.
 */
@RunWith(RobolectricTestRunner.class)
public class QAListTest {

    @Test
    public void listDetailAndNextAnswer() {
        Activity main = Screens.start();
        Screens.waitView(main, R.id.btn_more).performClick();

        Activity list = AppDriver.started(main);
        Screens.tapText(list, "王老师：五到六岁手指力量基本够了，可以从每天二十分钟开始。");

        Activity detail = AppDriver.started(list);
        Screens.waitText(detail, "孩子几岁开始学钢琴比较合适？");
        Screens.waitText(detail, "五到六岁手指力量基本够了，可以从每天二十分钟开始。");
        Screens.waitView(detail, R.id.btn_next).performClick();
        Screens.waitText(detail, "我家孩子七岁开始学，也学得很好，关键看兴趣。");

        detail.findViewById(R.id.btn_next).performClick();
        AppDriver.waitToast("没有更多回答了");

        // All answers of the question, under its header.
        detail.findViewById(R.id.btn_all_answer).performClick();
        Activity all = AppDriver.started(detail);
        Screens.waitText(all, "孩子今年五岁，想让他学钢琴，不知道现在开始是否太早。");
        Screens.waitText(all, "王老师：五到六岁手指力量基本够了，可以从每天二十分钟开始。");
        Screens.waitText(all, "阿花：我家孩子七岁开始学，也学得很好，关键看兴趣。");

        // signed out, a swipe to the fourth page (as a tap on its tab) asks for login and stays put
        ViewPager pager = list.findViewById(R.id.viewPager);
        pager.setCurrentItem(3);
        AppDriver.idle(100);
        assertEquals(LoginActivity.class, AppDriver.started(list).getClass());
        assertNotEquals(3, pager.getCurrentItem());
    }
}
