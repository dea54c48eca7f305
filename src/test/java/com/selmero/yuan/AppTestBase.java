package com.selmero.yuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.entity.SmsTokenResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;
import com.quaviro.yinyuestage.task.ITaskListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;

/**
 * Runs the app as it starts from its manifest against the API server replacement, which each test
 * class starts on a free loopback port and points the app at through the host setting. Robolectric
 * keeps the app's static singletons from one test to the next, so they are dropped before each
 * test and built again from the new application.
 */
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty(YuanApp.API_HOST_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshState() throws Exception {
        // frames come with the clock, so an animation that loops forever doesn't hold the looper
        ShadowChoreographer.setPaused(true);
        resetSingletons();
    }

    protected static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{FileController.class, UserDataController.class, DatabaseManager.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        HttpUtils_2.OAUTH_BEARER_HEADER = "";
    }

    /** Starts the launcher activity the manifest names. */
    protected static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertTrue("no launcher activity", !found.isEmpty());
        main.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        return start(main);
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the next activity the app asked for, which must be of the given type. */
    protected static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue("started " + intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return start(intent);
    }

    /**
     * Lets the app's threads and main looper run, the clock going on with them, until the value is
     * there (not null, not false).
     */
    protected static <T> T waitFor(Callable<T> value) throws Exception {
        for (int i = 0; i < 500; i++) {
            idleFor(20);
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets the main looper's clock run on. */
    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the latest toast, once there is one that holds the given text. */
    protected static String toastWith(String part) throws Exception {
        try {
            return waitFor(() -> {
                String text = toastText();
                return text != null && text.contains(part) ? text : null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no toast with \"" + part + "\"; the last one: " + toastText());
        }
    }

    /** The latest toast's text, whether the app built it from text or from a custom view. */
    protected static String toastText() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : String.join(" ", texts(view));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue("disabled", view.isEnabled());
        view.performClick();
    }

    /** The texts of the shown text views under a view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Draws the activity's window, as the screen shows it, into a PNG file. */
    protected static void saveScreen(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets the clock run while the window draws, which is what moves view animations on. */
    protected static void drawFor(Activity activity, long millis) throws Exception {
        for (long t = 0; t < millis; t += 50) {
            idleFor(50);
            saveScreen(activity, new File("target/frame.png"));
        }
    }

    /**
     * The SMS code the server issues for the phone after the click, not one it issued before, once
     * the screen has said that it was sent.
     */
    protected static String smsCodeAfter(String phone, Activity activity, int button) throws Exception {
        String before = server.lastSmsCode(phone);
        ShadowToast.reset();
        click(activity, button);
        toastWith(activity.getString(R.string.reg_sms_code_sended));
        String code = server.lastSmsCode(phone);
        assertTrue(code != null && !code.equals(before));
        return code;
    }

    /** Runs one TaskHelper call and waits for its listener. */
    protected static Object[] call(Request request) throws InterruptedException {
        final Object[] answer = new Object[3];
        final CountDownLatch done = new CountDownLatch(1);
        request.send(RuntimeEnvironment.getApplication(), new ITaskListener() {
            @Override
            public void onTaskFinish(int status, int requestId, Object result) {
                answer[0] = status;
                answer[1] = requestId;
                answer[2] = result;
                done.countDown();
            }
        });
        assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
        return answer;
    }

    interface Request {
        void send(Context context, ITaskListener listener);
    }

    /** The SMS code the server sends the phone, asked for through the app's own requests (88, 71). */
    protected static String smsCode(String phone) throws Exception {
        SmsTokenResult token = (SmsTokenResult) call((c, l) -> TaskHelper.getSmsToken(c, l, 88))[2];
        String sign = YuanSecret.getSign(new ArrayList<>(Arrays.asList(phone, token.getData().getToken(), "1", "2")));
        call((c, l) -> TaskHelper.getSms(c, l, 71, phone, "1", "2", token.getData().getToken(), sign));
        return server.lastSmsCode(phone);
    }

    /** Gives a user, a seed one whose password is unknown too, a new password by SMS (8). */
    protected static void resetPassword(String phone, String password) throws Exception {
        String code = smsCode(phone);
        call((c, l) -> TaskHelper.findPsw(c, l, 8, phone, password, code));
    }

    /**
     * Logs in through the app's own requests (5, 46), a seed user with a new password; returns
     * the user's id.
     */
    protected static long logIn(String phone, String password) throws Exception {
        resetPassword(phone, password);
        call((c, l) -> TaskHelper.login(c, l, 5, phone, password));
        call((c, l) -> TaskHelper.getUserInfo(c, l, 46, -1L));
        assertTrue(UserDataController.getInstance().isLogin());
        return server.userIdByMobile(phone);
    }

    /** Pulls a pull view by touch, once it has settled: down from the list's top (refresh) or up from its end (more). */
    protected static void pull(View view, boolean down) throws Exception {
        waitFor(() -> view.getScrollY() == 0);
        ((AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView()).scrollListBy(down ? -10000 : 10000);
        idleFor(100);
        int x = view.getWidth() / 2, y = view.getHeight() / 2, step = down ? 60 : -60;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 5 * step, 0));
    }

}
