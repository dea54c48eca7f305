/*
 * Drives the app's start and sign-in screens under Robolectric against the local API server. Each
 * test clicks and types through the real activities, then checks the screen that follows and the
 * login state, either in UserDataController or in the server's own records. Two helpers here also
 * serve other test classes. newUser creates an account through the app's register request and logs
 * it out. startLoggedOut launches with the guide turned off and returns the sign-in screen. A test
 * that needs an existing account calls newUser before startLoggedOut.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.selmero.yuan.activity.FindPassword;
import com.selmero.yuan.activity.FirstRecommendActivity;
import com.selmero.yuan.activity.GuideActivity;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.activity.RegisterActivity;
import com.selmero.yuan.activity.ThirdLoginActivity;
import com.selmero.yuan.view.PullToRefreshStaggeredGridView;
import com.selmero.yuan.wxapi.WXEntryActivity;

import com.etsy.android.grid.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start, guide, sign-in in every way the login screen offers, and the first follows (browsing
 * without a login is in HomeJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest extends AppTestBase {

    /** A user registered through the app's own requests, logged out again. */
    static void newUser(String phone, String password) throws Exception {
        // The register request must carry a code issued for this number, so one is obtained first.
        String code = smsCode(phone);
        // The third element of what call gives back is the register answer; a code of 200 is how
        // success shows here.
        LoginInfoResult registered = (LoginInfoResult) call((c, l) -> TaskHelper.register(c, l, 4, phone, password, code))[2];
        assertEquals(200, registered.getCode());
        // The account stays on the server, but the app holds no session, so a following
        // startLoggedOut lands on the sign-in screen rather than home.
        UserDataController.getInstance().logOut();
    }

    /** From the launcher to the sign-in screen of a logged-out user. */
    static ThirdLoginActivity startLoggedOut() throws Exception {
        // Marking the guide as already shown makes launch lead straight to sign-in; the guide path
        // is covered by firstStartShowsTheGuideOnceThenSignIn instead.
        FileController.getInstance().setGuideNeedShow(false);
        launch();
        // The splash screen moves on only after time passes; the first test sees it finishing
        // after the same two seconds.
        idleFor(2000);
        return next(ThirdLoginActivity.class);
    }

    /**
     * With the guide flag untouched, a first launch goes splash, guide, sign-in; the guide's start
     * button clears the flag, so the second launch skips the guide.
     */
    @Test
    public void firstStartShowsTheGuideOnceThenSignIn() throws Exception {
        Activity splash = launch();
        // Waits until the app has the server timestamp config before letting the splash time run.
        waitFor(() -> YuanApp.getMyApplication().getConfigs("current_msec_timestamp"));
        idleFor(2000);
        assertTrue(splash.isFinishing());
        GuideActivity guide = next(GuideActivity.class);
        click(guide, R.id.guide_btn_start);
        assertFalse(FileController.getInstance().guideNeedShow());
        next(ThirdLoginActivity.class);

        launch();
        idleFor(2000);
        next(ThirdLoginActivity.class);
    }

    @Test
    public void registerWithSmsCodeThenFollowSuggestedArtists() throws Exception {
        click(startLoggedOut(), R.id.thirdlogin_btn_register);
        RegisterActivity register = next(RegisterActivity.class);
        // The code button starts disabled while no phone number has been typed.
        assertFalse(register.findViewById(R.id.register_btn_vercode).isEnabled());
        type(register, R.id.register_et_phone, "13700000001");
        // The code is taken only after the register screen's own code button has asked the server
        // for it.
        String code = smsCodeAfter("13700000001", register, R.id.register_btn_vercode);
        // A wrong code goes in first, chosen to differ from the real one: if the issued code is
        // 000000 it types 111111, otherwise 000000.
        type(register, R.id.register_et_vercode, "000000".equals(code) ? "111111" : "000000");
        type(register, R.id.register_et_password, "secret1");
        click(register, R.id.register_btn_ok);
        // The refusal is a toast, and the screen stays open, so the right code can be typed into
        // the same fields.
        toastWith("验证码");
        type(register, R.id.register_et_vercode, code);
        click(register, R.id.register_btn_ok);

        // A new account lands on the first-follows screen rather than home.
        FirstRecommendActivity first = next(FirstRecommendActivity.class);
        assertTrue(UserDataController.getInstance().isLogin());
        long me = server.userIdByMobile("13700000001");
        StaggeredGridView grid = ((PullToRefreshStaggeredGridView) first.findViewById(R.id.HomePullToRefreshStaggerdGridView)).getRefreshableView();
        // Waits for at least one suggested artist before pressing the title bar's right button,
        // which ends this step.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        click(first, R.id.tv_title_right);
        next(HomeActivity.class);
        // Checked on the server, so this proves the follow request was sent, not just shown.
        assertTrue(server.isFollowing(me, 10001));
    }

    @Test
    public void loginWithPasswordAndRefuseAWrongOne() throws Exception {
        newUser("13700000002", "secret2");
        click(startLoggedOut(), R.id.thirdlogin_btn_login);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_et_name, "13700000002");
        // A five-character password keeps the login button disabled.
        type(login, R.id.login_et_password, "short");
        assertFalse(login.findViewById(R.id.login_btn_login).isEnabled());
        // A longer but wrong password enables the button; the server refuses it with a toast and
        // no session is kept.
        type(login, R.id.login_et_password, "wrong-password");
        click(login, R.id.login_btn_login);
        toastWith("密码");
        assertFalse(UserDataController.getInstance().isLogin());

        type(login, R.id.login_et_password, "secret2");
        click(login, R.id.login_btn_login);
        next(HomeActivity.class);
        assertTrue(UserDataController.getInstance().isLogin());
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetForgottenPasswordBySms() throws Exception {
        newUser("13700000003", "secret3");
        click(startLoggedOut(), R.id.thirdlogin_btn_login);
        click(next(LoginActivity.class), R.id.login_tv_forget_pass);
        FindPassword reset = next(FindPassword.class);
        type(reset, R.id.fp_et_phone, "13700000003");
        // The code is requested through the reset screen's own button, then typed in.
        type(reset, R.id.fp_et_vercode, smsCodeAfter("13700000003", reset, R.id.fp_btn_vercode));
        type(reset, R.id.fp_et_password, "newsecret");
        click(reset, R.id.fp_btn_ok);
        toastWith(reset.getString(R.string.findpassword_ok));

        // The new password is proved with a direct login request rather than through the screens;
        // 200 means the server accepted it.
        LoginInfoResult login = (LoginInfoResult) call((c, l) -> TaskHelper.login(c, l, 5, "13700000003", "newsecret"))[2];
        assertEquals(200, login.getCode());
    }

    @Test
    public void qqLoginGoesOnToThePlatformLogin() throws Exception {
        // The QQ button needs no further screen of its own and ends on first follows with a
        // session.
        click(startLoggedOut(), R.id.thirdlogin_iv_qq);
        next(FirstRecommendActivity.class);
        assertTrue(UserDataController.getInstance().isLogin());
    }

    @Test
    public void weixinLoginComesBackThroughTheEntryActivity() throws Exception {
        click(startLoggedOut(), R.id.thirdlogin_iv_weixin);
        // The WeChat result comes back through the entry activity, which finishes itself and hands
        // on to first follows.
        WXEntryActivity entry = next(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        next(FirstRecommendActivity.class);
        assertTrue(UserDataController.getInstance().isLogin());
    }

    @Test
    public void weiboLoginGoesOnToThePlatformLogin() throws Exception {
        startLoggedOut().findViewById(R.id.thirdlogin_iv_weibo).performClick();
        next(FirstRecommendActivity.class);
        assertTrue(UserDataController.getInstance().isLogin());
    }
}
