/*
 * Drives one user through the whole expert application under Robolectric, screen by screen, using
 * the ExpertSteps taps and waits, and then checks the record kept by StubServer. Each child screen
 * (category, question types, text editors, photo album) finishes on its own. Its result is handed
 * back by hand through returnResult or pick, because Robolectric does not deliver activity results
 * by itself. The static PayTask fields are shared with the app: sLastOrderInfo shows that an order
 * was sent, and sResultStatus decides the payment answer. The test changes sResultStatus before
 * paying a second time, and unpaid resets it afterwards.
 */
package com.pelnenor.yixueshi.expert;

import static com.pelnenor.yixueshi.expert.ExpertSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A user applies to become an expert: introduction, step 1 (an empty form refused), step 2,
 * step 3 with the photos, then the deposit paid with Alipay; the payment stand-in answers unpaid,
 * so the application waits for its deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertEnterTest {

    @Test
    public void applyAndPayDeposit() throws IOException {
        // A plain user, not yet an expert, so the entry opens the introduction screen rather than
        // the expert's own screen.
        Activity intro = expertEntry(USER);
        tap(intro, R.id.btn_enter);
        Activity step1 = AppDriver.started(intro);
        // Submitting step 1 with every field empty must be refused, and the first check to fail is
        // the real name.
        tap(step1, R.id.btn_submit);
        AppDriver.waitToast("请输入真实姓名");
        type(step1, R.id.et_name, "陈老师");
        type(step1, R.id.et_idcard, "11010519491231002X");
        type(step1, R.id.et_school, "中央音乐学院");
        type(step1, R.id.et_education, "本科");
        type(step1, R.id.et_profession, "钢琴教师");
        tap(step1, R.id.rl_category);
        Activity category = AppDriver.started(step1);
        tapText(category, "钢琴");
        // The category chooser only finishes; its result reaches step1 through returnResult.
        returnResult(step1, category);
        tap(step1, R.id.rl_type);
        Activity types = AppDriver.started(step1);
        tapText(types, "图文咨询");
        AppDriver.tapMenu(types, R.id.nav_service);
        returnResult(step1, types);
        // The category and type results together fill the row as "音乐/钢琴"; submitting before this
        // text appears would race the returned results.
        waitText(step1, "音乐/钢琴");
        tap(step1, R.id.btn_submit);

        Activity step2 = AppDriver.started(step1);
        write(step2, R.id.rl_introduce, "教钢琴十年。");
        write(step2, R.id.rl_honor, "市钢琴比赛一等奖");
        write(step2, R.id.rl_contribution, "社区公益课");
        tap(step2, R.id.btn_submit);

        Activity step3 = AppDriver.started(step2);
        // The deposit amount is loaded by step 3, and it must match the "支付 ¥100.00" shown later
        // in the payment dialog.
        waitText(step3, "押金 ¥100.00");
        File photo = photo(step3);
        pick(step3, R.id.iv_idcardz, photo);
        pick(step3, R.id.iv_idcardf, photo);
        pick(step3, R.id.rl_diploma, photo);
        waitText(step3, "已完成");
        tap(step3, R.id.btn_submit);
        // Waits up to 10000 ms for a dialog that has the submit button, which marks the payment
        // dialog among any other dialogs.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit) != null, 10000));
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(find(payment.getWindow().getDecorView(), "支付 ¥100.00") != null);
        // Cleared so that the next wait can only pass once this click has sent a new order.
        PayTask.sLastOrderInfo = null;
        payment.findViewById(R.id.dialog_btn_submit).performClick();
        // Alipay answers unpaid: no "submitted" notice, the screen stays, the deposit stays due.
        assertTrue(AppDriver.waitUntil(() -> PayTask.sLastOrderInfo != null, 10000));
        // The condition is never true, so this only lets the app run for 1500 ms; its result is
        // ignored.
        AppDriver.waitUntil(() -> false, 1500);
        assertFalse(step3.isFinishing());
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "提交成功") == null);

        // The application was saved to the server before payment, so it exists even though the
        // deposit is unpaid.
        JSONObject application = StubServer.get().find("expertApplications", "userNo", "u1");
        assertEquals("陈老师", application.getString("name"));
        assertEquals("钢琴", application.getString("categoryName"));
        // The front ID photo chosen in step 3 was uploaded and stored as a URL.
        assertTrue(application.getString("cerFrontUrl").startsWith("http"));
        assertFalse(application.getBooleanValue("isDeposited"));

        // Paid only once the test sets the stand-in so.
        PayTask.sResultStatus = "9000";
        // The old dialog is dismissed so that the next submit shows a new one, which the wait
        // tells apart by identity.
        payment.dismiss();
        tap(step3, R.id.btn_submit);
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != payment
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit) != null, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_submit).performClick();
        // Any dialog still showing with the success text passes, since the success notice need not
        // be the latest dialog.
        assertTrue(AppDriver.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && find(d.getWindow().getDecorView(), "专家资料已提交成功") != null), 10000));
    }

    @After
    public void unpaid() {
        // PayTask fields are static and outlive the test, so the "9000" set during the test is put
        // back to "6001" here.
        PayTask.sResultStatus = "6001";
    }

    /** Opens the text editor for the row, types and saves. */
    private static void write(Activity step, int row, String text) {
        // The row opens a text editor whose input field has the id et_name, the same id as the
        // name field in step 1; saving is the nav_service menu item.
        tap(step, row);
        Activity edit = AppDriver.started(step);
        type(edit, R.id.et_name, text);
        AppDriver.tapMenu(edit, R.id.nav_service);
        returnResult(step, edit);
    }

    /** Taps the photo, chooses the album, and the album hands back the photo. */
    private static void pick(Activity step, int id, File photo) {
        tap(step, id);
        tapDialog("手机相册");
        // Taking the next started activity also removes it from the queue, so each pick reads the
        // intent of its own album request.
        Intent picker = shadowOf(step).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The album answers with RESULT_OK and a list of paths under "SELECTED_PHOTOS", holding
        // the single file.
        shadowOf(step).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
        AppDriver.idle(100);
    }

    private static File photo(Activity activity) throws IOException {
        File file = new File(activity.getCacheDir(), "idcard.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64×40 bitmap written as a JPEG at quality 80 is enough for the app to load
            // and upload as a photo.
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file;
    }

    private static void returnResult(Activity from, Activity child) {
        // Fails if the child has not finished within 10000 ms; the result is then passed to the
        // caller against the child's own starting intent.
        assertTrue(AppDriver.waitUntil(child::isFinishing, 10000));
        ShadowActivity result = shadowOf(child);
        shadowOf(from).receiveResult(child.getIntent(), result.getResultCode(), result.getResultIntent());
        AppDriver.idle(100);
    }
}
