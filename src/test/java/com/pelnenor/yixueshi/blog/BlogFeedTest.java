/*
 * Checks the blog tab's recommend feed against the stub server. Its texts load, a video row's
 * player starts through the shared GSYVideoManager under the adapter's play tag, and scrolling far
 * down releases that player. Touching the follow tab while logged out must start the login screen
 * and leave the tab unselected. The static helpers find views by walking the tree: page reaches a
 * feed page's root through the BlogFragment's child fragments and is also used by BlogScreens.
 * findList and findPlayer search depth first and return the first match in child order.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.BlogFragment;
import com.pelnenor.yixueshi.ui.account.LoginActivity;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.qualedex.component.videoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The blog tab's feed from the server; a video plays in the list and stops when scrolled away. */
@RunWith(RobolectricTestRunner.class)
public class BlogFeedTest {

    @Test
    public void feedShowsBlogsAndPlaysVideoInList() {
        AppDriver.server();
        Activity main = BlogScreens.blogTab();
        // Type 1 is the recommend page.
        View recommend = page(main, 1);
        BlogScreens.waitText(recommend, "期末汇报演出的排练片段，大家看看孩子们的进步。");

        // the video blog's player: its play button starts it in the list
        RecyclerView list = findList(recommend);
        CoverImageVideoPlayer player = findPlayer(list);
        assertNotNull("no video in the feed", player);
        startButton(player).performClick();
        assertEquals("BlogAdapter", GSYVideoManager.instance().getPlayTag());
        assertNotNull(GSYVideoManager.instance().getPlayer());
        // scrolled out of sight (to the last blog), the playing video is released
        list.scrollBy(0, 100000);
        AppDriver.idle(100);
        BlogScreens.waitText(recommend, "冬季室内篮球训练营开始报名，运球和投篮基础分班教学。");
        assertNull(GSYVideoManager.instance().getPlayer());

        // refused: the "follow" feed needs a login, so touching its tab opens the login screen
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The touch goes to the parent of tab 4's custom view, the tab's own view, so the tab's
        // own touch handling sees it.
        View followTab = (View) tabs.getTabAt(4).getCustomView().getParent();
        // Only an ACTION_DOWN at (1, 1) is sent, with no up event, so the refusal must happen on
        // the down alone.
        followTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(tabs.getTabAt(4).isSelected());
    }

    /** The root view of the feed page of the given type (1 recommend ... 5 follow). */
    static View page(Activity main, int type) {
        // If several BlogFragment instances exist, the loop keeps the last one found.
        BlogFragment blogs = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof BlogFragment) {
                blogs = (BlogFragment) f;
            }
        }
        assertNotNull("blog tab not shown", blogs);
        for (Fragment f : blogs.getChildFragmentManager().getFragments()) {
            // Fragments without arguments are skipped. The first child whose type argument matches
            // gives its root view, which is null if that fragment has no view yet.
            if (f.getArguments() != null && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no feed page " + type);
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the first one found depth first
     * in child order, or null if there is none.
     */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CoverImageVideoPlayer findPlayer(View view) {
        // Only a visible player is returned; an invisible one falls through to the child search
        // below.
        if (view instanceof CoverImageVideoPlayer && view.getVisibility() == View.VISIBLE) {
            return (CoverImageVideoPlayer) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CoverImageVideoPlayer found = findPlayer(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scans only the player's direct children and takes the first ImageView with a click listener
     * that is neither the back nor the fullscreen button.
     */
    private static View startButton(CoverImageVideoPlayer player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            View child = player.getChildAt(i);
            if (child instanceof ImageView && child != player.getBackButton()
                    && child != player.getFullscreenButton() && child.hasOnClickListeners()) {
                return child;
            }
        }
        throw new AssertionError("no play button");
    }
}
