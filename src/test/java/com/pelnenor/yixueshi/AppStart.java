package com.pelnenor.yixueshi;

import android.app.Activity;
import android.content.Intent;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.pelnenor.yixueshi.ui.SplashActivity;
import com.qualedex.component.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The program's start (README): the stand-in server, then the manifest's application and launcher
 * under Robolectric; the app goes on by itself to the main screen, whose picture and texts are
 * written to target/start/. Run by start.sh, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        AppDriver.server();
        Activity main = launchToMain();
        // Let the home screen load what the server answers.
        AppDriver.waitUntil(() -> false, Long.getLong("start.wait", 3000L));
        File dir = new File("target/start");
        AppDriver.screenshot(main, new File(dir, "screen.png"));
        List<String> texts = AppDriver.texts(main.getWindow().getDecorView());
        try (FileWriter out = new FileWriter(new File(dir, "texts.txt"))) {
            out.write("screen: " + main.getClass().getName() + "\n");
            for (String text : texts) {
                out.write(text + "\n");
            }
        }
    }

    /** Splash (permissions answered, one second), guide pages on a first run, then the main screen. */
    public static Activity launchToMain() {
        // As Android does when the process starts: the manifest's providers are installed (Robolectric
        // waits for first use), and the device's storage has room.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.pelnenor.yixueshi.com.liulishuo.okdownload");
        ShadowStatFs.registerStats(new File(FileUtils.getSDCardStorePath("com.pelnenor.yixueshi")), 1000, 1000, 1000);
        AppDriver.grantPermissions();
        Activity splash = AppDriver.launch(SplashActivity.class, new Intent());
        AppDriver.idle(1100);
        AppDriver.startServices();
        // A first run starts the main screen with the guide on top of it (AppController).
        // Robolectric hands the two started screens back guide first, so take them by class.
        Activity first = AppDriver.next(splash);
        Activity second = AppDriver.next(splash, 0);
        boolean mainFirst = first.getClass().getName().endsWith(".MainActivity");
        Activity main = mainFirst ? first : second;
        Activity guide = mainFirst ? second : first;
        if (guide != null) {
            guide.findViewById(R.id.btn_skip).performClick();
            AppDriver.idle(500);
        }
        return main;
    }
}
