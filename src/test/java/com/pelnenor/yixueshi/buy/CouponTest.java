/*
 * Checks coupon claiming on an organisation's page and the coupon lists under the Mine tab, using
 * the stub server's coupons table to count claims. A claim while logged out starts the login
 * screen and adds no row; after logging in, the same claim adds one row and hides the claim
 * control. The used coupon is missing from the current list and shown only in the use record; the
 * discount detail is launched directly with id o1.
 */
package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.account.LoginActivity;
import com.pelnenor.yixueshi.ui.coupon.DiscountDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Getting an organisation's coupon (refused while logged out), my coupons by kind, the used
 * and expired ones, and a discount's detail (no opener in the app). Using one: CourseBuyTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CouponTest {

    @Test
    public void coupons() {
        StubServer server = AppDriver.server();
        // the account manager is a singleton that outlives an earlier test's login
        PelnenorAccountManager.getImpl().logout();
        Activity main = AppStart.launchToMain();
        BuyScreens.tapText(main, "晨曦钢琴学校");
        Activity detail = AppDriver.next(main);
        assertTrue(AppDriver.waitUntil(() -> detail.findViewById(R.id.tv_discount_all) != null, 10000));

        Activity get = openCoupons(detail);
        BuyScreens.tapText(get, "¥100.00");
        assertEquals(LoginActivity.class.getName(), shadowOf(get).getNextStartedActivity().getComponent().getClassName());
        // Three rows exist before any claim, and the refused claim must leave it at three.
        assertEquals(3, server.table("coupons").size());
        get.finish();

        AppDriver.login("13800000001", "123456");
        // The coupon screen opened while logged out was finished above, so it is opened anew to
        // see the logged-in state.
        get = openCoupons(detail);
        BuyScreens.tapText(get, "¥100.00");
        // get is reassigned, so the lambda needs this effectively final copy.
        Activity claimed = get;
        assertTrue(AppDriver.waitUntil(() -> !claimed.findViewById(R.id.ll_claim).isShown(), 10000));
        assertEquals(4, server.table("coupons").size());

        AppDriver.mine(main);
        BuyScreens.tapId(main, R.id.btn_coupon);
        Activity mine = AppDriver.next(main);
        BuyScreens.waitText(mine, "满1000减100");
        BuyScreens.waitText(mine, "咨询8折券");
        assertFalse(AppDriver.texts(BuyScreens.root(mine)).contains("满300减30"));
        BuyScreens.menu(mine, R.id.nav_use_record);
        Activity used = AppDriver.next(mine);
        BuyScreens.waitText(used, "满300减30");

        // The discount to show is passed only through the id extra.
        Intent intent = new Intent().putExtra("id", "o1");
        BuyScreens.waitText(AppDriver.launch(DiscountDetailActivity.class, intent), "优惠");
    }

    private static Activity openCoupons(Activity detail) {
        BuyScreens.tapId(detail, R.id.tv_discount_all);
        Activity get = AppDriver.next(detail);
        BuyScreens.waitText(get, "¥100.00");
        return get;
    }
}
