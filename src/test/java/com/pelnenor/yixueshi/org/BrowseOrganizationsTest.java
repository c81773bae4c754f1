/*
 * Browses organisations from the home screen, checking what the StubServer data yields for each
 * view: nearby with the found location, one category, the category narrowed by gender in the
 * filter screen, a top-level category, and the ranking. It also checks the pull-to-refresh header
 * of the list, and that denying the location permission blocks the nearby list with a dialog. The
 * tall screen qualifier keeps more list rows laid out at once, so text checks can find them
 * without scrolling.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.qualedex.component.widget.recyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Organisations by category, narrowed by the filter screen; the ranking; no list without location permission. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BrowseOrganizationsTest {

    @Test
    public void byCategoryFilterAndRanking() {
        AppDriver.server();
        Activity main = OrgDriver.start();

        OrgDriver.tapId(main, R.id.ll_organization);
        Activity home = AppDriver.next(main);
        assertTrue(OrgDriver.waitText(home, "蓝鲸游泳馆"));
        // the location found at the start, street included
        assertTrue(OrgDriver.shows(home, "当前位置  红星路三段1号"));

        // 吉他: the piano school teaches it too, the guitar club is for boys only
        OrgDriver.tapText(OrgDriver.root(home), "吉他");
        Activity list = AppDriver.next(home);
        assertTrue(OrgDriver.waitText(list, "弦音吉他社"));
        assertTrue(OrgDriver.shows(list, "晨曦钢琴学校"));
        assertFalse(OrgDriver.shows(list, "蓝鲸游泳馆"));

        // a slow pull, 1.5 px a move, still opens the refresh header and refreshes on release
        XRecyclerView recycler = list.findViewById(R.id.xrecycler_view);
        long time = SystemClock.uptimeMillis();
        // The gesture is sent straight to the XRecyclerView with event times one millisecond
        // apart, starting at y = 100.
        recycler.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 120; i++) {
            // 120 moves of 1.5 px each, ending at 100 + 180 = 280, the same point as the ACTION_UP
            // below.
            recycler.onTouchEvent(MotionEvent.obtain(time, time + i, MotionEvent.ACTION_MOVE, 100, 100 + i * 1.5f, 0));
        }
        recycler.onTouchEvent(MotionEvent.obtain(time, time + 121, MotionEvent.ACTION_UP, 100, 280, 0));
        // The refresh header is child 0 of the list, and right after release it reads the
        // refreshing text.
        assertEquals("正在刷新…", ((TextView) recycler.getChildAt(0)).getText().toString());
        // Once the refresh ends the header collapses to height 0, and the guitar club must still
        // be listed.
        assertTrue(OrgDriver.waitUntil(() -> recycler.getChildAt(0).getLayoutParams().height == 0));
        assertTrue(OrgDriver.shows(list, "弦音吉他社"));

        OrgDriver.tapId(list, R.id.btn_more);
        Activity filter = AppDriver.next(list);
        OrgDriver.tapId(filter, R.id.btn_gender_g);
        OrgDriver.tapId(filter, R.id.btn_submit);
        OrgDriver.returnResult(list, filter);
        // After the gender button is applied, the boys-only guitar club drops out while the piano
        // school stays.
        assertTrue(OrgDriver.waitUntil(() -> !OrgDriver.shows(list, "弦音吉他社")));
        assertTrue(OrgDriver.shows(list, "晨曦钢琴学校"));

        // a top-level category: 美术's organisations only
        OrgDriver.tapId(list, R.id.btn_catg);
        Activity categories = AppDriver.next(list);
        assertTrue(OrgDriver.waitText(categories, "美术"));
        OrgDriver.tapText(OrgDriver.root(categories), "美术");
        // The search for "全部分类" is limited to the recycler_view_c list, so a match elsewhere on
        // the screen is not tapped.
        OrgDriver.tapText(categories.findViewById(R.id.recycler_view_c), "全部分类");
        Activity art = AppDriver.next(categories);
        assertTrue(OrgDriver.waitText(art, "锦官书画院"));
        assertFalse(OrgDriver.shows(art, "晨曦钢琴学校"));

        OrgDriver.tapId(main, R.id.ll_org_sort);
        Activity ranking = AppDriver.next(main);
        assertTrue(OrgDriver.waitText(ranking, "天鹅芭蕾中心"));
        // The first ranking slot, tv_org_name1, must hold the top organisation.
        assertEquals("天鹅芭蕾中心", ((TextView) ranking.findViewById(R.id.tv_org_name1)).getText().toString());
        OrgDriver.tapId(ranking, R.id.ll_ranking_1);
        assertTrue(OrgDriver.waitText(AppDriver.next(ranking), "芭蕾入门班"));

        // without the location permission the nearby list is refused
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        OrgDriver.tapId(main, R.id.ll_organization);
        Activity refused = AppDriver.next(main);
        // Gives the screen 500 ms to check the permission and show its dialog before the dialog
        // text is read.
        AppDriver.idle(500);
        assertTrue(OrgDriver.dialogText().contains("定位权限未开启"));
        assertFalse(OrgDriver.shows(refused, "蓝鲸游泳馆"));
    }
}
