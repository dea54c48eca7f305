package com.selmero.yuan;

import android.app.Activity;
import android.content.Intent;

import com.selmero.yuan.activity.FirstRecommendActivity;
import com.selmero.yuan.activity.GuideActivity;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.ThirdLoginActivity;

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
 * target/start.png. With -Dyuan.start.signin=qq it signs in with the sign-in screen's QQ button,
 * passes the first follows with their finish button and ends on the home screen once its
 * recommend feed is filled.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        boolean qq = "qq".equals(System.getProperty("yuan.start.signin", ""));
        Activity screen = launch();
        System.out.println("start: " + screen.getClass().getName() + " (API server " + server.baseUrl() + ")");
        for (Intent next = nextScreen(); next != null; next = nextScreen()) {
            screen = start(next);
            System.out.println("start: -> " + screen.getClass().getName());
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.guide_btn_start).performClick();
            } else if (qq && screen instanceof ThirdLoginActivity) {
                click(screen, R.id.thirdlogin_iv_qq);
            } else if (qq && screen instanceof FirstRecommendActivity) {
                HomeJobsTest.filled(screen.getWindow().getDecorView(), R.id.HomePullToRefreshStaggerdGridView, 0);
                System.out.println("start: first follows " + texts(screen.getWindow().getDecorView()));
                click(screen, R.id.tv_title_right);
            }
        }
        if (screen instanceof HomeActivity) {
            System.out.println("start: recommend feed " + texts(HomeJobsTest.filled(
                    HomeJobsTest.page((HomeActivity) screen, 1), R.id.HomePullToRefreshStaggerdGridView, 1)));
        }
        File png = new File("target/start.png");
        // images come in from the server and fade in, which goes on only as the window draws
        for (int i = 0; i < 10; i++) {
            saveScreen(screen, png);
            idleFor(100);
            Thread.sleep(100);
        }
        saveScreen(screen, png);
        System.out.println("start: the screen shows " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        System.out.println("start: saved " + png.getAbsolutePath());
    }

    /** The screen the app asks for next, if it asks within a few seconds. */
    private static Intent nextScreen() throws Exception {
        for (int i = 0; i < 150; i++) {
            idleFor(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
