/*
 * Searches for organisations through the search screen and checks that the keyword stays in the
 * search history. An empty keyword is refused with a toast, and a real one fills the results. A
 * second search screen, opened later, shows the keyword and runs the search again when it is
 * tapped. Every search goes through the helper, which types into the toolbar field and sends the
 * keyboard's search action.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A search for organisations, kept in the history; an empty search refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SearchTest {

    @Test
    public void searchOrganizationsWithHistory() {
        // Called only for its setup; the returned server is not used here.
        AppDriver.server();
        Activity main = OrgDriver.start();

        OrgDriver.tapId(main, R.id.btn_search);
        Activity search = AppDriver.next(main);
        search(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        search(search, "芭蕾");
        ((ViewPager) search.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Organisation results are on the third page.
        assertTrue(OrgDriver.waitText(search, "天鹅芭蕾中心"));
        // back in the field, the history already holds the keyword
        search.findViewById(R.id.toolbar_search).performClick();
        AppDriver.idle(100);
        assertTrue(AppDriver.texts(search.findViewById(R.id.rl_history)).contains("芭蕾"));
        search.finish();

        OrgDriver.tapId(main, R.id.btn_search);
        Activity again = AppDriver.next(main);
        // The keyword is still in the history after the first search screen has finished.
        assertTrue(OrgDriver.waitText(again, "芭蕾"));
        // Tapping the history entry runs the search again; the results are checked below.
        OrgDriver.tapText(OrgDriver.root(again), "芭蕾");
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertTrue(OrgDriver.waitText(again, "天鹅芭蕾中心"));
    }

    private static void search(Activity activity, String keyword) {
        EditText field = activity.findViewById(R.id.toolbar_search);
        field.performClick();
        field.setText(keyword);
        // Sends the search action straight to the field, as the keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle(100);
    }
}
