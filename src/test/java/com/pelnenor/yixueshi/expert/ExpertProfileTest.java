/*
 * Follows the seeded expert e1 through the settings screens: edits the honours text, views the
 * profile and the licences, and then stops consulting. After each change it reads the StubServer
 * tables to confirm what was saved. Each child screen is finished by hand before the next settings
 * button is tapped. The edit result is handed back to the introduction screen with receiveResult,
 * because Robolectric delivers no results by itself.
 */
package com.pelnenor.yixueshi.expert;

import static com.pelnenor.yixueshi.expert.ExpertSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The expert manages the profile: settings, introduction (an empty honours text refused, then
 * changed), basic profile, licence photos, then stops consulting, which refunds the deposit.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileTest {

    @Test
    public void editIntroductionAndClose() {
        // For an expert the same entry opens the expert's own screen, not the application
        // introduction.
        Activity manage = expertEntry(EXPERT);
        waitText(manage, "手续费20%");
        tap(manage, R.id.btn_mine_setting);
        Activity setting = AppDriver.started(manage);
        waitText(setting, "账号已认证");

        tap(setting, R.id.btn_introduce);
        Activity introduce = AppDriver.started(setting);
        waitText(introduce, "省青少年钢琴比赛优秀指导教师");
        tap(introduce, R.id.rl_honor);
        Activity edit = AppDriver.started(introduce);
        type(edit, R.id.et_name, "");
        AppDriver.tapMenu(edit, R.id.nav_service);
        // An empty text is refused with a toast and the editor stays open, so the same editor is
        // used again.
        AppDriver.waitToast("请输入内容");
        type(edit, R.id.et_name, "全国钢琴教育成果奖");
        AppDriver.tapMenu(edit, R.id.nav_service);
        // A valid text closes the editor at once, so no wait is needed before its result is read.
        assertTrue(edit.isFinishing());
        ShadowActivity result = shadowOf(edit);
        shadowOf(introduce).receiveResult(edit.getIntent(), result.getResultCode(), result.getResultIntent());
        // The introduction screen sends the returned text to the server and reports "修改成功" only
        // after the save.
        AppDriver.waitToast("修改成功");
        StubServer server = StubServer.get();
        assertEquals("全国钢琴教育成果奖", server.find("experts", "userNo", "e1").getString("honors"));
        introduce.finish();

        tap(setting, R.id.btn_profile);
        Activity profile = AppDriver.started(setting);
        waitText(profile, "四川音乐学院");
        waitText(profile, "音乐/钢琴");
        profile.finish();

        tap(setting, R.id.btn_auth);
        Activity auth = AppDriver.started(setting);
        // The licence row opens once the screen has loaded the licences.
        AppDriver.waitLoaded(auth);
        tap(auth, R.id.rl_license);
        Activity license = AppDriver.started(auth);
        // The licence screen receives the loaded licence texts in the "txt" extra, and 4 are
        // expected.
        assertEquals(4, license.getIntent().getStringArrayListExtra("txt").size());
        license.finish();
        auth.finish();

        tap(setting, R.id.btn_close);
        Activity close = AppDriver.started(setting);
        waitText(close, "钱包余额 ¥250.00");
        tapText(close, "咨询内容过多");
        tap(close, R.id.btn_submit);
        AppDriver.waitToast("提交成功");
        JSONObject expert = server.find("experts", "userNo", "e1");
        assertTrue(expert.getBooleanValue("isClosed"));
        assertEquals("CONSUL_TOO_MUCH", expert.getString("closeType"));
        // Amounts are stored in fen: the ¥250.00 balance shown on this screen is 25000, so 35000
        // means 10000, the ¥100.00 deposit, was added when consulting stopped.
        assertEquals(35000, server.find("wallets", "userNo", "e1").getLongValue("amount"));
    }
}
