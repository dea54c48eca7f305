/*
 * Drives the app's live-room screens end to end under Robolectric, with the other side of each
 * room played by `Other` objects that log in to their own IM client. `Other` creates the room's
 * group, sends custom messages into it and records every message it receives in `got`. Each test
 * either polls that record or polls the room's message list until the app's side shows up.
 * `enterRoom` sets the order the room tests rely on: the host reopens the group first, the viewer
 * logs in and taps the room, and only the viewer's arrival message lets a test go on. The server's
 * accounts, credits and feed are read back to check what the screens did.
 */
package com.selmero.yuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.selmero.yuan.activity.FindPassword;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.GameOverHostActivity;
import com.selmero.yuan.live.activity.GameOverViewerActivity;
import com.selmero.yuan.live.activity.PurchaseActivity;
import com.selmero.yuan.view.PullToRefreshStaggeredGridView;
import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.AVVideoCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Live rooms, entered from the home feed or the home's go-live button: watching, chat, @, hearts,
 * bullets, gifts, report, share, going live and the end screens. The other
 * party of a room is a second IM client in this process (TIMManager.getInstanceById) that talks
 * the room's messages: one TIMCustomElem, desc = kind (TEXT, PRAISE, GIFT, BULLET, CLOSE), data =
 * IMMessageEntity JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest extends AppTestBase {

    /** Another member of a room, on its own IM client, with what it received. */
    static class Other {
        final String id;
        /**
         * Each entry holds the message's desc (its kind) and its data decoded as UTF-8, in arrival
         * order; the listener appends and `got(kind, part)` searches.
         */
        final List<String[]> got = new ArrayList<>();

        /**
         * Logging in through `ok()` makes a failed login throw an AssertionError in the callback.
         */
        Other(String id) {
            this.id = id;
            TIMManager.getInstanceById(id).login(id, "sig", ok());
            TIMManager.getInstanceById(id).addMessageListener(msgs -> {
                for (TIMMessage m : msgs) {
                    // Reads only element 0 and casts it, so every message reaching this client is
                    // taken to be a single custom element.
                    TIMCustomElem e = (TIMCustomElem) m.getElement(0);
                    got.add(new String[]{e.getDesc(), new String(e.getData(), StandardCharsets.UTF_8)});
                }
                return false;
            });
        }

        /** Opens the room's group afresh (groups outlive a test), this member its owner. */
        void openGroup(String group) {
            // Deletion errors are ignored, since the group may not exist yet; only the create
            // below fails the test through `ok()`.
            TIMGroupManager.getInstanceById(id).deleteGroup(group, new TIMCallBack() {
                public void onError(int code, String desc) {
                }

                public void onSuccess() {
                }
            });
            TIMGroupManager.getInstanceById(id).createGroup(group, ok());
        }

        void send(String group, String kind, int type, String text, int giftId) {
            TIMCustomElem e = new TIMCustomElem();
            e.setDesc(kind);
            // The JSON is built by concatenation, with text and id inserted as they are. The tests
            // use type 1 for an arrival, 2 for chat, 5 for a gift and 6 for a close; giftId 2 goes
            // with the name 掌声.
            e.setData(("{\"batchMsg\":\"b" + id + "\",\"content\":{\"type\":" + type + ",\"userId\":\"" + id
                    + "\",\"userName\":\"u" + id + "\",\"avatar\":\"\",\"level\":\"LV1\",\"content\":\"" + text
                    + "\",\"heartColor\":1,\"giftId\":" + giftId + ",\"giftName\":\"掌声\"}}").getBytes(StandardCharsets.UTF_8));
            TIMMessage m = new TIMMessage();
            m.addElement(e);
            // A send that fails throws from the callback instead of being dropped silently.
            TIMManager.getInstanceById(id).getConversation(TIMConversationType.Group, group).sendMessage(m, new TIMValueCallBack<TIMMessage>() {
                public void onError(int code, String desc) {
                    throw new AssertionError(desc);
                }

                public void onSuccess(TIMMessage sent) {
                }
            });
        }

        /** The data of a received message of this kind holding the text, or null. */
        String got(String kind, String part) {
            // Returns the first match in arrival order. `part` is a plain substring of the raw
            // JSON, so an empty `part` matches any message of that kind.
            for (String[] g : got) {
                if (g[0].equals(kind) && g[1].contains(part)) {
                    return g[1];
                }
            }
            return null;
        }
    }

    /**
     * A callback that ignores success and turns any error into an AssertionError.
     */
    static TIMCallBack ok() {
        return new TIMCallBack() {
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            public void onSuccess() {
            }
        };
    }

    /**
     * From the launcher through the login screen to home. A new phone registers first; a seeded
     * one gets a new password through the screen for a forgotten one.
     */
    static HomeActivity loginAs(String phone) throws Exception {
        // A phone already in the server gets its password set to secret1 through the
        // forgotten-password screen, so that both branches log in below with the same password.
        boolean known = server.userIdByMobile(phone) != null;
        if (!known) {
            SignInJobsTest.newUser(phone, "secret1");
        }
        click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_btn_login);
        LoginActivity login = next(LoginActivity.class);
        if (known) {
            click(login, R.id.login_tv_forget_pass);
            FindPassword reset = next(FindPassword.class);
            type(reset, R.id.fp_et_phone, phone);
            // The code is read only after the send-code button on the reset screen has been
            // tapped.
            type(reset, R.id.fp_et_vercode, smsCodeAfter(phone, reset, R.id.fp_btn_vercode));
            type(reset, R.id.fp_et_password, "secret1");
            click(reset, R.id.fp_btn_ok);
            // Waiting for the success toast ensures the new password is in place before the login
            // form is used.
            toastWith(reset.getString(R.string.findpassword_ok));
        }
        type(login, R.id.login_et_name, phone);
        type(login, R.id.login_et_password, "secret1");
        click(login, R.id.login_btn_login);
        return next(HomeActivity.class);
    }

    /** Taps the room's entry on the home's recommended page. */
    static void tapRoom(HomeActivity home, int roomId) throws Exception {
        StaggeredGridView grid = waitFor(() -> {
            // Page index 1 of the home pager. The lambda returns null until that fragment and its
            // view exist, so `waitFor` keeps retrying.
            Fragment page = home.getFragmentManager().findFragmentByTag("pager:" + R.id.frg_home_vp + ":1");
            return page == null || page.getView() == null ? null
                    : ((PullToRefreshStaggeredGridView) page.getView().findViewById(R.id.HomePullToRefreshStaggerdGridView)).getRefreshableView();
        });
        int at = waitFor(() -> {
            // Position 0 is never checked. The lambda returns null until the adapter is set and
            // lists a "live" item with this room id.
            for (int i = 1; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                ResultDataRecommandEvent item = (ResultDataRecommandEvent) grid.getAdapter().getItem(i);
                if ("live".equals(item.getType()) && item.getRoomId() == roomId) {
                    return i;
                }
            }
            return null;
        });
        // Clicks with no view, passing the found position as both position and id.
        grid.performItemClick(null, at, at);
    }

    /** A new viewer in the room the seeded host (10001 or 10002) runs, once the host has its arrival. */
    static AvActivity enterRoom(String phone, Other host, int roomId) throws Exception {
        // The group is reopened before the viewer enters, so the viewer's join and arrival land in
        // a fresh group. Waiting for the type 1 arrival means the room is live on both sides
        // before a test continues.
        host.openGroup("@TGS#room" + roomId);
        tapRoom(loginAs(phone), roomId);
        AvActivity room = next(AvActivity.class);
        waitFor(() -> host.got("TEXT", "\"type\":1"));
        return room;
    }

    /** The row of the room's message list that shows the text, or null. */
    static View rowWith(Activity room, String text) {
        ListView list = (ListView) room.findViewById(R.id.im_msg_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row is built afresh with a null convertView, so rows scrolled off screen are
            // searched as well; a row's texts are joined with spaces before the substring test.
            View row = list.getAdapter().getView(i, null, list);
            if (String.join(" ", texts(row)).contains(text)) {
                return row;
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the gift panel (view animations run only while the window draws) and picks a gift. */
    static void pickGift(Activity room, int position) throws Exception {
        click(room, R.id.ll_room_gift);
        // Drawing for 800 ms lets the panel's open animation finish before the grid is used.
        // Position 1 is the gift that arrives as giftId 2.
        drawFor(room, 800);
        ((GridView) room.findViewById(R.id.gv_gift_list)).performItemClick(null, position, position);
        click(room, R.id.gift_btn_send);
    }

    static void installQq() {
        // Registers a package under QQ's name with the shadow package manager, so the app's share
        // path finds QQ installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mobileqq";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Checks that the arrival names the viewer's server user id, that 300 appears in the room's
     * yuan-bean field, that host chat shows up, and that a host CLOSE moves the viewer to the end
     * screen and finishes the room.
     */
    @Test
    public void viewerWatchesARoomFromTheFeedUntilTheHostCloses() throws Exception {
        Other host = new Other("10001");
        AvActivity room = enterRoom("13700000021", host, 101);
        assertTrue(host.got("TEXT", "\"type\":1").contains("\"userId\":\"" + server.userIdByMobile("13700000021") + "\""));
        waitFor(() -> "300".equals(text(room, R.id.tv_yuan_bean)));
        host.send("@TGS#room101", "TEXT", 2, "welcome", 0);
        waitFor(() -> rowWith(room, "welcome"));

        host.send("@TGS#room101", "CLOSE", 6, "", 0);
        next(GameOverViewerActivity.class);
        assertTrue(room.isFinishing());
    }

    @Test
    public void viewerChatsMentionsTheHostAndSendsHeartsAndBullets() throws Exception {
        Other host = new Other("10002");
        AvActivity room = enterRoom("13700000022", host, 102);
        click(room, R.id.ll_chat_entry);
        type(room, R.id.et_chat, "nice song");
        click(room, R.id.btn_send);
        waitFor(() -> host.got("TEXT", "nice song"));
        assertNotNull(rowWith(room, "nice song"));

        host.send("@TGS#room102", "TEXT", 2, "thanks", 0);
        View row = waitFor(() -> rowWith(room, "thanks"));
        row.findViewById(R.id.tv_name).performLongClick();
        idleFor(200);
        assertEquals("@u10002:", text(room, R.id.et_chat));
        type(room, R.id.et_chat, "@u10002: one more");
        click(room, R.id.btn_send);
        waitFor(() -> host.got("TEXT", "\"type\":3"));

        click(room, R.id.rl_for_click);
        click(room, R.id.rl_for_click);
        waitFor(() -> host.got("PRAISE", "heartColor"));
        assertNotNull(host.got("TEXT", "\"type\":4"));

        click(room, R.id.ll_bullet);
        type(room, R.id.et_chat, "bullet!");
        click(room, R.id.btn_send);
        waitFor(() -> host.got("BULLET", "bullet!"));
        assertEquals("bullet!", server.lastBullet());
    }

    /**
     * Position 1 costs 10 credits. The gift moves exactly 10 from the viewer's credits to host
     * 10001's income, and the room shows "送了一个掌声".
     */
    @Test
    public void giftMovesCreditsToTheHostAndReachesTheRoom() throws Exception {
        Other host = new Other("10001");
        AvActivity room = enterRoom("13700000023", host, 101);
        long me = server.userIdByMobile("13700000023");
        long credits = server.credits(me);
        long income = server.income(10001);
        pickGift(room, 1); // 掌声, 10 credits
        waitFor(() -> host.got("GIFT", "\"giftId\":2"));
        assertEquals(credits - 10, server.credits(me));
        assertEquals(income + 10, server.income(10001));
        waitFor(() -> rowWith(room, "送了一个掌声"));
    }

    @Test
    public void viewerReportsTheHost() throws Exception {
        AvActivity room = enterRoom("13700000024", new Other("10002"), 102);
        // The host-info click is repeated on every poll until a dialog exists. Its report icon
        // then opens a popup whose button sends the report.
        waitFor(() -> {
            click(room, R.id.ll_host_info);
            return ShadowDialog.getLatestDialog();
        }).findViewById(R.id.iv_report).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_reaction).performClick();
        toastWith("举报成功");
    }

    /**
     * The first QQ tap, before the package exists, must give "没有安装QQ"; after `installQq` the same
     * tap must succeed.
     */
    @Test
    public void viewerSharesTheRoomToQqOnceItIsInstalled() throws Exception {
        AvActivity room = enterRoom("13700000025", new Other("10002"), 102);
        click(room, R.id.ll_host_shares);
        click(room, R.id.btn_qq);
        toastWith("没有安装QQ");
        installQq();
        click(room, R.id.btn_qq);
        toastWith("分享成功");
    }

    @Test
    public void artistGoesLiveFromHomeMeetsAViewerAndEnds() throws Exception {
        HomeActivity home = loginAs("13900000003");
        installQq();
        click(home, R.id.home_btn_live);
        AvActivity host = next(AvActivity.class);
        // A title of only spaces is refused. The second title is 31 characters (three runs of ten
        // plus one), one more than the 30 that the refusal toast mentions.
        type(host, R.id.live_title, "   ");
        click(host, R.id.btn_show);
        toastWith("不能为空");
        type(host, R.id.live_title, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        click(host, R.id.btn_show);
        toastWith("30");
        type(host, R.id.live_title, "今晚唱歌");
        // QQ sharing is chosen before going live, so the share success toast follows the show
        // button.
        click(host, R.id.btn_qq_share);
        click(host, R.id.btn_show);
        toastWith("分享成功");
        waitFor(() -> host.findViewById(R.id.ll_release_page).getVisibility() == View.GONE);

        // The group id is created by the app, so it is read from the private field `mGroupId` to
        // let the fake viewer join.
        Field groupId = AvActivity.class.getDeclaredField("mGroupId");
        groupId.setAccessible(true);
        String group = (String) groupId.get(host);
        Other viewer = new Other("99001");
        TIMGroupManager.getInstanceById("99001").applyJoinGroup(group, ok());
        // A type 1 message from the viewer shows on the host's side as a "来了" row; the type 2
        // message carries the chat text.
        viewer.send(group, "TEXT", 1, "", 0);
        viewer.send(group, "TEXT", 2, "hello host", 0);
        waitFor(() -> rowWith(host, "hello host"));
        assertNotNull(rowWith(host, "来了"));
        type(host, R.id.et_chat, "hi viewer");
        click(host, R.id.btn_send);
        waitFor(() -> viewer.got("TEXT", "hi viewer"));
        // Three PRAISE messages account for the like count of 3 checked on the end screen.
        for (int i = 0; i < 3; i++) {
            viewer.send(group, "PRAISE", 1, "", 0);
        }
        viewer.send(group, "GIFT", 5, "", 2);
        waitFor(() -> rowWith(host, "送了一个掌声"));

        // The tools menu is reopened before each tool. After one switch the camera must be the
        // back one, so the room starts on the front camera.
        click(host, R.id.ll_host_tools);
        click(host, R.id.btn_beauty);
        click(host, R.id.ll_host_tools);
        click(host, R.id.btn_switch);
        click(host, R.id.ll_host_tools);
        click(host, R.id.btn_flash);
        AVVideoCtrl camera = AVVideoCtrl.getInstance();
        assertTrue(camera.isBeautyOn() && !camera.isFrontCamera() && camera.isTorchOn());
        // Three idle seconds produce the "00:03" duration below. The recommended feed lists the
        // group only while the room is live.
        idleFor(3000);
        assertTrue(recommendFeed().contains(group));
        click(host, R.id.ll_close_room);
        // An empty `part` accepts any CLOSE message the viewer receives.
        waitFor(() -> viewer.got("CLOSE", ""));
        GameOverHostActivity over = next(GameOverHostActivity.class);
        // the server's totals replace the room's own: the test viewer's gift went by IM alone
        waitFor(() -> "0".equals(text(over, R.id.tv_income_count)));
        assertEquals("3", text(over, R.id.tv_like_count));
        // The count is 1 because the single fake viewer, 99001, is the only one who joined.
        assertEquals("1", text(over, R.id.tv_viewer_count));
        assertEquals("00:03", text(over, R.id.tv_duration));
        assertFalse(recommendFeed().contains(group));
    }

    static String recommendFeed() throws Exception {
        // Fetches the server's recommended-events JSON directly as raw text, so the group id can
        // be searched as a substring.
        try (InputStream in = new URL(server.baseUrl() + "index/rec/events.json").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The viewer leaves the room itself; the end screen must show 320 likes. Tapping follow twice
     * must first set and then clear the server's follow of host 10001.
     */
    @Test
    public void viewerEndScreenShowsTheRoomAndFollowsTheHost() throws Exception {
        AvActivity room = enterRoom("13700000026", new Other("10001"), 101);
        long me = server.userIdByMobile("13700000026");
        click(room, R.id.ll_close_room);
        GameOverViewerActivity over = next(GameOverViewerActivity.class);
        waitFor(() -> "320".equals(text(over, R.id.tv_like_count)));
        click(over, R.id.ll_attention);
        waitFor(() -> server.isFollowing(me, 10001));
        waitFor(() -> "已关注".equals(text(over, R.id.tv_attention)));
        click(over, R.id.ll_attention);
        waitFor(() -> !server.isFollowing(me, 10001));
    }

    /**
     * A blank chat is refused. The gift at position 3 costs 520 against 100 credits, so a "元豆不足"
     * dialog appears. Its right button opens the purchase screen, and the credits stay at 100.
     */
    @Test
    public void roomRefusesBlankMessagesAndGiftsBeyondTheCredits() throws Exception {
        AvActivity room = enterRoom("13700000027", new Other("10002"), 102);
        long me = server.userIdByMobile("13700000027");
        click(room, R.id.ll_chat_entry);
        type(room, R.id.et_chat, "   ");
        click(room, R.id.btn_send);
        toastWith("不能为空");

        pickGift(room, 3); // 音乐盒, 520 credits of 100
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.join(" ", texts(dialog.getWindow().getDecorView())).contains("元豆不足"));
        dialog.findViewById(R.id.share_dlg_btn_right).performClick();
        next(PurchaseActivity.class);
        assertEquals(100, server.credits(me));
    }

    /**
     * Browsing without logging in, tapping a room starts no activity within 500 ms. A need_login
     * dialog appears instead, and its right button leads to the login screen.
     */
    @Test
    public void aLoggedOutUserIsAskedToLogInBeforeARoomOpens() throws Exception {
        click(SignInJobsTest.startLoggedOut(), R.id.thirdlogin_tv_view);
        HomeActivity home = next(HomeActivity.class);
        tapRoom(home, 101);
        idleFor(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.need_login)));
        dialog.findViewById(R.id.share_dlg_btn_right).performClick();
        next(LoginActivity.class);
    }
}
