/*
 * Drives the real screens under Robolectric against the shared test server, then checks the screen
 * and, through the server or a TaskHelper request, what was stored. Most tests log in first and
 * then call homeTab, which launches the app, takes the launcher's started intent and keeps the
 * built HomeActivity in the home field for later steps. Each started intent is taken from the
 * application shadow one at a time, so the order of clicks and started() calls must match. Waits
 * go through waitFor, which gets lambdas that return null or false until the expected state
 * appears.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.BindStatusEntity;
import com.quaviro.yinyuestage.entity.BindStatusResult;
import com.quaviro.yinyuestage.entity.MonthEntity;
import com.quaviro.yinyuestage.entity.MsgSetEntity;
import com.quaviro.yinyuestage.entity.OverViewResult;
import com.quaviro.yinyuestage.entity.MsgSetResult;
import com.quaviro.yinyuestage.entity.PersonalEvent;
import com.quaviro.yinyuestage.entity.PersonalEventResult;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.activity.AboutActivity;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.activity.BindPhoneActivity;
import com.selmero.yuan.activity.EditSignActivity;
import com.selmero.yuan.activity.FeedBackActivity;
import com.selmero.yuan.activity.FirstRecommendActivity;
import com.selmero.yuan.activity.FollowersActivity;
import com.selmero.yuan.activity.HeartTestActivity;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.InfoModifyActivity;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.activity.MsgDetailActivity;
import com.selmero.yuan.activity.MsgGroupActivity;
import com.selmero.yuan.activity.MsgSetActivity;
import com.selmero.yuan.activity.NickNameActivity;
import com.selmero.yuan.activity.PayRankActivity;
import com.selmero.yuan.activity.PersonalLiveInfoActivity;
import com.selmero.yuan.activity.SafeActivity;
import com.selmero.yuan.activity.SettingActivity;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.live.activity.GlueBudingActivity;
import com.selmero.yuan.live.activity.PurchaseActivity;
import com.selmero.yuan.service.SpmService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/**
 * People and my account (artist pages, follows and fans, ranking, profile edits, notices,
 * messages, feedback, security, log out, live statistics), from the home screen's personal tab
 * and the screens it opens, with the rules those screens check. The tests share one server: 小鹿 (10004) looks at
 * people, 大鹏 (10005) edits the account, 阿元 (10002) hides a show, and follows are put back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestBase {

    /**
     * Null until homeTab or the logged-out personal-centre test builds it. Tests that come back to
     * the home screen after opening other screens read it here: the follows list, the message
     * groups and the log-out check.
     */
    private ActivityController<HomeActivity> home;

    /** Logs in as a seed user through the app's own requests: a new password by SMS, then the login. */
    static long logIn(String phone) throws Exception {
        // All seed users share this password. The bind-phone steps of the security test also type
        // it as the valid password.
        return logIn(phone, "secret12");
    }

    /** From the launcher, logged in, to the home screen with its tab of that id chosen. */
    HomeActivity homeTab(int tab) throws Exception {
        // Cleared before launching, because the next assertion expects the launcher's first
        // started screen to be HomeActivity.
        FileController.getInstance().setGuideNeedShow(false);
        launch();
        // Two seconds of idle time pass before the started intent is read.
        idleFor(2000);
        Intent intent = started();
        assertStarted(HomeActivity.class, intent);
        // Built from the launcher's own intent so its extras reach the home screen. setup() takes
        // it through create, start and resume before the tab is clicked.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        // The tab id is clicked and half a second of idle time follows, so the chosen tab can load
        // before callers read its views.
        click(home.get(), tab);
        idleFor(500);
        return home.get();
    }

    /** The screen the personal tab's view of that id opens, started. */
    <T extends Activity> T fromPersonalTab(String phone, int id, Class<T> type) throws Exception {
        // homeTab does not log in, so this must come first. The returned user id is not needed
        // here.
        logIn(phone);
        click(homeTab(R.id.home_tab_personal), id);
        return next(type);
    }

    static Intent started() throws Exception {
        // getNextStartedActivity removes the intent it returns from the queue. Each call therefore
        // takes the next started screen, and two calls never return the same intent.
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void assertStarted(Class<?> type, Intent intent) {
        // Compares class names through the intent's explicit component. An intent without one
        // cannot pass.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** The list of the pull view of that id, once it shows more than `headers` rows. */
    static ListView shown(Activity activity, int id, int headers) throws Exception {
        // The pull view wraps the ListView that actually holds the rows, header rows included.
        ListView list = ((PullToLoadListView) activity.findViewById(id)).getRefreshableView();
        // headers is the number of children shown before any data arrives. For example, with 1 the
        // wait ends once a second child is attached.
        return waitFor(() -> list.getChildCount() > headers ? list : null);
    }

    /** The shown row of the list that holds the text. */
    static View row(ListView list, String text) {
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static void itemClick(ListView list, String text) {
        View row = row(list, text);
        // getPositionForView counts header rows, so the position is the adapter's own. The item id
        // passed is 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The shown dialog, which must hold the text. */
    static Dialog dialogWith(String text) {
        // The latest dialog is used, so an earlier dialog that is still open is not checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The text is searched in the whole window's decor view, so the title, message and buttons
        // all count.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(text));
        return dialog;
    }

    static UserInfoEntity serverUser(long id) throws Exception {
        // The third element of call's array is cast to UserInfoResult, and its data is the user as
        // the server holds it, not the app's cache.
        return ((UserInfoResult) call((c, l) -> TaskHelper.getUserInfo(c, l, 46, id))[2]).getData();
    }

    /**
     * From the follow list of user 10004 to artist 10001's page, then to that page's fans, follows
     * and ranking.
     */
    @Test
    public void artistHomeShowsProfileAndShowsAndPagesToTheEnd() throws Exception {
        // User 10004 follows one artist, so the list needs no wait beyond its first row.
        FollowersActivity follows = fromPersonalTab("13800000001", R.id.personal_header_ll_att, FollowersActivity.class);
        // The row's main area is clicked, not its follow button, so the artist page opens and no
        // follow is changed.
        row(shown(follows, R.id.followers_plv, 0), "林夏").findViewById(R.id.follows_item_rl_main).performClick();
        ArtistHomeActivity artist = next(ArtistHomeActivity.class);
        // The artist page's list has one header row, so this waits for a data row after it.
        ListView events = shown(artist, R.id.artisthome_plv, 1);
        waitFor(() -> "林夏".equals(text(artist, R.id.artist_header_tv_nickname)));
        assertEquals("艺人认证：签约歌手", text(artist, R.id.artist_header_tv_auth));
        assertEquals("2", text(artist, R.id.artist_header_tv_follower));
        // The adapter count includes the header row, so one left over means one row of events.
        assertEquals(1, events.getAdapter().getCount() - 1); // a live room and two shows, three to a row
        // All events fit on the first page, so asking for more gives only the no-more toast.
        pull(artist.findViewById(R.id.artisthome_plv), false);
        toastWith(string(R.string.no_more));

        click(artist, R.id.artist_header_ll_follower);
        FollowersActivity fans = next(FollowersActivity.class);
        // The fans list opened from an artist page takes this title instead of the one for the
        // user's own fans.
        assertEquals(string(R.string.att_you), text(fans, R.id.tv_title_mid));
        ListView fanRows = shown(fans, R.id.followers_plv, 1);
        // Two fans, matching the follower count of 2 shown on the artist page.
        assertEquals(2, fanRows.getAdapter().getCount());
        assertTrue(texts(fanRows).contains("小鹿"));
        // The artist page is still alive under the fans screen, so its header can be clicked
        // again. Only the intent is checked.
        click(artist, R.id.artist_header_ll_att);
        Intent theirFollows = started();
        assertStarted(FollowersActivity.class, theirFollows);
        // The intent carries the artist's id, and IS_FOLLOWER false asks for the people the artist
        // follows rather than their fans. The default true makes a missing extra fail.
        assertEquals(10001, theirFollows.getLongExtra(FollowersActivity.USER_ID, 0));
        assertFalse(theirFollows.getBooleanExtra(FollowersActivity.IS_FOLLOWER, true));
        click(artist, R.id.artist_header_ll_offer);
        Intent rank = started();
        assertStarted(PayRankActivity.class, rank);
        // IS_ARTIST defaults to false here, so only a page opened as an artist ranking passes.
        assertTrue(rank.getBooleanExtra(PayRankActivity.IS_ARTIST, false));
    }

    @Test
    public void ownUserPageHasNoFollowButtonAndNoShows() throws Exception {
        // logIn returns the user id, which is then passed as the page's own USER_ID.
        long me = logIn("13800000001");
        ArtistHomeActivity page = start(new Intent(RuntimeEnvironment.getApplication(), ArtistHomeActivity.class)
                .putExtra(ArtistHomeActivity.USER_ID, me).putExtra(ArtistHomeActivity.IS_ARTIST, false));
        waitFor(() -> "小鹿".equals(text(page, R.id.artist_header_tv_nickname)));
        // On one's own page the follow button is invisible, not gone, so the header keeps its
        // layout.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.artist_header_iv_att).getVisibility());
        // A plain user has no shows, so the empty view with the no-record text appears.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_none).getVisibility());
        assertEquals(string(R.string.normal_no_record), text(page, R.id.iv_nodata_tv_txt_first));
    }

    /**
     * With nobody logged in, both the follow button and the ranking entry stop at the login
     * dialog.
     */
    @Test
    public void loggedOutFollowAndRankingOfferTheLogin() throws Exception {
        ArtistHomeActivity page = start(new Intent(RuntimeEnvironment.getApplication(), ArtistHomeActivity.class)
                .putExtra(ArtistHomeActivity.USER_ID, 10001L).putExtra(ArtistHomeActivity.IS_ARTIST, true));
        waitFor(() -> "林夏".equals(text(page, R.id.artist_header_tv_nickname)));
        for (int id : new int[]{R.id.artist_header_iv_att, R.id.artist_header_ll_offer}) {
            click(page, id);
            // Dismissing the dialog, not confirming it, leaves no screen started. The check after
            // the loop relies on this.
            dialogWith(string(R.string.need_login)).dismiss();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void screensOpenedWithoutAnIdCloseWithParamError() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(ArtistHomeActivity.class, MsgDetailActivity.class)) {
            // Reset on each pass, so a toast shown for the first screen cannot satisfy the check
            // for the second.
            ShadowToast.reset();
            Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), type));
            // Both screens finish at once when started without an id in the intent.
            assertTrue(screen.isFinishing());
            assertTrue(ShadowToast.showedToast(string(R.string.param_error)));
        }
    }

    /**
     * User 10005 starts out following artist 10001. Each loop unfollows and then follows again, so
     * the shared server is left as it was seeded.
     */
    @Test
    public void followAndUnfollowFromTheListRowAndTheArtistPage() throws Exception {
        FollowersActivity follows = fromPersonalTab("13800000002", R.id.personal_header_ll_att, FollowersActivity.class);
        // One header row is passed over before the rows count as shown.
        ListView list = shown(follows, R.id.followers_plv, 1);
        for (boolean following : new boolean[]{false, true}) {
            // The row is looked up again on each pass because the list may rebind its rows after
            // the server answers.
            row(list, "林夏").findViewById(R.id.followers_item_iv_att).performClick();
            // Both the server's follow state and the button's drawable must agree before the next
            // tap.
            waitFor(() -> server.isFollowing(10005, 10001) == following && background(row(list, "林夏").findViewById(R.id.followers_item_iv_att))
                    == (following ? R.drawable.followers_item_atted : R.drawable.followers_item_att));
        }
        row(list, "林夏").findViewById(R.id.follows_item_rl_main).performClick();
        ArtistHomeActivity artist = next(ArtistHomeActivity.class);
        waitFor(() -> "林夏".equals(text(artist, R.id.artist_header_tv_nickname)));
        for (boolean following : new boolean[]{false, true}) {
            click(artist, R.id.artist_header_iv_att);
            // The artist page uses its own pair of drawables for the followed and unfollowed
            // states.
            waitFor(() -> server.isFollowing(10005, 10001) == following
                    && background(artist, R.id.artist_header_iv_att) == (following ? R.drawable.atted_bg : R.drawable.att_bg));
        }
    }

    @Test
    public void myFansAndFollowsNoFansYetAndNoMorePages() throws Exception {
        // User 10004 has no fans, so the fans screen shows only its empty view.
        FollowersActivity fans = fromPersonalTab("13800000001", R.id.personal_header_ll_follower, FollowersActivity.class);
        assertEquals(string(R.string.att_me), text(fans, R.id.tv_title_mid));
        waitFor(() -> fans.findViewById(R.id.ll_none).getVisibility() == View.VISIBLE);
        // The empty view holds exactly these two lines of text, in this order.
        assertEquals(Arrays.asList(string(R.string.you_no_atted_txt_top), string(R.string.you_no_atted_txt_bottom)),
                texts(fans.findViewById(R.id.ll_none)));

        // The home screen kept in the field is still on the personal tab, so the follows entry can
        // be clicked directly.
        click(home.get(), R.id.personal_header_ll_att);
        FollowersActivity follows = next(FollowersActivity.class);
        assertEquals(string(R.string.me_att), text(follows, R.id.tv_title_mid));
        // User 10004 follows one person. The adapter holds just that row.
        assertEquals(1, shown(follows, R.id.followers_plv, 0).getAdapter().getCount());
        pull(follows.findViewById(R.id.followers_plv), false);
        toastWith(string(R.string.no_more));
    }

    @Test
    public void myRankingShowsMyCreditsAndOpensThePeopleInIt() throws Exception {
        PayRankActivity rank = fromPersonalTab("13800000001", R.id.personal_header_rl_rank, PayRankActivity.class);
        assertEquals(string(R.string.personal_rank_yuandou), text(rank, R.id.tv_title_mid));
        // The list may show its header before the data arrives, so the wait ends only once the
        // user's name appears. Then the list is taken with its one header row.
        ListView list = waitFor(() -> texts(rank.findViewById(R.id.payrank_plv)).contains("小鹿") ? shown(rank, R.id.payrank_plv, 1) : null);
        // On the user's own ranking the labels start with 您, meaning you.
        assertEquals("您" + string(R.string.payrank_yuandou), text(rank, R.id.payrank_header_tv_yuandou));
        assertEquals("您" + string(R.string.payrank_rank), text(rank, R.id.payrank_header_tv_rank));
        // The seeded credits are 120, which places this user second.
        assertEquals("120", text(rank, R.id.payrank_header_tv_yuandou_num));
        assertEquals("2", text(rank, R.id.payrank_header_tv_rank_num));
        itemClick(list, "小鹿");
        Intent page = started();
        assertStarted(ArtistHomeActivity.class, page);
        // Tapping the user's own row opens their user page with id 10004.
        assertEquals(10004, page.getLongExtra(ArtistHomeActivity.USER_ID, 0));
        pull(rank.findViewById(R.id.payrank_plv), false);
        toastWith(string(R.string.no_more));
    }

    @Test
    public void personalCentreShowsMeAndOpensEachOfItsScreens() throws Exception {
        logIn("13800000001");
        HomeActivity tab = homeTab(R.id.home_tab_personal);
        assertEquals("小鹿", text(tab, R.id.personal_header_tv_name));
        // The number shown is the user id 10004, as text.
        assertEquals("10004", text(tab, R.id.personal_header_tv_yuanid));
        assertEquals("0", text(tab, R.id.personal_header_tv_follower_num));
        assertEquals("1", text(tab, R.id.personal_header_tv_att_num));
        assertEquals(string(R.string.personal_income_yuandou), text(tab, R.id.personal_header_tv_tangyuan));
        // A plain user's live-statistics row is invisible. The artist in the last test can open
        // it.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.personal_header_rl_plive).getVisibility());
        // Each pair is a view id and the screen it must start. The loop clicks them in order, and
        // each started() takes the intent of the click just made.
        Object[][] entries = {{R.id.frg_personal_btn_set, SettingActivity.class}, {R.id.personal_header_user_sdv, InfoModifyActivity.class},
                {R.id.personal_header_rl_tangyuan, PurchaseActivity.class}, {R.id.personal_header_iv_income_bill, HeartTestActivity.class}};
        for (Object[] entry : entries) {
            click(tab, (Integer) entry[0]);
            assertStarted((Class<?>) entry[1], started());
        }
        click(tab, R.id.personal_header_rl_level);
        Intent level = started();
        assertStarted(WebActivity.class, level);
        // The level page URL must end with the user id and the current access token. The failure
        // message shows the whole URL.
        assertTrue(level.getStringExtra(WebActivity.WEB_URL), level.getStringExtra(WebActivity.WEB_URL).endsWith("?userId=10004&accessToken="
                + UserDataController.getInstance().getYytToken().yytToken));
    }

    @Test
    public void personalCentreLoggedOutSendsToTheLogin() throws Exception {
        // This view on the logged-out start screen leads to HomeActivity without a login, and its
        // intent is used to build the home screen.
        click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_tv_view);
        Intent intent = started();
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        click(home.get(), R.id.home_tab_personal);
        idleFor(500);
        // Without a login the personal tab shows the not-logged-in header, and tapping it starts
        // LoginActivity.
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.personal_header_ll_nologin).getVisibility());
        click(home.get(), R.id.personal_header_ll_nologin);
        assertStarted(LoginActivity.class, started());
    }

    @Test
    public void editProfileGenderStarAreaAvatarNicknameAndSignature() throws Exception {
        // User 10005's profile is edited through settings, then the profile row.
        click(fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class), R.id.setting_rl_info);
        InfoModifyActivity info = next(InfoModifyActivity.class);
        assertEquals("大鹏", text(info, R.id.infomodify_tv_user_nickname));

        click(info, R.id.infomodify_rl_user_sex);
        // The sex label changes at once, but the cached user changes only after the server
        // answers, hence the wait.
        popup().getContentView().findViewById(R.id.pop_sex_btn_girl).performClick();
        assertEquals(string(R.string.sex_girl), text(info, R.id.infomodify_tv_user_sex));
        waitFor(() -> "female".equals(UserDataController.getInstance().getUserInfo().getUser().getGender()));

        click(info, R.id.infomodify_rl_user_star);
        Dialog star = ShadowDialog.getLatestDialog();
        ((NumberPicker) star.findViewById(com.quaviro.yinyuestage.R.id.wheel_star)).setValue(2);
        star.findViewById(com.quaviro.yinyuestage.R.id.wheel_dlg_btn_right).performClick();
        waitFor(() -> "双子".equals(UserDataController.getInstance().getUserInfo().getUser().getConstellation()));

        click(info, R.id.infomodify_rl_user_area);
        // The area dialog is confirmed without turning any wheel, so its preselected city is the
        // one saved.
        ShadowDialog.getLatestDialog().findViewById(com.quaviro.yinyuestage.R.id.wheel_dlg_btn_right).performClick();
        assertEquals("北京", text(info, R.id.infomodify_tv_user_area));
        waitFor(() -> "北京".equals(UserDataController.getInstance().getUserInfo().getAddress().getAddrCity()));

        click(info, R.id.infomodify_rl_user_icon);
        popup().getContentView().findViewById(R.id.pop_head_btn_gallery).performClick();
        ShadowActivity shadow = shadowOf(info);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // A content URI from the picker must lead the app to start a crop for that image.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result is returned as a 180 by 180 bitmap in the "data" extra, which the app
        // then uploads.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
        // The wait ends once the cached avatar URL contains 100x100. That URL is then expected
        // from the server.
        String avatar = waitFor(() -> {
            String url = UserDataController.getInstance().getUserInfo().getUser().getHeadImgUrl();
            return url.contains("100x100") ? url : null;
        });

        click(info, R.id.infomodify_rl_user_nickname);
        NickNameActivity nickname = next(NickNameActivity.class);
        // Spaces are typed around the name. The server check at the end expects it trimmed.
        type(nickname, R.id.nickname_et, " 新名字 ");
        click(nickname, R.id.tv_title_right);
        // Both text screens finish only after their save succeeds, so the next step starts after
        // the request.
        waitFor(nickname::isFinishing);
        click(info, R.id.infomodify_rl_user_sign);
        EditSignActivity sign = next(EditSignActivity.class);
        type(sign, R.id.editsign_et_content, "夜里听歌");
        click(sign, R.id.tv_title_right);
        waitFor(sign::isFinishing);

        // Read from the server, so each change must be stored there and not only in the app's
        // cache.
        UserInfoEntity saved = serverUser(10005);
        assertEquals(Arrays.asList("female", "双子", "北京", avatar, "新名字", "夜里听歌"), Arrays.asList(saved.getUser().getGender(),
                saved.getUser().getConstellation(), saved.getAddress().getAddrCity(), saved.getUser().getHeadImgUrl(),
                saved.getUser().getNickname(), saved.getUser().getBrief()));
    }

    static PopupWindow popup() throws Exception {
        return waitFor(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // A popup that was opened earlier and is now closed does not count.
            return pop != null && pop.isShowing() ? pop : null;
        });
    }

    @Test
    public void nicknameAndSignatureKeepTheirLimits() throws Exception {
        logIn("13800000001");
        NickNameActivity nickname = start(new Intent(RuntimeEnvironment.getApplication(), NickNameActivity.class));
        // Twenty-five characters are refused as a whole, and the field keeps the old nickname.
        type(nickname, R.id.nickname_et, "1234567890123456789012345");
        assertEquals("小鹿", text(nickname, R.id.nickname_et));
        // Only spaces count as empty and give the limit toast.
        type(nickname, R.id.nickname_et, "  ");
        click(nickname, R.id.tv_title_right);
        toastWith(string(R.string.input_nickname_limt));
        type(nickname, R.id.nickname_et, "林夏");
        click(nickname, R.id.tv_title_right);
        // A nickname already taken gives the server's message. The screen stays open and the
        // cached nickname is unchanged.
        toastWith("昵称已被使用");
        assertFalse(nickname.isFinishing());
        assertEquals("小鹿", UserDataController.getInstance().getUserInfo().getUser().getNickname());

        EditSignActivity sign = start(new Intent(RuntimeEnvironment.getApplication(), EditSignActivity.class));
        // Thirty characters are allowed, and the counter shows 0 left.
        type(sign, R.id.editsign_et_content, "123456789012345678901234567890");
        assertEquals("0", text(sign, R.id.editsign_tv_num));
        // A thirty-first character is refused, so the field keeps the thirty characters typed
        // before.
        type(sign, R.id.editsign_et_content, "1234567890123456789012345678901");
        assertEquals("123456789012345678901234567890", text(sign, R.id.editsign_et_content));
    }

    @Test
    public void notificationSwitchesLoadAndSaveOneByOne() throws Exception {
        click(fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class), R.id.setting_rl_msg);
        MsgSetActivity set = next(MsgSetActivity.class);
        CompoundButton followMe = set.findViewById(R.id.msg_tb_msg1), followLive = set.findViewById(R.id.msg_tb_msg2);
        // Both switches start on, as the server holds them for this user.
        waitFor(() -> followMe.isChecked() && followLive.isChecked());
        // The third notice row is gone for this user.
        assertEquals(View.GONE, set.findViewById(R.id.msg_rl_msg3).getVisibility());
        followLive.performClick();
        // Switching one notice off saves only that one. The other stays on at the server.
        waitFor(() -> !notices().isFollowLive());
        assertTrue(notices().isFollowMe());
        Thread.sleep(200);
        idleFor(1000); // the app has the answer too
        followLive.performClick(); // back on, which is no longer what was saved
        // The second save must reach the server too, even though the screen's last answer said the
        // notice was off.
        waitFor(() -> notices().isFollowLive());
    }

    static MsgSetEntity notices() throws Exception {
        // Reads the settings from the server with the logged-in session.
        return ((MsgSetResult) call((c, l) -> TaskHelper.getUserNoticeSet(c, l, 54))[2]).getData();
    }

    @Test
    public void messagesByGroupThenDetailsPagedToTheEnd() throws Exception {
        logIn("13800000001");
        // The message screen is opened from the home tab, not the personal tab.
        click(homeTab(R.id.home_tab_home), R.id.frg_home_rl_msg);
        MsgGroupActivity groups = next(MsgGroupActivity.class);
        // Three shown children are passed over, so the wait ends once there are four or more, one
        // for each of the four groups.
        ListView list = shown(groups, R.id.msg_group_plv, 3);
        assertTrue(texts(list).containsAll(Arrays.asList("关注的主播", "新粉丝", "礼物", "系统消息")));
        itemClick(list, "系统消息");
        MsgDetailActivity system = next(MsgDetailActivity.class);
        assertEquals("系统消息", text(system, R.id.tv_title_mid));
        assertTrue(texts(shown(system, R.id.msg_group_plv, 0)).contains("欢迎！关注喜欢的主播，开播时会通知你。"));
        // The system group has one page, so asking for more gives the no-more toast.
        pull(system.findViewById(R.id.msg_group_plv), false);
        toastWith(string(R.string.no_more));

        // The group list is still alive under the closed detail screen, so its rows can be tapped
        // again.
        itemClick(list, "关注的主播");
        MsgDetailActivity artists = next(MsgDetailActivity.class);
        ListView live = shown(artists, R.id.msg_group_plv, 0);
        // The first row is tapped at position 0, with no header before it.
        live.performItemClick(live.getChildAt(0), 0, 0);
        idleFor(100);
        // Tapping a followed artist's notice closes both message screens and takes the home screen
        // back to page 0.
        assertTrue(artists.isFinishing());
        assertTrue(groups.isFinishing());
        assertEquals(0, ((ViewPager) home.get().findViewById(R.id.frg_home_vp)).getCurrentItem()); // the follow page
    }

    @Test
    public void aScreenReportsTheTapToTheStatisticsServerWithTheUsersId() throws Exception {
        SettingActivity settings = fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Empties the queue of reports started by the earlier screens, so the next started service
        // is the one from this tap.
        while (app.getNextStartedService() != null) {
            // the reports of the screens before
        }
        click(settings, R.id.setting_rl_feed);
        // The report service is run at once, on the test's own thread.
        Robolectric.buildIntentService(SpmService.class, app.getNextStartedService()).handleIntent();
        String me = String.valueOf(server.userIdByMobile("13800000002"));
        // At least one report must carry the user's id under "u" and a value under "s" ending with
        // the suffix checked.
        assertTrue(server.spmReports().stream().anyMatch(r -> me.equals(r.get("u")) && r.get("s").endsWith("cu")));
    }

    @Test
    public void feedbackNeedsContentAndContactThenIsSent() throws Exception {
        click(fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class), R.id.setting_rl_feed);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        click(feedback, R.id.tv_title_right);
        // Content is checked before contact, so an empty form gives the content toast first.
        toastWith(string(R.string.please_input_content));
        type(feedback, R.id.feedback_et_content, "希望能回放");
        click(feedback, R.id.tv_title_right);
        toastWith(string(R.string.please_input_connect));
        char[] tooLong = new char[101];
        Arrays.fill(tooLong, '长');
        // One hundred and one characters are refused as a whole, and the earlier five-character
        // text stays.
        type(feedback, R.id.feedback_et_content, new String(tooLong));
        assertEquals("希望能回放", text(feedback, R.id.feedback_et_content));
        // With five characters typed, the counter shows 95 left, so the limit is 100.
        assertEquals("95", text(feedback, R.id.feedback_tv_num));
        type(feedback, R.id.feedback_et_phone, "13000000001");
        click(feedback, R.id.tv_title_right);
        toastWith(string(R.string.feed_commit_ok));
        // The failure message shows the feedback the server last received.
        assertTrue(server.lastFeedback(), server.lastFeedback().contains("希望能回放"));
    }

    @Test
    public void aboutShowsVersionAndNoticeAndOpensTheAgreement() throws Exception {
        click(fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class), R.id.setting_rl_about);
        AboutActivity about = next(AboutActivity.class);
        assertTrue(text(about, R.id.about_tv_version).startsWith("当前版本"));
        // The customer-service group text is fixed.
        assertEquals("客服QQ群: 000000", text(about, R.id.about_tv_qq));
        click(about, R.id.about_tv_protocal);
        Intent agreement = started();
        assertStarted(WebActivity.class, agreement);
        // The agreement URL comes from the app's configs, not from the layout.
        assertEquals(YuanApp.getMyApplication().getConfigs("webview_agreement_user_url").getUniqueVal(), agreement.getStringExtra(WebActivity.WEB_URL));
        assertEquals(string(R.string.yuan_protocal), text(start(agreement), R.id.tv_title_mid));
    }

    @Test
    public void securityAsksForAPhoneBeforeUnbindingQqThenUnbindsAndBindsAgain() throws Exception {
        // A QQ login from the logged-out start screen makes a new account, which goes to the
        // recommendation screen.
        click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_iv_qq);
        next(FirstRecommendActivity.class);
        SafeActivity safe = start(new Intent(RuntimeEnvironment.getApplication(), SafeActivity.class));
        // The _p drawable marks a bound login. Here QQ is bound and the phone is not.
        waitFor(() -> background(safe, R.id.safe_iv_qq) == R.drawable.safe_qq_p);
        assertEquals(R.drawable.safe_phone, background(safe, R.id.safe_iv_phone));
        click(safe, R.id.safe_iv_qqbind);
        // Unbinding the only login first asks for a phone. Confirming starts BindPhoneActivity for
        // a result.
        dialogWith(string(R.string.need_bind_phone)).findViewById(com.quaviro.yinyuestage.R.id.share_dlg_btn_right).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(safe).getNextStartedActivityForResult();
        assertStarted(BindPhoneActivity.class, asked.intent);
        BindPhoneActivity bind = start(asked.intent);

        // A number of the wrong length is refused before any SMS is sent.
        type(bind, R.id.fp_et_phone, "1381111");
        click(bind, R.id.fp_btn_vercode);
        toastWith(string(R.string.input_phone_error));
        type(bind, R.id.fp_et_phone, "13811112222");
        click(bind, R.id.fp_btn_vercode);
        // The code the server sent for that number is read back from the server.
        String code = waitFor(() -> server.lastSmsCode("13811112222"));
        type(bind, R.id.fp_et_password, "123");
        type(bind, R.id.fp_et_vercode, code);
        click(bind, R.id.fp_btn_ok);
        // A three-character password is refused even with a valid code.
        toastWith(string(R.string.input_password_error));
        type(bind, R.id.fp_et_password, "secret12");
        click(bind, R.id.fp_btn_ok);
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // The bound mobile now belongs to the logged-in user.
        assertEquals(server.userIdByMobile("13811112222").longValue(), UserDataController.getInstance().getUserInfo().getUser().getUserId());
        // The bind screen's result is passed back to the security screen by hand, as the system
        // would do.
        shadowOf(safe).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        assertEquals(R.drawable.safe_phone_p, background(safe, R.id.safe_iv_phone));

        // With a phone bound, unbinding QQ goes through with no dialog, and a second tap binds it
        // again.
        click(safe, R.id.safe_iv_qqbind);
        waitFor(() -> background(safe, R.id.safe_iv_qq) == R.drawable.safe_qq);
        assertFalse(bindStatus().isQq());
        click(safe, R.id.safe_iv_qqbind);
        waitFor(() -> background(safe, R.id.safe_iv_qq) == R.drawable.safe_qq_p);
        assertTrue(bindStatus().isQq());
    }

    static int background(Activity activity, int id) {
        return background(activity.findViewById(id));
    }

    static int background(View view) {
        // The resource id the background was created from, or 0 when there is no background.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static BindStatusEntity bindStatus() throws Exception {
        // Reads which logins the server has bound to the current user.
        return ((BindStatusResult) call((c, l) -> TaskHelper.getUserBindStatus(c, l, 83))[2]).getData();
    }

    @Test
    public void logOutFromSettingsAfterConfirming() throws Exception {
        SettingActivity settings = fromPersonalTab("13800000002", R.id.frg_personal_btn_set, SettingActivity.class);
        // This account's settings screen has no security row.
        assertEquals(View.GONE, settings.findViewById(R.id.setting_rl_safe).getVisibility());
        click(settings, R.id.setting_btn_exit);
        dialogWith(string(R.string.sure_exit)).findViewById(com.quaviro.yinyuestage.R.id.share_dlg_btn_right).performClick();
        // Confirming finishes settings and logs out in the same step.
        assertTrue(settings.isFinishing());
        assertFalse(UserDataController.getInstance().isLogin());
        // Pausing and resuming the home screen makes the personal tab redraw with the
        // not-logged-in header.
        home.pause().resume();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.personal_header_ll_nologin).getVisibility());
    }

    @Test
    public void myLiveStatisticsAndHidingARecordedShow() throws Exception {
        // The artist user 10002's personal tab shows artist income, and its income entry opens
        // GlueBudingActivity instead of PurchaseActivity.
        logIn("13900000002");
        HomeActivity tab = homeTab(R.id.home_tab_personal);
        assertEquals(string(R.string.personal_income_tangyuan), text(tab, R.id.personal_header_tv_tangyuan));
        click(tab, R.id.personal_header_rl_tangyuan);
        assertStarted(GlueBudingActivity.class, started());
        click(tab, R.id.personal_header_rl_plive);
        PersonalLiveInfoActivity live = next(PersonalLiveInfoActivity.class);
        ListView events = shown(live, R.id.plive_plv, 0);
        MonthEntity month = ((OverViewResult) call((c, l) -> TaskHelper.getOverview(c, l, 95, 10002L))[2]).getData().getMonth();
        // Days and income must match the server's month overview exactly.
        waitFor(() -> Arrays.asList(month.getLiveDay() + "", month.getReceIncome() + "").equals(Arrays.asList(text(live, R.id.plive_tv_day), text(live, R.id.plive_tv_money))));
        // The time shown may be less than the overview's live time, but never more.
        assertTrue(Long.parseLong(text(live, R.id.plive_tv_time)) <= month.getLiveTime());
        pull(live.findViewById(R.id.plive_plv), false);
        toastWith(string(R.string.no_more));

        // The adapter's own list is kept, so its size can be watched as the rows are deleted.
        List<PersonalEvent> shows = ((com.selmero.yuan.adapter.PersonalAdapter) events.getAdapter()).getList();
        assertEquals(2, shows.size());
        click(live, R.id.plive_btn_edit);
        idleFor(100);
        View cells = events.getChildAt(0);
        // The live event's cell depends on the order the server sent, so the matching delete
        // button is chosen from the type.
        int liveCell = "live".equals(shows.get(0).getType()) ? 0 : 1;
        int[] deletes = {R.id.personal_item_btn_del1, R.id.personal_item_btn_del2};
        assertEquals(View.VISIBLE, cells.findViewById(deletes[liveCell]).getVisibility());
        cells.findViewById(deletes[liveCell]).performClick();
        // The live cell's delete button is shown and pressed, yet only the recorded show goes,
        // leaving the live one.
        cells.findViewById(deletes[1 - liveCell]).performClick();
        waitFor(() -> shows.size() == 1);
        assertEquals("live", shows.get(0).getType());
        // The server also keeps just one event for user 10002, starting from the first page.
        PersonalEventResult left = (PersonalEventResult) call((c, l) -> TaskHelper.getUserEventLook(c, l, 65, 10002L, 0L))[2];
        assertEquals(1, left.getData().getEvents().size());
    }
}
