/*
 * Drives the home screen from the launcher against the stub server, logged in or not, and checks
 * each feed: recommend, recorded, newest sections, follows and discover. A pager page is found by
 * tapping its tab and waiting for the fragment the pager added under the tag "pager:<pager
 * id>:<index>". A pull list counts as ready once it has items both in its adapter and on screen.
 * Each tap is judged by the intent it queues on the shadow application, not by running the started
 * screen. Changes on the server side, such as a counted view or a follow, are made through the
 * app's own TaskHelper requests and then checked after a refresh.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.quaviro.yinyuestage.view.ScrollIndicator;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.LastestActivity;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.view.WanRecycleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The home screen from the launcher, browsing without a login, and its feeds (recommended,
 * recorded, latest, follows, discover), with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTestBase {

    /**
     * The recommend, recorded and follow-suggestion pages use this pull grid id, and so does the
     * more screen of a newest section. That lets filled() find each of them the same way.
     */
    private static final int GRID = R.id.HomePullToRefreshStaggerdGridView;

    /**
     * Set by home() so that a test can pause and resume the home activity it built.
     */
    private ActivityController<HomeActivity> controller;

    /** Logs in through the app's own requests: a new phone registers, a seed artist gets a new password by SMS. */
    static long logIn(String phone) throws Exception {
        // A phone the server doesn't know is registered first with the same password. Both
        // branches then end in the same login, which resets the password by SMS anyway.
        if (server.userIdByMobile(phone) == null) {
            SignInJobsTest.newUser(phone, "secret1");
        }
        return logIn(phone, "secret1");
    }

    /** From the launcher to the home screen: straight on when logged in, else by "browse" on the sign-in screen. */
    HomeActivity home() throws Exception {
        // Turning the guide flag off before launching is what lets the launcher's next screen be
        // the home screen. The two seconds of clock then let the launcher's timed work run.
        if (UserDataController.getInstance().isLogin()) {
            FileController.getInstance().setGuideNeedShow(false);
            launch();
            idleFor(2000);
        } else {
            // Logged out, the launcher leads to the sign-in screen, and its browse link goes on to
            // the home screen without an account.
            click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_tv_view);
        }
        Intent intent = started();
        assertStarted(HomeActivity.class, intent);
        // The home activity is built from the intent the app itself started. Its controller is
        // kept so tests can make lifecycle calls later.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Each call takes one intent off the queue of started activities. waitFor keeps polling until
     * an activity has actually been started.
     */
    static Intent started() throws Exception {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static Fragment fragment(HomeActivity home, String tag) {
        return home.getFragmentManager().findFragmentByTag(tag);
    }

    /** Page i of the home pager (0 follow, 1 recommend, 2 recorded, 3 newest), by its tab. */
    static View page(HomeActivity home, int i) throws Exception {
        ((ScrollIndicator) home.findViewById(R.id.frg_home_indicator)).getViewAt(i).performClick();
        // The page's fragment only exists after the tab click moves the pager and the looper runs.
        // The lookup by tag is retried until that fragment also has a view.
        return waitFor(() -> {
            Fragment page = fragment(home, "pager:" + R.id.frg_home_vp + ":" + i);
            return page == null ? null : page.getView();
        });
    }

    /** The list of the pull view of that id under the view, once it holds more than `headers` items. */
    static AbsListView filled(View parent, int id, int headers) throws Exception {
        // The pull view may not exist until its fragment is inflated. The wrapped AbsListView is
        // the one that holds the adapter and the rows.
        AbsListView list = waitFor(() -> parent.findViewById(id) == null ? null
                : (AbsListView) ((PullToRefreshBase<?>) parent.findViewById(id)).getRefreshableView());
        // Both counts must exceed headers. The adapter count shows that data arrived, and the
        // child count shows that rows were laid out, so later getChildAt calls find them. For
        // example, with headers 1 on the recommend grid, the banner row alone is not enough.
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > headers && list.getChildCount() > headers ? list : null);
    }

    /** A tap that needs a login offered the login dialog and started no screen. */
    static void assertLoginOffered() {
        // The latest dialog must be showing and must hold the need_login text. It is then
        // dismissed so later checks start from a clean state.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(RuntimeEnvironment.getApplication().getString(R.string.need_login)));
        dialog.dismiss();
        // Getting null here proves the tap queued no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Someone watches a recorded show: the server counts one more view. */
    static void watch(long videoId, long userId) throws Exception {
        // Asking the server for a recording's URL for this video and user is what makes it count
        // one more view. A refresh afterwards shows the earlier count plus one.
        call((c, l) -> TaskHelper.getRecodingURL(c, l, 19, String.valueOf(videoId), String.valueOf(userId)));
    }

    /** The sections of the newest page, once shown. */
    static RecyclerView newest(View page) throws Exception {
        // The newest page's RecyclerView sits inside a pull wrapper. It is returned once at least
        // one section row is laid out.
        RecyclerView sections = ((WanRecycleView) page.findViewById(R.id.recycler)).getRefreshableView();
        return waitFor(() -> sections.getChildCount() > 0 ? sections : null);
    }

    /** The view count an item of a feed shows. */
    static long views(View item) {
        // The item's count text is parsed as a number, so this fails if it shows anything other
        // than plain digits.
        return Long.parseLong(((TextView) item.findViewById(R.id.txt_onlinenum)).getText().toString());
    }

    static void assertStarted(Class<?> type, Intent intent) {
        // The comparison uses the class name because the intent carries a component name, not a
        // class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void browseWithoutLoginLiveRoomsAndFollowsAskToLogIn() throws Exception {
        HomeActivity home = home();
        // Without a login the pager starts on page 1, the recommend page, and the go-live button
        // is hidden.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.frg_home_vp)).getCurrentItem());
        assertEquals(View.GONE, home.findViewById(R.id.home_btn_live).getVisibility());
        AbsListView feed = filled(page(home, 1), GRID, 1);
        // Position 0 is the banner header, so position 1 is a live room. Without a login it must
        // offer the login dialog instead of opening the room.
        feed.performItemClick(null, 1, 0); // the first live room, after the banner
        assertLoginOffered();
        // Position 3 comes after the banner and both live rooms, so it is a recorded show.
        feed.performItemClick(null, 3, 0); // the newest recorded show opens without a login
        assertStarted(RecordLivingActivity.class, started());

        AbsListView artists = filled(page(home, 0), GRID, 0);
        // Without a login the follow page lists the seed artists to follow, and tapping one also
        // asks for a login.
        assertTrue(texts(artists).containsAll(Arrays.asList("林夏", "阿元", "苏木")));
        artists.performItemClick(null, 0, 0);
        assertLoginOffered();
    }

    @Test
    public void recommendFeedOpensBannersLiveRoomsAndShows() throws Exception {
        logIn("13700000011");
        HomeActivity home = home();
        View page = page(home, 1);
        AbsListView feed = filled(page, GRID, 1);
        // One banner, two live rooms and four shows: 1 + 2 + 4 = 7 adapter items.
        assertEquals(7, feed.getAdapter().getCount()); // the banner, two live rooms, four shows
        assertTrue(texts(feed.getChildAt(1)).containsAll(Arrays.asList("直播中", "周五夜晚的民谣", "林夏")));
        ViewGroup box = page.findViewById(R.id.fragment_cycle_viewpager_content);
        // The cycle pager is added to the box only once the banners load. Waiting for two children
        // makes sure there is a banner view to click.
        ViewPager banners = waitFor(() -> box.getChildCount() > 0 && ((ViewPager) box.getChildAt(0)).getChildCount() == 2 ? (ViewPager) box.getChildAt(0) : null);
        banners.getChildAt(0).performClick();
        Intent web = started();
        assertStarted(WebActivity.class, web);
        // The banner's title reaches the web screen as its title extra.
        assertEquals("新歌首唱会", web.getStringExtra(WebActivity.WEB_TITLE));

        feed.performItemClick(null, 1, 0);
        Intent live = started();
        assertStarted(AvActivity.class, live);
        assertEquals(101, live.getIntExtra("roomId", 0));
        assertEquals("10001", live.getStringExtra("selfIdentifier"));
        assertEquals("@TGS#room101", live.getStringExtra("groupid"));
        feed.performItemClick(null, 3, 0);
        Intent show = started();
        assertStarted(RecordLivingActivity.class, show);
        // Position 3 is the first show after the banner and the two rooms. Its video id and owner
        // id are passed on to the player.
        assertEquals(5004, show.getLongExtra("videoId", 0));
        assertEquals(10001, show.getLongExtra("userId", 0));
    }

    @Test
    public void recordedShowsPageOnByMaxIdRefreshAndOpen() throws Exception {
        // The recorded page needs no login.
        View page = page(home(), 2);
        AbsListView shows = filled(page, GRID, 0);
        assertTrue(texts(shows.getChildAt(0)).containsAll(Arrays.asList("录播", "新歌首唱回放", "林夏")));
        // The first show's count is remembered so it can be compared after one watch.
        long seen = views(shows.getChildAt(0));
        // Pulling up from the end asks for the page after the last show's maxId. The server has
        // nothing more, so a no_more toast appears and the count stays at four.
        pull(page.findViewById(GRID), false); // after the last show's maxId there is nothing more
        toastWith(RuntimeEnvironment.getApplication().getString(R.string.no_more));
        assertEquals(4, shows.getAdapter().getCount());

        watch(5004, 10001);
        pull(page.findViewById(GRID), true); // the first page again, from maxId 0
        // After one watch, the reloaded first page shows that count plus one. The item count stays
        // four, so a refresh replaces the list rather than appending to it.
        waitFor(() -> views(shows.getChildAt(0)) == seen + 1);
        assertEquals(4, shows.getAdapter().getCount());
        shows.performItemClick(null, 1, 0);
        Intent show = started();
        assertStarted(RecordLivingActivity.class, show);
        assertEquals(5003, show.getLongExtra("videoId", 0));
        assertEquals(10002, show.getLongExtra("userId", 0));
    }

    @Test
    public void newestSectionsOpenTheirMorePageAndItems() throws Exception {
        RecyclerView sections = newest(page(home(), 3));
        // The first section row holds a title and a more link. Row 3 is the recorded section's
        // header, so row 4 is its newest show.
        assertEquals(Arrays.asList("正在直播", "更多"), texts(sections.getChildAt(0)));
        assertTrue(texts(sections.getChildAt(1)).containsAll(Arrays.asList("直播中", "林夏")));
        assertEquals(Arrays.asList("最新录播", "更多"), texts(sections.getChildAt(3)));
        sections.getChildAt(4).performClick(); // the newest recorded show
        Intent show = started();
        assertStarted(RecordLivingActivity.class, show);
        assertEquals(5004, show.getLongExtra("videoId", 0));

        // The live section's more link opens LastestActivity. Its grid has one header, hence
        // headers 1.
        sections.getChildAt(0).findViewById(R.id.tv_more).performClick();
        LastestActivity more = next(LastestActivity.class);
        AbsListView rooms = filled(more.getWindow().getDecorView(), GRID, 1);
        assertEquals(2, rooms.getAdapter().getCount()); // the section's title and both its live rooms
        assertTrue(texts(more.getWindow().getDecorView()).containsAll(Arrays.asList("正在直播", "林夏", "阿元")));
    }

    @Test
    public void followSuggestionsUntilTheFeedHasSomethingThenPageIt() throws Exception {
        // A newly registered phone follows nobody, so the page shows suggestions. The user's id is
        // kept to ask the server later.
        long me = logIn("13700000014");
        HomeActivity home = home();
        View page = page(home, 0);
        AbsListView artists = filled(page, GRID, 0); // nobody followed yet: artists to follow
        assertEquals(Arrays.asList("苏木", "阿元", "林夏"), texts(artists));
        artists.performItemClick(null, 0, 0);
        // The follow is first confirmed on the server, then the suggestion list must drop the
        // followed artist.
        waitFor(() -> server.isFollowing(me, 10003));
        waitFor(() -> texts(artists).equals(Arrays.asList("阿元", "林夏")));

        controller.pause().resume(); // back on the page: the feed of the artist followed
        AbsListView feed = filled(page, R.id.pull_refresh_list, 0);
        // The feed and the suggestions share one page. Once something is followed, the feed shows
        // and the suggestions are hidden.
        assertTrue(feed.isShown());
        assertFalse(artists.isShown());
        assertTrue(texts(feed).contains("钢琴夜话 第一期"));
        // Paging past the single show brings the no_more toast and leaves the count at one.
        pull(page.findViewById(R.id.pull_refresh_list), false);
        toastWith(RuntimeEnvironment.getApplication().getString(R.string.no_more));
        assertEquals(1, feed.getAdapter().getCount());
        feed.performItemClick(null, 0, 0);
        Intent show = started();
        assertStarted(RecordLivingActivity.class, show);
        assertEquals(5002, show.getLongExtra("videoId", 0));

        // Unfollowing through the app's own request leaves nobody followed. A pull-down refresh
        // must then empty the feed.
        call((c, l) -> TaskHelper.reportAttentionCancleAction(c, l, 13, "10003")); // nobody followed again
        pull(page.findViewById(R.id.pull_refresh_list), true);
        waitFor(() -> feed.getAdapter().getCount() == 0);
    }

    @Test
    public void discoverShowsBannerAndChartsAndOpensThem() throws Exception {
        HomeActivity home = home();
        click(home, R.id.home_tab_find);
        // Discover is fragment tab1. The home fragment, tab0, is hidden rather than removed.
        View find = waitFor(() -> fragment(home, "tab1").getView());
        assertTrue(fragment(home, "tab0").isHidden());
        RecyclerView popular = find.findViewById(R.id.frg_find_rcv_pop), wealthy = find.findViewById(R.id.frg_find_rcv_regal);
        View banner = find.findViewById(R.id.frg_find_sdv_adv);
        // A tag on the banner view is taken as the sign that its data has arrived.
        waitFor(() -> popular.getChildCount() > 0 && wealthy.getChildCount() > 0 && banner.getTag() != null);
        assertEquals(Arrays.asList("林夏", "阿元", "苏木"), texts(popular)); // by experience
        assertEquals(Arrays.asList("大鹏", "小鹿"), texts(wealthy)); // by credits sent
        banner.performClick();
        WebActivity web = next(WebActivity.class);
        assertTrue(texts(web.getWindow().getDecorView()).contains("发现新声音"));
        // Only the URL's suffix is checked, so the stub server's host and port don't matter.
        assertTrue(web.getIntent().getStringExtra(WebActivity.WEB_URL).endsWith("h5/event/3"));

        // Tapping a popular artist's picture opens their artist home, passing their id and the
        // artist flag.
        popular.getChildAt(0).findViewById(R.id.find_item_sdv_adv).performClick();
        Intent artist = started();
        assertStarted(ArtistHomeActivity.class, artist);
        assertEquals(10001, artist.getLongExtra(ArtistHomeActivity.USER_ID, 0));
        assertTrue(artist.getBooleanExtra(ArtistHomeActivity.IS_ARTIST, false));
    }

    @Test
    public void homeTabsFollowTheBroadcastsAndAnArtistGoesLive() throws Exception {
        logIn("13900000001");
        HomeActivity home = home();
        // The feed is filled first so the home screen has finished loading before the broadcasts
        // arrive.
        filled(page(home, 1), GRID, 1);
        assertTrue(home.findViewById(R.id.home_bottom_bar).isShown());
        // The personal-tab broadcast shows tab2 and hides tab0. The "activity.go.att" broadcast
        // brings tab0 back, on pager item 0.
        home.sendBroadcast(new Intent().setAction(HomeActivity.ACTION_SWITCH_TAB_PERSONAL));
        waitFor(() -> fragment(home, "tab2") != null && !fragment(home, "tab2").isHidden() && fragment(home, "tab0").isHidden());
        UtilsHelper.sendBroadCast(home, "activity.go.att");
        waitFor(() -> !fragment(home, "tab0").isHidden() && fragment(home, "tab2").isHidden());
        assertEquals(0, ((ViewPager) home.findViewById(R.id.frg_home_vp)).getCurrentItem());

        // A logged-in user's go-live button opens AvActivity as the host, with their own
        // identifier.
        click(home, R.id.home_btn_live);
        Intent host = started();
        assertStarted(AvActivity.class, host);
        assertTrue(host.getBooleanExtra("isHost", false));
        assertEquals("10001", host.getStringExtra("selfIdentifier"));
    }

    @Test
    public void feedsReloadEveryTwentySecondsOnlyWhileLoggedIn() throws Exception {
        HomeActivity home = home();
        AbsListView feed = filled(page(home, 1), GRID, 1);
        RecyclerView sections = newest(page(home, 3));
        // Row 4 of the newest page and item 3 of the recommend feed are the same show.
        long seen = views(sections.getChildAt(4)); // the newest recorded show, also fourth in the feed
        watch(5004, 10001);
        // Without a login, 21 seconds go past the 20-second period, yet neither view shows the new
        // count. So no reload ran.
        idleFor(21000);
        assertEquals(seen, views(sections.getChildAt(4)));
        assertEquals(seen, ((ResultDataRecommandEvent) feed.getAdapter().getItem(3)).getTotalView());

        // After logging in, another 21 seconds must bring both views to the count plus one. This
        // shows that both feeds reload on their timer.
        logIn("13700000016");
        idleFor(21000);
        waitFor(() -> views(sections.getChildAt(4)) == seen + 1
                && ((ResultDataRecommandEvent) feed.getAdapter().getItem(3)).getTotalView() == seen + 1);
    }

    @Test
    public void newestPageWithoutNetworkOffersARetry() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored for the retry.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the newest page shows its retry panel instead of sections.
        shadowOf(cm).setActiveNetworkInfo(null);
        View page = page(home(), 3);
        View retry = waitFor(() -> page.findViewById(R.id.ll_none).isShown() ? page.findViewById(R.id.ll_none) : null);
        assertTrue(texts(retry).contains("网络君已失联，请点击刷新下看看吧"));
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, clicking retry loads the sections and hides the panel.
        retry.performClick();
        newest(page);
        assertFalse(retry.isShown());
    }
}
