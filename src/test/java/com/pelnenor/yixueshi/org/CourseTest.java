/*
 * Opens the piano school from the home screen and works its course chooser dialog twice: a
 * cancelled choice must leave the price unchanged, and a confirmed one changes it. It then opens
 * the course detail from the same dialog and reaches the installment plans through the features
 * screen. The tall screen qualifier keeps the dialog's course rows laid out, so getChildAt(1)
 * finds the second row.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Choosing a course (a cancelled choice changes nothing), its detail, its installment plans. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CourseTest {

    @Test
    public void courseDetailAndInstallments() {
        AppDriver.server();
        Activity main = OrgDriver.start();
        assertTrue(OrgDriver.waitText(main, "晨曦钢琴学校"));
        OrgDriver.tapText(OrgDriver.root(main), "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        assertTrue(OrgDriver.waitText(detail, "钢琴入门班"));
        TextView price = detail.findViewById(R.id.tv_sale_amount);
        // The price is formatted with a "售价:￥" prefix and two decimals.
        assertEquals("售价:￥800.00", price.getText().toString());

        chooseSecondCourse(detail, R.id.dialog_btn_cancel);
        // Cancelling the dialog after ticking the second course keeps the first price of ¥800.00.
        assertEquals("售价:￥800.00", price.getText().toString());
        chooseSecondCourse(detail, R.id.dialog_btn_submit);
        // Confirming the same choice changes the price to ¥1,600.00, formatted with a thousands
        // separator.
        assertEquals("售价:￥1,600.00", price.getText().toString());
        assertTrue(OrgDriver.shows(detail, "钢琴提高班"));

        OrgDriver.tapId(detail, R.id.rl_course);
        RecyclerView courses = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view_clazz);
        // The detail button of the second row opens that course's own screen, checked by its name.
        courses.getChildAt(1).findViewById(R.id.btn_detail).performClick();
        Activity course = AppDriver.next(detail);
        assertTrue(OrgDriver.waitText(course, "钢琴提高班"));

        OrgDriver.tapId(detail, R.id.btn_feature_more);
        Activity features = AppDriver.next(detail);
        OrgDriver.tapId(features, R.id.tv_tips);
        Activity plans = AppDriver.next(features);
        assertTrue(OrgDriver.waitText(plans, "花呗分期"));
        assertTrue(OrgDriver.shows(plans, "银行分期"));
        assertTrue(OrgDriver.shows(plans, "分3期"));
    }

    /**
     * Reopens the course dialog, ticks the checkbox of its second row, and closes it with the
     * given button, which is either the cancel or the submit button.
     */
    private static void chooseSecondCourse(Activity detail, int button) {
        OrgDriver.tapId(detail, R.id.rl_course);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView courses = dialog.findViewById(R.id.recycler_view_clazz);
        courses.getChildAt(1).findViewById(R.id.iv_checkbox).performClick();
        dialog.findViewById(button).performClick();
        AppDriver.idle(100);
    }
}
