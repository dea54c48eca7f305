package com.selmero.yuan;

import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.StageAppParams;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.database.DatabaseManager;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import apistub.ApiServer;

/**
 * Each test starts from a fresh app against a fresh API server replacement on a free loopback
 * port. Robolectric keeps the app's static singletons from one test to the next, so they are
 * dropped here and built again from the new application.
 */
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startApp() throws Exception {
        server = ApiServer.start(0);
        StageAppMain.init(RuntimeEnvironment.getApplication(),
                new StageAppParams("10001", "1", "Yuan", "/yuan/log", "", true, false, server.baseUrl()));
        resetSingletons();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void resetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{FileController.class, UserDataController.class, DatabaseManager.class}) {
            Field f = c.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        HttpUtils_2.OAUTH_BEARER_HEADER = "";
    }
}
