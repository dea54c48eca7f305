/*
 * Exercises a recorded show and its end screen, buying credits, exchanging income for credits, and
 * being forced offline, all against the local API server under Robolectric. The helpers chain:
 * newUser or resetPassword prepares an account with the shared PASSWORD, and signIn goes from the
 * launcher through the login screen to home. openRecording and openCredits then lead from home to
 * a room or a credit screen. Results are checked both on screen and in the server's balances and
 * follows. PaidPayTask.paid is static and shared by every test in the run, so the one test that
 * sets it clears it again in a finally block.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.pullview.PullToLoadGridView;
import com.quaviro.yinyuestage.view.ScrollIndicator;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.activity.ThirdLoginActivity;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.fragment.RecordingFragment;
import com.selmero.yuan.live.activity.GameOverVodActivity;
import com.selmero.yuan.live.activity.GlueBudingActivity;
import com.selmero.yuan.live.activity.PurchaseActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.wxapi.WXPayEntryActivity;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Arrays;

/**
 * A recorded show with its end screen, recharge through the billing stand-ins
 * (which answer unpaid), exchange of income for credits, and being forced offline.
 */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest extends AppTestBase {

    /**
     * Every account these tests create or reset gets this password, so logIn can type it without
     * being told.
     */
    private static final String PASSWORD = "secret9";

    /**
     * Alipay answering paid, for the tests alone: registered for every test class in
     * robolectric.properties (a shadow given to one test would need a second sandbox, where
     * yuan-jni can't load again), it answers as the stand-in does until a test sets paid.
     */
    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class PaidPayTask {
        /**
         * Static so that the shadow instance Robolectric makes for any PayTask sees what the test
         * set; it stays set for later tests until cleared.
         */
        static boolean paid;

        @RealObject
        private PayTask real;

        /**
         * With paid false, the real pay runs, so behaviour is as if no shadow were there; with
         * paid true it returns a result string whose status reports a paid order.
         */
        @Implementation
        public String pay(String payInfo) {
            return paid ? "resultStatus={9000};memo={};result={}" : reflector(Original.class, real).pay(payInfo);
        }

        @ForType(PayTask.class)
        interface Original {
            @Direct
            String pay(String payInfo);
        }
    }

    /** Signs a registered user in through the launcher and the login screen. */
    static HomeActivity signIn(String phone) throws Exception {
        // The account must already exist with PASSWORD, through newUser or resetPassword.
        click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_btn_login);
        logIn(next(LoginActivity.class), phone);
        return next(HomeActivity.class);
    }

    /**
     * Only types and clicks; callers wait for whatever screen follows.
     */
    static void logIn(LoginActivity login, String phone) {
        type(login, R.id.login_et_name, phone);
        type(login, R.id.login_et_password, PASSWORD);
        click(login, R.id.login_btn_login);
    }

    /** Gives a seed artist, whose password is unknown, a new one by SMS through the app's requests. */
    static void resetPassword(String phone) throws Exception {
        // Logging out afterwards lets signIn start from the sign-in screen.
        resetPassword(phone, PASSWORD);
        UserDataController.getInstance().logOut();
    }

    /** Opens the show at the given place of the home screen's recordings page (newest first). */
    static RecordLivingActivity openRecording(HomeActivity home, int position) throws Exception {
        ((ScrollIndicator) home.findViewById(R.id.frg_home_indicator)).getViewAt(2).performClick();
        // The third indicator tab shows the recordings page. The lambda yields null until that
        // fragment exists and its grid has an adapter with more than position items (position 0
        // needs at least one), so waitFor keeps retrying until then.
        GridView grid = waitFor(() -> home.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RecordingFragment).findFirst()
                .map(f -> ((PullToLoadGridView) f.getView().findViewById(R.id.HomePullToRefreshStaggerdGridView)).getRefreshableView())
                .filter(g -> g.getAdapter() != null && g.getAdapter().getCount() > position).orElse(null));
        // No item view is passed; position doubles as the item id.
        grid.performItemClick(null, position, position);
        return next(RecordLivingActivity.class);
    }

    /** The room of the newest show (5004 by artist 10001), its video prepared. */
    static RecordLivingActivity watchNewestShow(String phone) throws Exception {
        // The number is new, so it is registered with PASSWORD first.
        SignInJobsTest.newUser(phone, PASSWORD);
        RecordLivingActivity room = openRecording(signIn(phone), 0);
        VideoView video = room.findViewById(R.id.record_living_vv);
        // The path must end with show 5004's file, which shows that place 0 holds the newest show.
        assertTrue(waitFor(() -> shadowOf(video).getVideoPath()).endsWith("/media/show-5004.mp4"));
        // Robolectric's VideoView prepares nothing by itself, so the prepared callback is fired by
        // hand.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return room;
    }

    /** The recharge or exchange screen, as the personal page's 元豆/汤圆 row opens it. */
    static <T extends Activity> T openCredits(HomeActivity home, Class<T> type) throws Exception {
        click(home, R.id.home_tab_personal);
        // The row exists only once the personal page has loaded, so waitFor returns it when found.
        waitFor(() -> home.<View>findViewById(R.id.personal_header_rl_tangyuan)).performClick();
        // The caller names the expected screen; the tests expect PurchaseActivity for a freshly
        // registered user and GlueBudingActivity for a seed artist.
        return next(type);
    }

    /** Opens the room's gift panel, which slides in. */
    static void openGifts(RecordLivingActivity room) throws Exception {
        click(room, R.id.ll_room_gift);
        // Lets the slide-in animation run before the panel's items are used.
        drawFor(room, 800);
    }

    /** Sends the gift at that place of the panel's first page. */
    static void sendGift(RecordLivingActivity room, int position) throws Exception {
        GridView gifts = room.findViewById(R.id.gv_gift_list);
        // Waits until the panel holds an item at that place.
        waitFor(() -> gifts.getAdapter().getCount() > position);
        gifts.performItemClick(null, position, position);
        click(room, R.id.gift_btn_send);
    }

    /** Drags the seek bar's thumb to the given place and lets go. */
    static void drag(RecordLivingActivity room, int millis) {
        SeekBar bar = room.findViewById(R.id.progresss);
        // Calls the room's seek-bar listener directly, in the order a real drag delivers start,
        // change and stop, with fromUser true.
        room.mySeekbar.onStartTrackingTouch(bar);
        room.mySeekbar.onProgressChanged(bar, millis, true);
        room.mySeekbar.onStopTrackingTouch(bar);
    }

    static Dialog dialogWith(String text) throws Exception {
        return waitFor(() -> {
            // Only the latest dialog is checked, and it must be showing with its texts, joined by
            // spaces, containing the text; otherwise null makes waitFor try again.
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && String.join(" ", texts(dialog.getWindow().getDecorView())).contains(text) ? dialog : null;
        });
    }

    static void confirm(Dialog dialog) {
        // The right button belongs to the shared dialog layout in the library's resources, not the
        // app's own R.
        dialog.findViewById(com.quaviro.yinyuestage.R.id.share_dlg_btn_right).performClick();
    }

    static ListView rows(Activity screen, int count) throws Exception {
        ListView list = screen.findViewById(R.id.list);
        // Waits for exactly count rows; fewer or more keeps waiting.
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Signs the same account in on another device, which the IM service answers by kicking this one. */
    static void signInElsewhere(long me) {
        // A second IM manager, with its own id, logs in as the same user; the callbacks are empty
        // because the outcome shows up as the kick dialog on this device.
        TIMManager.getInstanceById("other device").login(String.valueOf(me), "sig", new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        });
    }

    @Test
    public void watchARecordedShowSendAGiftFollowReportAndReplayFromTheEndScreen() throws Exception {
        RecordLivingActivity room = watchNewestShow("13700000101");
        long me = server.userIdByMobile("13700000101");
        // Keeps the first non-empty viewer count for comparison.
        String first = waitFor(() -> text(room, R.id.tv_viewer_count).isEmpty() ? null : text(room, R.id.tv_viewer_count));
        // A second watcher added on the server must show up once the room polls the count again
        // within the ten idle seconds.
        HomeJobsTest.watch(5004, 10001); // someone else starts the show: the count is polled again
        idleFor(10000);
        waitFor(() -> Long.parseLong(text(room, R.id.tv_viewer_count)) > Long.parseLong(first));

        openGifts(room);
        sendGift(room, 1);
        // A new user starts with 100 credits, so ending at 90 means the gift at place 1 costs 10.
        waitFor(() -> server.credits(me) == 90);

        click(room, R.id.ll_host_info);
        Dialog card = dialogWith("林夏");
        card.findViewById(R.id.btn_dialog_follow).performClick();
        waitFor(() -> server.isFollowing(me, 10001));
        card.findViewById(R.id.iv_report).performClick();
        // The report button opens a popup of reasons; its button sends the report, after which the
        // popup must be closed.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_reaction).performClick();
        toastWith("举报成功");
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        card.dismiss();

        String viewers = text(room, R.id.tv_viewer_count);
        // Firing completion by hand ends the show and opens the end screen.
        shadowOf((VideoView) room.findViewById(R.id.record_living_vv)).getOnCompletionListener().onCompletion(null);
        GameOverVodActivity end = next(GameOverVodActivity.class);
        assertTrue(room.isFinishing());
        // The end screen carries over the viewer count the room last showed.
        assertEquals(viewers, text(end, R.id.tv_viewer_count));
        // The user already follows 10001 from the card, so the first press leaves the label at
        // followed and the second removes the follow on the server.
        click(end, R.id.ll_attention);
        waitFor(() -> text(end, R.id.tv_attention).equals("已关注"));
        click(end, R.id.ll_attention);
        waitFor(() -> !server.isFollowing(me, 10001));

        // Replay finishes the end screen and opens a new room for the same show and artist, passed
        // as the videoId and userId extras.
        click(end, R.id.tv_repeat);
        assertTrue(end.isFinishing());
        RecordLivingActivity again = next(RecordLivingActivity.class);
        assertEquals(5004, again.getIntent().getLongExtra("videoId", -1));
        assertEquals(10001, again.getIntent().getLongExtra("userId", -1));
    }

    @Test
    public void pauseSeekAndGiftsUpToTheCreditsThenARechargeOffer() throws Exception {
        RecordLivingActivity room = watchNewestShow("13700000102");
        VideoView video = room.findViewById(R.id.record_living_vv);
        // The same button toggles between pause and play.
        click(room, R.id.ll_play_entry);
        assertFalse(video.isPlaying());
        click(room, R.id.ll_play_entry);
        assertTrue(video.isPlaying());

        // Gives the video a one-minute length so seeks have a range.
        shadowOf(video).setDuration(60000);
        idleFor(500);
        drag(room, 30000);
        assertEquals(30000, video.getCurrentPosition());
        // 59800 is within 500 ms of the 60000 ms end, so the seek lands at 59300.
        drag(room, 59800);
        assertEquals("within 500 ms of the end it steps back 500 ms", 59300, video.getCurrentPosition());

        long me = server.userIdByMobile("13700000102");
        openGifts(room);
        // The gift at place 2 takes all 100 credits; the wait covers both the server and the user
        // cached in the app.
        sendGift(room, 2);
        waitFor(() -> server.credits(me) == 0 && UserDataController.getInstance().getUserInfo().getUser().getCredits() == 0);
        // The 10-credit gift now exceeds the balance of 0, so a shortage dialog appears;
        // confirming opens the recharge screen for a result, with credits 0 in its intent.
        sendGift(room, 1);
        confirm(dialogWith("亲,您的元豆不足~"));
        Intent recharge = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(PurchaseActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(0, recharge.getLongExtra("credits", -1));
    }

    @Test
    public void rechargeEndsUnpaidAndTheCreditsStay() throws Exception {
        SignInJobsTest.newUser("13700000103", PASSWORD);
        PurchaseActivity buy = openCredits(signIn("13700000103"), PurchaseActivity.class);
        long me = server.userIdByMobile("13700000103");
        // The recharge screen lists three packages.
        ListView packages = rows(buy, 3);
        assertEquals(Arrays.asList("60个元豆", "￥6.0元"), texts(packages.getAdapter().getView(0, null, packages)));
        // A new account starts with 100 credits.
        assertEquals("100", text(buy, R.id.tv_bean_count));

        // Chooses Alipay, then the first package; with paid false the payment ends in a failure
        // toast.
        click(buy, R.id.rl_alipay);
        packages.performItemClick(null, 0, 0);
        toastWith("支付失败");

        // Clears the recorded toasts so the next check sees only the WeChat attempt's toasts.
        ShadowToast.reset();
        click(buy, R.id.rl_wechat_pay);
        packages.performItemClick(null, 1, 1);
        // WeChat pay returns through WXPayEntryActivity, and the order is then reported unpaid, so
        // credits stay at 100 on the server and on screen.
        next(WXPayEntryActivity.class);
        toastWith("订单未支付");
        assertEquals(100, server.credits(me));
        assertEquals("100", text(buy, R.id.tv_bean_count));

        click(buy, R.id.tv_user_protocol);
        Intent agreement = shadowOf(buy).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement page's URL comes from the app's config entry, not from a fixed string.
        assertEquals(YuanApp.getMyApplication().getConfigs("webview_agreement_payment_url").getUniqueVal(),
                agreement.getStringExtra(WebActivity.WEB_URL));
    }

    @Test
    public void aPaymentAppAnsweringPaidLeavesItToTheTradeQueryWhichFindsItUnpaid() throws Exception {
        SignInJobsTest.newUser("13700000104", PASSWORD);
        PurchaseActivity buy = openCredits(signIn("13700000104"), PurchaseActivity.class);
        ListView packages = rows(buy, 3);
        // Alipay now reports a paid order, yet the server's trade query still finds it unpaid and
        // no credits are added; finally puts the flag back for the other tests.
        PaidPayTask.paid = true;
        try {
            click(buy, R.id.rl_alipay);
            packages.performItemClick(null, 0, 0);
            toastWith("订单未支付");
        } finally {
            PaidPayTask.paid = false;
        }
        assertEquals(100, server.credits(server.userIdByMobile("13700000104")));
        assertEquals("100", text(buy, R.id.tv_bean_count));
    }

    @Test
    public void exchangeIncomeForCreditsThenRechargeFromThere() throws Exception {
        // This seed artist is user 10001 on the server, as the balance checks below show.
        resetPassword("13900000001");
        GlueBudingActivity exchange = openCredits(signIn("13900000001"), GlueBudingActivity.class);
        assertEquals("300", text(exchange, R.id.tv_bean_count));
        assertEquals("汤圆可以兑换成元豆", text(exchange, R.id.page_exchange_notice_01));
        ListView offers = rows(exchange, 3);

        // The first offer turns 100 of the artist's 300 income into credits: income drops to 200,
        // and credits end at 10 on the server and in the app's cached user.
        offers.performItemClick(null, 0, 0);
        confirm(dialogWith("您确定使用汤圆兑换元豆吗？"));
        toastWith("兑换成功");
        assertEquals("200", text(exchange, R.id.tv_bean_count));
        assertEquals(200, server.income(10001));
        assertEquals(10, server.credits(10001));
        assertEquals(10, UserDataController.getInstance().getUserInfo().getUser().getCredits());

        click(exchange, R.id.tv_title_right);
        // The title bar's recharge button passes the updated 10 credits on to the recharge screen.
        assertEquals(10, shadowOf(exchange).getNextStartedActivityForResult().intent.getLongExtra("credits", -1));
    }

    @Test
    public void anExchangeBeyondTheIncomeIsRefusedAndWithoutNetworkNothingIsAsked() throws Exception {
        resetPassword("13900000003");
        GlueBudingActivity exchange = openCredits(signIn("13900000003"), GlueBudingActivity.class);
        ListView offers = rows(exchange, 3);
        // User 10003 has no income, so the exchange is refused and income and credits stay 0.
        offers.performItemClick(null, 0, 0);
        confirm(dialogWith("您确定使用汤圆兑换元豆吗？"));
        toastWith("汤圆不足");
        assertEquals("0", text(exchange, R.id.tv_bean_count));
        assertEquals(0, server.credits(10003));
        click(exchange, R.id.tv_title_right);
        PurchaseActivity buy = next(PurchaseActivity.class);
        ListView packages = rows(buy, 3);

        // Without a network both lists refuse at once with a toast and ask the server nothing; the
        // two screens word the toast differently.
        noNetwork();
        offers.performItemClick(null, 0, 0);
        toastWith("网络君已失联");
        packages.performItemClick(null, 0, 0);
        toastWith("网络不可用");
        ShadowToast.reset();
        // as the recordings page builds it; that page itself opens nothing without network
        RecordLivingActivity room = start(new Intent(buy, RecordLivingActivity.class).putExtra("videoId", 5004L).putExtra("userId", 10001L));
        // A room started without a network finishes itself at once and shows a toast.
        assertTrue(room.isFinishing());
        toastWith("网络不可用");
    }

    @Test
    public void forcedOfflineOnRechargeOrExchangeLeadsBackToSignIn() throws Exception {
        resetPassword("13900000002");
        GlueBudingActivity exchange = openCredits(signIn("13900000002"), GlueBudingActivity.class);
        click(exchange, R.id.tv_title_right);
        PurchaseActivity buy = next(PurchaseActivity.class);
        // 10002 is the user id of this seed artist.
        signInElsewhere(10002);
        Dialog kicked = dialogWith(buy.getString(R.string.kick_off_line));
        // The session is already gone while the kick dialog is still open.
        assertFalse(UserDataController.getInstance().isLogin());
        // Confirming finishes the current screen and returns to sign-in.
        confirm(kicked);
        assertTrue(buy.isFinishing());
        next(ThirdLoginActivity.class);

        // The same kick is repeated on the exchange screen itself.
        exchange = openCredits(signIn("13900000002"), GlueBudingActivity.class);
        signInElsewhere(10002);
        confirm(dialogWith(exchange.getString(R.string.kick_off_line)));
        assertFalse(UserDataController.getInstance().isLogin());
        assertTrue(exchange.isFinishing());
        next(ThirdLoginActivity.class);
    }
}
