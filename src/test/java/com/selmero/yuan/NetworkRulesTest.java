package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtilsV1;
import com.quaviro.yinyuestage.entity.ErrorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request from TaskHelper to the server and back: an error object in the reply is a failure
 * (the other ways a reply reaches its listener are on the jobs' paths).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends AppTestBase {

    @Test
    public void errorObjectIsAFailure() throws Exception {
        Object[] answer = call((c, l) -> TaskHelper.getWeixinInfo(c, l, ""));
        assertEquals(1, answer[0]);
        assertTrue(answer[2] instanceof ErrorInfo);
    }

    /** Offline, a cached reply is the one answer, and a success. */
    @Test
    public void offlineTheCachedBannerIsTheOnlyAnswer() throws Exception {
        call((c, l) -> TaskHelper.getADBannerList(c, l, 20, "index"));
        VodJobsTest.noNetwork();
        List<Integer> answers = new CopyOnWriteArrayList<>();
        TaskHelper.getADBannerList(RuntimeEnvironment.getApplication(), (status, id, result) -> answers.add(status), 20, "index");
        waitFor(() -> !answers.isEmpty());
        Thread.sleep(500);
        assertEquals(Arrays.asList(0), answers);
    }

    /** The device info sent from the start, on a device with no mobile radio and Wi-Fi off. */
    @Test
    public void noMobileRadioAndWifiOffIsNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(DeviceInfoUtilsV1.NETWORK_TYPE_NONE, DeviceInfoUtilsV1.getAs());
    }
}
