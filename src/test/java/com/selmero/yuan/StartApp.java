package com.selmero.yuan;

import android.app.Activity;
import android.content.Intent;

import com.selmero.yuan.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; the default test run leaves it out): the app from its launcher, in
 * Robolectric, against the API server replacement. It follows the screens the launcher routes to
 * (passing the first-start guide), prints the screen that shows and saves it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        System.out.println("start: " + screen.getClass().getName() + " (API server " + server.baseUrl() + ")");
        for (int i = 0; i < 5; i++) {
            idleFor(2500);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = start(next);
            System.out.println("start: -> " + screen.getClass().getName());
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_btn_start).performClick();
            }
        }
        File png = new File("target/start.png");
        saveScreen(screen, png);
        System.out.println("start: the screen shows " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        System.out.println("start: saved " + png.getAbsolutePath());
    }
}
