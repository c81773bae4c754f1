/*
 * Walks a signed-in user through an organisation's application to join, checking each step on
 * screen and in the stub server. The steps are the introduction, a phone check by SMS code, and
 * then the application form. A wrong code must be refused before the right one, read from the
 * server, lets the register screen finish. The form is submitted once too early to get the
 * missing-type toast. It is then completed with the wheel, the sub-type screen and the city
 * picker, and the stored application is compared field by field.
 */
package com.pelnenor.yixueshi.orgenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.organization.enter.OrganizationEnterIntroduceActivity;
import com.pelnenor.yixueshi.ui.organization.enter.OrganizationEnterRegisterActivity;
import com.pelnenor.yixueshi.ui.organization.enter.OrganizationEnterStepActivity;
import com.qualedex.component.widget.wheelview.WheelVerticalView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** From "mine", an organisation reads the introduction, verifies its phone and applies. */
@RunWith(RobolectricTestRunner.class)
public class OrgEnterTest {

    @Test
    public void wrongCodeRefusedThenApplicationStored() {
        StubServer server = AppDriver.server();
        // The account manager is static and can still be signed in from an earlier test, so it is
        // signed out before launch.
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        Activity main = AppStart.launchToMain();
        AppDriver.login("13800000001", "123456");
        AppDriver.mine(main);

        Activity intro = open(main, R.id.btn_reg_org);
        assertEquals(OrganizationEnterIntroduceActivity.class, intro.getClass());
        assertTrue(AppDriver.texts(intro.getWindow().getDecorView()).contains("入驻流程"));
        Activity register = open(intro, R.id.btn_enter);
        assertEquals(OrganizationEnterRegisterActivity.class, register.getClass());

        String phone = "13900000123";
        type(register, R.id.et_phone, phone);
        tap(register, R.id.btn_sms_code);
        toast("验证码已发送，请注意查收");
        // Reads the code that the stub server issued for this phone.
        String code = server.smsCode(phone);
        // Types a code that must differ from the issued one: 111111 when the issued code is
        // 000000, and 000000 otherwise. For an issued 482913 it types 000000.
        type(register, R.id.et_smscode, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_login);
        assertEquals("验证码错误", toast("验证码错误"));
        // After the wrong code, no further screen has been started.
        assertEquals(null, AppDriver.next(register));

        type(register, R.id.et_smscode, code);
        tap(register, R.id.btn_login);
        // The right code finishes the register screen, which by then has started the form screen.
        assertTrue(AppDriver.waitUntil(register::isFinishing, 10000));
        Activity step = AppDriver.next(register);
        assertEquals(OrganizationEnterStepActivity.class, step.getClass());

        type(step, R.id.et_name, "星光琴行");
        type(step, R.id.et_address, "红星路8号");
        type(step, R.id.et_contacts, "李老师");
        type(step, R.id.et_phone, "02880000000");
        tap(step, R.id.btn_submit);
        // With no main type chosen, submitting is refused.
        assertEquals("请选择主要类型", toast("请选择主要类型"));

        // main type from the wheel: the first one, 音乐
        tap(step, R.id.rl_category);
        // Waits up to 10 s until the latest dialog is the one that holds the wheel.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_wheelview) != null, 10000));
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelVerticalView) wheel.findViewById(R.id.dialog_wheelview)).setCurrentItem(0);
        wheel.findViewById(R.id.dialog_btn_ensure).performClick();
        // The wheel's first item puts 音乐 on the form.
        assertEquals("音乐", text(step, R.id.tv_category));

        // its sub-types: pick the first and save
        Activity level = open(step, R.id.rl_categorySub);
        RecyclerView list = level.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter().getItemCount() > 0, 10000));
        // The list is measured and laid out by hand so that its row views exist before the first
        // row is clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        ((Toolbar) level.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_service, 0);
        // Saving through the toolbar menu finishes the sub-type screen.
        assertTrue(level.isFinishing());
        // Robolectric does not deliver the result by itself, so the sub-type screen's result is
        // handed to the form by hand.
        shadowOf(step).receiveResult(level.getIntent(), shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        assertEquals("钢琴", text(step, R.id.tv_categorySub));

        // city: the picker's first county
        tap(step, R.id.rl_city);
        // OK on the picker accepts its default selection.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_ok).performClick();
        assertTrue(text(step, R.id.tv_city).length() > 0);

        tap(step, R.id.btn_submit);
        // The application is looked up by the registration phone, not by the contact phone typed
        // on the form.
        assertTrue(AppDriver.waitUntil(() -> server.find("orgApplications", "phone", phone) != null, 10000));
        JSONObject application = server.find("orgApplications", "phone", phone);
        assertEquals("星光琴行", application.getString("name"));
        // The ids stored for the picked 音乐 and 钢琴 must be c1 and c11.
        assertEquals("c1", application.getString("mainCategoryId"));
        assertEquals("[\"c11\"]", application.getJSONArray("categoryIds").toJSONString());
        assertEquals("02880000000", application.getString("contactPhone"));
        assertEquals("NOT_AUDIT", application.getString("auditState"));
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .toString().contains("资料提交成功"), 10000));
    }

    /**
     * Clicks the view, then asserts that a next screen was started and returns it.
     */
    private static Activity open(Activity activity, int id) {
        tap(activity, id);
        Activity next = AppDriver.next(activity);
        assertNotNull(next);
        return next;
    }

    /**
     * Clicks the view itself, without walking up to a clickable parent, then idles 100 ms.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The wait's result is ignored. The latest toast is returned, so a mismatch shows the actual
     * text in the caller's assertion.
     */
    private static String toast(String expected) {
        AppDriver.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
