/*
 * Opens a blog's detail, picks its second picture by thumbnail, opens it full screen and checks
 * the browser's page counter as pages change, then ends the browser with a single tap. The counter
 * reads current page over total, so with two pictures the second page shows 2/2 and page index 0
 * shows 1/2.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.blog.BlogDetailActivity;
import com.pelnenor.yixueshi.ui.common.ImageBrowseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A blog's pictures browsed full screen, page by page; a tap closes the browser. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseTest {

    @Test
    public void browsePicturesFullScreen() {
        AppDriver.server();
        Activity main = BlogScreens.blogTab();
        BlogScreens.tapText(BlogScreens.hotFeed(main), "孩子练琴三个月，终于能完整弹下小奏鸣曲了，分享几个坚持练琴的小方法。");
        BlogDetailActivity detail = AppDriver.started(main);
        ViewPager pictures = detail.findViewById(R.id.viewPager);
        // The pager gets its adapter only once the blog has loaded; getting its children earlier
        // would return null.
        assertTrue(AppDriver.waitUntil(() -> pictures.getAdapter() != null, 10000));

        // the second thumbnail, then the picture shown
        RecyclerView thumbnails = detail.findViewById(R.id.recycler_view_preview);
        thumbnails.getChildAt(1).performClick();
        AppDriver.idle(100);
        // The thumbnail click moves the pager, so the page clicked here is the current one, the
        // second picture.
        pictures.getChildAt(pictures.getCurrentItem()).performClick();
        ImageBrowseActivity browse = AppDriver.started(detail);
        BlogScreens.waitText(BlogScreens.root(browse), "2/2");

        ((ViewPager) browse.findViewById(R.id.view_pager)).setCurrentItem(0);
        BlogScreens.waitText(BlogScreens.root(browse), "1/2");

        // a single tap on the picture closes the browser
        View photo = browse.findViewById(R.id.photo_view);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart form one tap; the 500 ms idle lets delayed
        // tap handling run before finishing is checked.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppDriver.idle(500);
        assertTrue(browse.isFinishing());
    }
}
