/*
 * Walks a signed-out visitor from the home screen through the expert list, one expert's
 * introduction, and the star experts. It checks that a list row redrawn with no tags clears them,
 * and that following while signed out starts LoginActivity.
 */
package com.pelnenor.yixueshi.expert;

import static com.pelnenor.yixueshi.expert.ExpertSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.TagCloudView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the home screen, the expert list (following while signed out asks for login), one
 * expert's detailed introduction, and the star experts.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertListTest {

    @Test
    public void browseExperts() {
        // start() logs out any remembered account, so the follow tap below has no session.
        Activity main = start();
        tap(main, R.id.ll_expert);
        Activity list = AppDriver.started(main);
        waitText(list, "已累计解决");
        waitText(list, "李老师");

        View row = find(root(list), "王老师");
        // Climbs from the text to the direct child of the RecyclerView, which is the whole row
        // holding the tags and the follow button.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // A row rebound to an expert with no question types shows no tags.
        TagCloudView tags = row.findViewById(R.id.tagCloudView);
        assertTrue(tags.getChildCount() > 0);
        // An empty list must remove the tags drawn before: 1 or more children become 0.
        tags.setTagList(new ArrayList<String>());
        assertEquals(0, tags.getChildCount());

        row.findViewById(R.id.btn_follow).performClick();
        AppDriver.idle(100);
        // Following needs an account, so the tap opens the login screen instead.
        assertEquals("LoginActivity", AppDriver.started(list).getClass().getSimpleName());

        tapText(list, "王老师");
        Activity visitor = AppDriver.started(list);
        tap(visitor, R.id.rl_profile);
        Activity introduce = AppDriver.started(visitor);
        waitText(introduce, "从事钢琴教学二十年");
        waitText(introduce, "省青少年钢琴比赛优秀指导教师");

        // The main activity is still alive under the opened screens, so its star-expert entry can
        // be tapped directly.
        tap(main, R.id.ll_star_expert);
        Activity stars = AppDriver.started(main);
        waitText(stars, "王老师");
        waitText(stars, "赵老师");
    }
}
