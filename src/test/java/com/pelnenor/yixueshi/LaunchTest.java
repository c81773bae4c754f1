/*
 * Checks that a start from the launcher lands on the main screen, and that the home tab then shows
 * data the stub server holds.
 */
package com.pelnenor.yixueshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** From the launcher to the main screen, whose home tab shows what the stand-in server holds. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startReachesMainScreenWithServerContent() {
        StubServer server = AppDriver.server();
        // The expected name is read from the server's first seeded organization row, so the check
        // follows whatever the stub holds.
        String organization = server.table("organizations").getJSONObject(0).getString("name");

        Activity main = AppStart.launchToMain();

        assertEquals(MainActivity.class, main.getClass());
        // The home tab fills only after the server answers, so this waits up to 10000 ms for the
        // name among the screen's texts.
        assertTrue(AppDriver.waitUntil(() -> AppDriver.texts(main.getWindow().getDecorView()).contains(organization), 10000));
    }
}
