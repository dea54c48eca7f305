package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;

import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.ConfigsResult;
import com.quaviro.yinyuestage.entity.ErrorInfo;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.PlatformEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A request from TaskHelper to the server and back: what the listener is told for a reply, a
 * refused request, an error object and no network.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends AppTestBase {

    @Test
    public void replyReachesTheListenerParsed() throws Exception {
        Object[] answer = call((c, l) -> TaskHelper.getConfigs(c, l, 31));
        assertEquals(0, answer[0]);
        assertEquals(31, answer[1]);
        ConfigsResult result = (ConfigsResult) answer[2];
        assertEquals(200, result.getCode());
        assertFalse(result.getData().getConfigs().isEmpty());
    }

    @Test
    public void refusedLoginIsAReplyWithItsCodeAndLeavesTheUserOut() throws Exception {
        Object[] answer = call((c, l) -> TaskHelper.login(c, l, 5, "13800000001", "wrong-password"));
        assertEquals(0, answer[0]);
        LoginInfoResult result = (LoginInfoResult) answer[2];
        assertNotEquals(200, result.getCode());
        assertFalse(result.getDisplay().isEmpty());
        assertFalse(UserDataController.getInstance().isLogin());
    }

    @Test
    public void tokenFromLoginIdentifiesTheCallerAfterwards() throws Exception {
        PlatformEntity qq = new PlatformEntity("qq", "openid-1", "token-1", "0");
        qq.setNickname("QQ friend");
        LoginInfoResult login = (LoginInfoResult) call((c, l) -> TaskHelper.platformLogin(c, l, 76, qq))[2];
        assertEquals(200, login.getCode());
        assertTrue(UserDataController.getInstance().isLogin());

        UserInfoResult me = (UserInfoResult) call((c, l) -> TaskHelper.getUserInfo(c, l, 46, -1))[2];
        assertEquals("QQ friend", me.getData().getUser().getNickname());
        assertEquals("QQ friend", UserDataController.getInstance().getUserInfo().getUser().getNickname());
    }

    @Test
    public void errorObjectIsAFailure() throws Exception {
        Object[] answer = call((c, l) -> TaskHelper.getWeixinInfo(c, l, ""));
        assertEquals(1, answer[0]);
        assertTrue(answer[2] instanceof ErrorInfo);
    }

    @Test
    public void noNetworkIsAFailureWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Object[] answer = call((c, l) -> TaskHelper.getConfigs(c, l, 31));
        assertEquals(1, answer[0]);
        assertEquals("net_none", answer[2]);
    }
}
