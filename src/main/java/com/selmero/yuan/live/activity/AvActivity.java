/*
 * Runs one live room screen for either its host or a viewer, wiring a RoomContentFragment for the
 * UI to the application's shared QavsdkControl for the room's IM group. A viewer joins the group
 * named in the intent as soon as the fragment is in place. A host first waits for the room-number
 * broadcast to create the group, then for the share result or a resume to call ready(), which
 * starts the wall clock, the heartbeat and the member refresh. Outgoing messages pass through
 * send() as JSON tagged with a kind string, and incoming ones through receive(), which dispatches
 * by kind. All timed work runs on mHandler and is removed in onDestroy, and mClosed stops message
 * handling once the room is left.
 */
package com.selmero.yuan.live.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.alipay.Base64;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ArtistInfoData;
import com.selmero.yuan.entity.ArtistInfoResult;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.IMMessageEntity;
import com.selmero.yuan.entity.IMMessageEntityContent;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.fragment.RoomContentFragment;
import com.selmero.yuan.giftanmi.GiftHelper;
import com.selmero.yuan.giftanmi.GiftNumEntity;
import com.selmero.yuan.live.control.QavsdkControl;
import com.selmero.yuan.view.GiftViewPager;
import com.tencent.TIMCallBack;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.tencent.av.AVVideoCtrl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A live room under RoomContentFragment, for a viewer (extras roomId, selfIdentifier = the host's
 * user id, groupid, avater, cover) or for its host (isHost). The room talks through its IM group,
 * joined through QavsdkControl: the host creates "@TGS#room" + roomId once the server gave the
 * room id (request 23, then ACTION_CREATE_ROOM_NUM_COMPLETE), viewers join the group the feed
 * names. Arrivals, chat, @, hearts, bullets and gifts go to the group as IMMessageEntity JSON;
 * each member shows what the others send, and its own at once; a bullet goes to the server first
 * (request 24). The host, once live, reports the room's counters (request 29) every
 * heartbeat_interval_time seconds and once more at close. Closing ends in GameOverViewerActivity,
 * or for the host GameOverHostActivity.
 */
public class AvActivity extends BaseActivity implements GiftViewPager.GiftSender {
    /**
     * Handled by mReceiver, which calls createGroup(); the group id is built from mRoomId at that
     * moment.
     */
    public static final String ACTION_CREATE_ROOM_NUM_COMPLETE = "com.tencent.avsdk.ACTION_CREATE_ROOM_NUM_COMPLETE";
    /** Sent by ShareHelper for each share result. */
    private static final String ACTION_SHARE_RESULT = "LiveShareResult";
    private static final String GROUP_ID_PREFIX = "@TGS#room";
    // kinds of the room's IM messages
    private static final String KIND_TEXT = "TEXT";
    private static final String KIND_PRAISE = "PRAISE";
    private static final String KIND_GIFT = "GIFT";
    private static final String KIND_BULLET = "BULLET";
    /**
     * Sent only by the host when closing; receive() handles it before any JSON parsing, and
     * viewers close their own room on it.
     */
    private static final String KIND_CLOSE = "CLOSE";
    /**
     * Milliseconds between runs of mGiftLooper, so the combo gift queue is polled twice a second.
     */
    private static final int GIFT_TIMER = 500;
    private static final int SEND_BULLET_TASK = 24;
    private static final int SEND_GIFT_TASK = 25;
    /**
     * Request codes for TaskHelper; processTaskFinish reacts only to 12 and 13, so replies to
     * these arrive there and are ignored, apart from the callbacks given directly.
     */
    private static final int HEARTBEAT_TASK = 29;
    /**
     * Request code of the purchase screen; onActivityResult refreshes the credits for every
     * result, not only this one.
     */
    private static final int PURCHASE = 1000;

    // camera state, kept by the fragment's tools
    public boolean beautyed;
    /**
     * flash() applies this value as it stands, so whoever turns the torch on or off sets it before
     * calling flash().
     */
    public boolean flashed;
    /**
     * onSwitchCamera() passes !switched to the video control and does not change the field itself.
     */
    public boolean switched;
    /**
     * Host only: the share broadcast and onResume call ready() only while this is false, and
     * ready() sets it back to true.
     */
    public boolean isFirstComeIn = true;
    /** The host's recording file name, reported with the IM group (request 27). */
    public String mFileName;
    public long streamChannelID;

    private boolean isHost;
    /**
     * Viewer: the roomId extra, 0 when absent; host: whatever setRoomId stored. Sent as a decimal
     * string in heartbeats and member queries.
     */
    private int mRoomId;
    /**
     * Null until a viewer reads the groupid extra or the host's createGroup() builds it; while
     * null, send() drops messages and closeRoomButton() sends no close notice.
     */
    private String mGroupId;
    /**
     * The host's user id as a decimal string; a viewer's close parses it back with Long.parseLong,
     * which throws if the selfIdentifier extra is missing or not a number.
     */
    private String mHostIdentifier;
    private RoomContentFragment mContentFragment;
    private QavsdkControl mQavsdkControl;
    private UserInfoEntity userInfoEntity;
    /**
     * Set once by ready(); makes ready() run only once and decides whether the host's close waits
     * for a final heartbeat.
     */
    private boolean mReady;
    /**
     * Set by leaveRoom(); once true, the message listener drops messages, closeRoomButton()
     * returns at once and onDestroy does not leave again.
     */
    private boolean mClosed;
    /**
     * Taken with elapsedRealtime, so changes to the wall clock do not alter liveTime().
     */
    private long mLiveStart;
    /**
     * One per PRAISE message handled by receive(); the host reports it in each heartbeat and
     * passes it to its end screen.
     */
    private int mTotalLike;
    /**
     * Sum of the prices of gifts received while hosting, with unknown gift ids adding nothing;
     * cast to int for the end screen.
     */
    private long mReceCredits;
    /**
     * Senders of arrival messages (type 1); being a set, a viewer who arrives twice counts once,
     * and its size is the viewer total in heartbeats and on the end screen.
     */
    private final Set<String> mViewers = new HashSet<String>();
    /**
     * The user card currently shown and its user, kept so a follow or unfollow reply in
     * processTaskFinish updates that card's button and flag.
     */
    private Dialog mUserDialog;
    private UserInfo mDialogUser;

    /**
     * Registered for two actions only, so any action other than ACTION_CREATE_ROOM_NUM_COMPLETE is
     * a share result.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_CREATE_ROOM_NUM_COMPLETE.equals(intent.getAction())) {
                createGroup();
            } else if (isHost && !isFirstComeIn) {
                // the share chosen on the release page is done: the live starts
                ready();
            }
        }
    };

    /**
     * Passes on only messages of this room's group and only before leaveRoom(); messages from any
     * other group are dropped.
     */
    private final QavsdkControl.GroupMessageListener mMessageListener = new QavsdkControl.GroupMessageListener() {
        @Override
        public void onGroupMessage(String groupId, String sender, String kind, String data) {
            if (!mClosed && groupId.equals(mGroupId)) {
                receive(sender, kind, data);
            }
        }
    };

    /**
     * Reposts itself every GIFT_TIMER ms from its first run in initialize until onDestroy removes
     * it.
     */
    private final Runnable mGiftLooper = new Runnable() {
        @Override
        public void run() {
            mContentFragment.continueGiftHelper.loopGiftQueue();
            mHandler.postDelayed(this, GIFT_TIMER);
        }
    };

    /**
     * Reports, then reposts itself after the configured number of seconds, e.g. "30" gives 30000
     * ms; with no heartbeat_interval_time entry it runs once only, and a non-numeric value makes
     * Long.parseLong throw.
     */
    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            reportHeartbeat(mListener);
            ConfigEntity interval = YuanApp.getMyApplication().getConfigs("heartbeat_interval_time");
            if (interval != null) {
                mHandler.postDelayed(this, Long.parseLong(interval.getUniqueVal()) * 1000);
            }
        }
    };

    /**
     * Runs every second from ready() until onDestroy, showing liveTime() formatted by
     * CommonUtils.secToTime.
     */
    private final Runnable mWallTime = new Runnable() {
        @Override
        public void run() {
            mContentFragment.updateWallTime(CommonUtils.secToTime(liveTime()));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_av);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A logged-in user is assumed here: the host branch, every outgoing message and the credit
        // checks all read getUser().
        userInfoEntity = UserDataController.getInstance().getUserInfo();
        isHost = getIntent().getBooleanExtra("isHost", false);
        YuanApp app = YuanApp.getMyApplication();
        mQavsdkControl = app.getQavsdkControl();
        // The control lives on the application and is shared by later rooms, so it is only created
        // when none exists yet.
        if (mQavsdkControl == null) {
            mQavsdkControl = new QavsdkControl(app);
            app.setQavsdkControl(mQavsdkControl);
        }
        // leaveRoom() clears this again with null, so a closed room stops receiving.
        mQavsdkControl.setGroupMessageListener(mMessageListener);
        String cover;
        if (isHost) {
            mHostIdentifier = String.valueOf(userInfoEntity.getUser().getUserId());
            // Unique per host start, e.g. user 42 at currentTimeMillis t gives yuan_42_t.
            mFileName = "yuan_" + mHostIdentifier + "_" + System.currentTimeMillis();
            cover = userInfoEntity.getUser().getHeadImgUrl();
        } else {
            // 0 when the extra is missing.
            mRoomId = getIntent().getIntExtra("roomId", 0);
            mGroupId = getIntent().getStringExtra("groupid");
            mHostIdentifier = getIntent().getStringExtra("selfIdentifier");
            cover = getIntent().getStringExtra("cover");
            // An empty cover extra falls back to the avatar extra; with neither, the cover view is
            // left as it is.
            if (TextUtils.isEmpty(cover)) {
                cover = getIntent().getStringExtra("avater");
            }
        }
        if (!TextUtils.isEmpty(cover)) {
            ((SimpleDraweeView) findViewById(R.id.av_cover)).setImageURI(Uri.parse(cover));
        }
        IntentFilter filter = new IntentFilter(ACTION_CREATE_ROOM_NUM_COMPLETE);
        filter.addAction(ACTION_SHARE_RESULT);
        // Unregistered in onDestroy, whatever way the room ends.
        registerReceiver(mReceiver, filter);
        mContentFragment = new RoomContentFragment();
        // commit() only schedules the add, so the fragment's view and helpers are used only from
        // the runnable posted after it.
        getFragmentManager().beginTransaction().add(R.id.av_content, mContentFragment).commit();
        // after the fragment's view is made
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Both roles start the gift loop, but only a viewer joins now; a host waits for
                // the room-number broadcast.
                mGiftLooper.run();
                if (!isHost) {
                    joinRoom();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the share chosen on the release page
        if (isHost && !isFirstComeIn && mGroupId != null) {
            // A non-null mGroupId means createGroup() has run, so a resume before that does
            // nothing.
            ready();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never just finishes: it takes the close path, including the host's final heartbeat.
        closeRoomButton();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // Leaves the group only if closeRoomButton() has not already done so.
        if (!mClosed) {
            leaveRoom();
        }
        // The combo counts are static, so clearing them keeps the next room from inheriting queued
        // gifts.
        GiftHelper.continueGiftHashMap.clear();
        mHandler.removeCallbacks(mGiftLooper);
        mHandler.removeCallbacks(mWallTime);
        mHandler.removeCallbacks(mHeartbeat);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, purchase or share: the credits are redrawn from the stored user,
        // and the share helper handles its own request codes.
        mContentFragment.updateCredits(userInfoEntity.getUser().getCredits());
        mContentFragment.shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Logs this device in to IM as the user, unless it is. */
    private void startContext(QavsdkControl.LoginStateCallback callback) {
        UserInfo me = userInfoEntity.getUser();
        // The user's live signature serves as the IM credential.
        mQavsdkControl.startContext(String.valueOf(me.getUserId()), me.getLiveSign(), callback);
    }

    /** Viewer: joins the room's group and tells the room of the arrival. */
    private void joinRoom() {
        startContext(new QavsdkControl.LoginStateCallback() {
            @Override
            public void onSuccess() {
                mQavsdkControl.joinGroup(mGroupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        YuanApp.getMyApplication().showWarnToast(R.string.live_join_failed);
                        // Even when joining fails, the server's viewer list is still loaded,
                        // though no arrival notice is sent.
                        mContentFragment.getGroupMemberInfo(String.valueOf(mRoomId), "0", "20");
                    }

                    @Override
                    public void onSuccess() {
                        // An empty type 1 TEXT is the arrival notice, and other members add the
                        // sender to their viewer set on it; -1 marks that no heart colour applies.
                        sendText("", 1, KIND_TEXT, -1, null);
                        refreshMembers();
                    }
                });
            }

            @Override
            public void onFailed() {
                YuanApp.getMyApplication().showWarnToast(R.string.live_join_failed);
            }
        });
    }

    /** Host: the server gave the room id; creates the room's group, then reports it (request 27). */
    private void createGroup() {
        mGroupId = GROUP_ID_PREFIX + mRoomId;
        startContext(new QavsdkControl.LoginStateCallback() {
            @Override
            public void onSuccess() {
                mQavsdkControl.createGroup(mGroupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Both failures, login and group creation, end in the same dialog, whose
                        // answer closes the room.
                        createFailedNotifyAlertDialog();
                    }

                    @Override
                    public void onSuccess() {
                        mContentFragment.setGroupId(mGroupId);
                        mContentFragment.createLive();
                    }
                });
            }

            @Override
            public void onFailed() {
                createFailedNotifyAlertDialog();
            }
        });
    }

    public void setRoomId(int roomId) {
        // createGroup() reads this, so it must be stored before the room-number broadcast is
        // handled.
        mRoomId = roomId;
    }

    /** Host: the stream is pushed (and shared): the release page goes and the live runs. */
    public void ready() {
        // Both the share broadcast and onResume can call this; the flag keeps the timers from
        // being started twice.
        if (mReady) {
            return;
        }
        mReady = true;
        // Setting it back to true stops later resumes and share results from calling ready()
        // again.
        isFirstComeIn = true;
        mContentFragment.hiddenWaitingDialog();
        mContentFragment.hiddenReleasePage();
        mContentFragment.showChatEntry();
        // Set before the first runs of mWallTime and mHeartbeat, which both read liveTime().
        mLiveStart = SystemClock.elapsedRealtime();
        mWallTime.run();
        // The first heartbeat goes out at once; later ones follow the configured interval.
        mHeartbeat.run();
        refreshMembers();
    }

    public void createFailedNotifyAlertDialog() {
        mContentFragment.hiddenWaitingDialog();
        // Any answer, cancel included, leads to closeRoomButton(), so the room cannot stay open
        // after a failed creation.
        new YuanAlertDialog(this, new BaseDialog.MyDialogListener() {
            @Override
            public boolean onResult(boolean cancel) {
                closeRoomButton();
                return true;
            }
        }, 2, null, getString(R.string.live_create_failed), null, getString(R.string.dlg_ok)).show();
    }

    /**
     * Leaves the room: the viewer to its end screen, the host (once live) to the live's once the
     * last heartbeat has been answered.
     */
    public void closeRoomButton() {
        // leaveRoom() below sets mClosed, so a second back press or a CLOSE message after leaving
        // does nothing.
        if (mClosed) {
            return;
        }
        if (isHost && mGroupId != null) {
            // Only a host whose group exists tells the room; viewers close on CLOSE in receive().
            send(KIND_CLOSE, myMessage(6, ""), null);
        }
        // Leaving before the end screen sets mClosed, so no further room messages are handled.
        leaveRoom();
        if (!isHost) {
            // A viewer goes to its end screen with the room id, the cover and the host's id parsed
            // as a long.
            startActivity(new Intent(this, GameOverViewerActivity.class).putExtra("roomId", mRoomId)
                    .putExtra("cover", getIntent().getStringExtra("cover"))
                    .putExtra(ArtistHomeActivity.USER_ID, Long.parseLong(mHostIdentifier)));
        } else if (mReady) {
            // The host's end screen waits for the reply to this final heartbeat, whether or not it
            // succeeded, and then carries the counters, live time, file name and avatar.
            reportHeartbeat(new ITaskListener() {
                @Override
                public void onTaskFinish(int result, int request, Object entity) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(AvActivity.this, GameOverHostActivity.class).putExtra("roomId", mRoomId)
                                    .putExtra("leave_mode", false).putExtra("totalLike", mTotalLike).putExtra("totalView", mViewers.size())
                                    .putExtra("receCredits", (int) mReceCredits).putExtra("liveTime", liveTime())
                                    .putExtra("fileName", mFileName).putExtra("avater", userInfoEntity.getUser().getHeadImgUrl()));
                            finish();
                        }
                    });
                }
            });
            // Does not finish yet: the activity stays until the heartbeat answers.
            return;
        }
        // A viewer, or a host that never went live, finishes at once without an end screen for the
        // host.
        finish();
    }

    /** Host: the room's counters to the server (request 29). */
    private void reportHeartbeat(ITaskListener listener) {
        // All counters go as strings, e.g. 12 viewers, 340 likes and 95 s live give "12", "340"
        // and "95".
        TaskHelper.reportHostHeartbeat(this, listener, HEARTBEAT_TASK, String.valueOf(mRoomId), String.valueOf(mViewers.size()),
                String.valueOf(mTotalLike), String.valueOf(liveTime()));
    }

    private void leaveRoom() {
        // Set first, so the listener drops anything that arrives while the room is being left.
        mClosed = true;
        mQavsdkControl.setGroupMessageListener(null);
        if (mGroupId != null) {
            // Only a room whose group id is known is left; a host whose group was never built
            // leaves nothing.
            mQavsdkControl.leaveGroup(mGroupId, isHost);
        }
    }

    private int liveTime() {
        // Whole seconds since ready(), e.g. 125400 ms elapsed gives 125.
        return (int) ((SystemClock.elapsedRealtime() - mLiveStart) / 1000);
    }

    /** The viewer list from the server (request 34) and the count of the group's viewers. */
    private void refreshMembers() {
        mContentFragment.getGroupMemberInfo(String.valueOf(mRoomId), "0", "20");
        mQavsdkControl.getGroupMembers(mGroupId, new TIMValueCallBack<List<String>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<String> members) {
                // the owner, first, is the host
                mContentFragment.updateOnliner(members.size() - 1);
            }
        });
    }

    /**
     * Sends a room message: type 1 arrival, 2 chat, 3 @ (to atName), 4 the heart colour lit,
     * 6 notice; kind PRAISE is one heart of colour heartColor (1..7).
     */
    public void sendText(String msg, int type, String kind, int heartColor, Object atName) {
        IMMessageEntity entity = myMessage(type, msg);
        // Set on every message; callers with no heart pass -1, as joinRoom does.
        entity.getContent().setHeartColor(heartColor);
        send(kind, entity, null);
    }

    /**
     * A bullet goes to the server (request 24, signed as sendGift is); once it is taken the bullet
     * shows here and goes to the room, else the server's display shows.
     */
    public void bulletTest(final String msg) {
        // tx and ty are fresh random values; valueList holds the group id, message, tx and ty in
        // the same order they are passed to sendBullet.
        String tx = CommonUtils.randomValue();
        String ty = CommonUtils.randomValue();
        ArrayList<String> valueList = new ArrayList<String>();
        valueList.add(mGroupId);
        valueList.add(msg);
        valueList.add(tx);
        valueList.add(ty);
        TaskHelper.sendBullet(this, new ITaskListener() {
            @Override
            public void onTaskFinish(int responseId, int taskId, Object data) {
                // A failed request or an empty body is dropped without any message to the user.
                if (responseId != 0 || data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                final Result result = Utils.parseCommonResult(data.toString(), Result.class);
                if (result == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any code but 200 shows the server's display text, and nothing goes to
                        // the room.
                        if (result.getCode() != 200) {
                            CommonUtils.showToast(AvActivity.this, result.getDisplay());
                            return;
                        }
                        // A type 2 message carries the sender's name and avatar for the bullet
                        // shown here and sent to the room.
                        IMMessageEntity entity = myMessage(2, msg);
                        mContentFragment.startBullet(entity.getContent().getUserName(), msg, entity.getContent().getAvatar());
                        send(KIND_BULLET, entity, null);
                    }
                });
            }
        }, SEND_BULLET_TASK, mGroupId, msg, tx, ty, YuanSecret.getSign(valueList));
    }

    private IMMessageEntity myMessage(int type, String text) {
        UserInfo me = userInfoEntity.getUser();
        IMMessageEntityContent content = new IMMessageEntityContent();
        content.setType(type);
        content.setUserId(String.valueOf(me.getUserId()));
        // A null nickname or avatar becomes an empty string, so the JSON always carries strings.
        content.setUserName(me.getNickname() == null ? "" : me.getNickname());
        content.setAvatar(me.getHeadImgUrl() == null ? "" : me.getHeadImgUrl());
        content.setArtist(me.isArtist());
        // Artists show their experience level and others their wealth level, the same choice the
        // user card makes.
        content.setLevel(me.isArtist() ? me.getExpLV() : me.getWealthLV());
        content.setContent(text);
        IMMessageEntity entity = new IMMessageEntity();
        entity.setContent(content);
        return entity;
    }

    /** To the room's group; sent text and gift messages also show in the own list. */
    private void send(final String kind, final IMMessageEntity entity, String batchMsg) {
        // Nothing goes out before a group exists, e.g. for a host before createGroup() or a viewer
        // without a groupid extra.
        if (mGroupId == null) {
            return;
        }
        // As a JSONObject the entity can take batchMsg at top level, where receive() reads it back
        // with getString.
        JSONObject json = (JSONObject) JSON.toJSON(entity);
        if (batchMsg != null) {
            json.put("batchMsg", batchMsg);
        }
        mQavsdkControl.sendGroupMessage(mGroupId, kind, json.toJSONString(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Only failed TEXT messages warn the user; failed hearts, bullets, gifts and close
                // notices stay silent.
                if (KIND_TEXT.equals(kind)) {
                    YuanApp.getMyApplication().showWarnToast(R.string.live_send_failed);
                }
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                // Own texts and gifts reach the message list only once sent, so a failed chat line
                // is never shown; bullets are shown by bulletTest() itself.
                if (KIND_TEXT.equals(kind) || KIND_GIFT.equals(kind)) {
                    mContentFragment.accessMessage(entity);
                }
            }
        });
    }

    private void receive(String sender, String kind, String data) {
        // CLOSE carries no payload that is read: viewers close, and the host ignores it.
        if (KIND_CLOSE.equals(kind)) {
            if (!isHost) {
                closeRoomButton();
            }
            return;
        }
        JSONObject json = JSON.parseObject(data);
        IMMessageEntity entity = json.toJavaObject(IMMessageEntity.class);
        IMMessageEntityContent content = entity.getContent();
        if (KIND_PRAISE.equals(kind)) {
            // Every member counts likes, but only the host reports them.
            mTotalLike++;
            // Colours 1..7 map to heart indices 0..6, e.g. colour 3 flies heart index 2.
            mContentFragment.heartFly(content.getHeartColor() - 1);
        } else if (KIND_BULLET.equals(kind)) {
            mContentFragment.startBullet(content.getUserName(), content.getContent(), content.getAvatar());
        } else if (KIND_GIFT.equals(kind)) {
            mContentFragment.accessMessage(entity);
            // batchMsg comes from the top-level JSON, not from content, and keys the combo count
            // in showGift().
            showGift(new ShowGiftEntity(content.getUserName(), content.getAvatar(), content.getGiftId(), json.getString("batchMsg")));
            GiftListDataGifts gift = GiftHelper.giftsHashMap.get(content.getGiftId());
            if (isHost && gift != null) {
                // Income shown = stored income + gifts received this live, e.g. income 500 and two
                // gifts of price 10 show 520.
                mReceCredits += gift.getPrice();
                mContentFragment.updateHostIncome(userInfoEntity.getUser().getIncome() + mReceCredits);
            }
        } else {
            // Any other kind, TEXT included, goes to the message list.
            mContentFragment.accessMessage(entity);
            if (content.getType() == 1) {
                // An arrival: the sender joins the viewer set, and the online count and viewer
                // list are refreshed.
                mViewers.add(sender);
                refreshMembers();
            }
        }
    }

    /** A fly-in gift goes to a free combo slot (or waits for one), a full-screen one to the screen. */
    private void showGift(ShowGiftEntity showGiftEntity) {
        // Type 0 goes to the combo slots and type 1 to the full-screen display; any other type is
        // not shown.
        int type = GiftHelper.getGiftType(showGiftEntity);
        if (type == 0) {
            GiftListDataGifts gift = GiftHelper.giftsHashMap.get(showGiftEntity.getGiftId());
            showGiftEntity.setGiftImage(gift.getImgUrl());
            showGiftEntity.setGiftName("送一个 " + gift.getName());
            // When no slot is free the gift is counted under its batchMsg, e.g. three waiting
            // repeats of one batch become one entry with count 3.
            if (!mContentFragment.continueGiftHelper.showGift(showGiftEntity)) {
                GiftNumEntity giftNumEntity = GiftHelper.continueGiftHashMap.get(showGiftEntity.getBatchMsg());
                if (giftNumEntity != null) {
                    giftNumEntity.setGiftNum(giftNumEntity.getGiftNum() + 1);
                } else {
                    GiftHelper.continueGiftHashMap.put(showGiftEntity.getBatchMsg(), new GiftNumEntity(1, showGiftEntity));
                }
            }
        } else if (type == 1) {
            mContentFragment.showGift(showGiftEntity);
        }
    }

    @Override
    public boolean haveCredits(long price, boolean isGiftAction) {
        // Checks the stored balance, which sendGift replaces after each gift, e.g. price 100 with
        // 80 credits shows the top-up dialog and returns false.
        if (price > userInfoEntity.getUser().getCredits()) {
            balanceAlertDialog(isGiftAction);
            return false;
        }
        return true;
    }

    private void balanceAlertDialog(boolean isGiftAction) {
        // The title differs for a gift and a bullet, as the flag tells which one was short of
        // credits.
        String title = isGiftAction ? "亲,您的元豆不足~" : "亲,您的元豆不足, 不能发送弹幕啦~";
        new YuanAlertDialog(this, new BaseDialog.MyDialogListener() {
            @Override
            public boolean onResult(boolean cancel) {
                // Only a result that is not a cancel opens the purchase screen, whose return
                // refreshes the credits in onActivityResult.
                if (!cancel) {
                    startActivityForResult(new Intent(AvActivity.this, PurchaseActivity.class)
                            .putExtra("credits", userInfoEntity.getUser().getCredits()), PURCHASE);
                }
                return true;
            }
        }, 1, title, "确定", "充值").show();
    }

    /**
     * Sends one gift to the host (request 25, signed as RecordLivingActivity.sendGift does, the
     * room's IM group as imGroupId); once the server took the credits the gift shows here and goes
     * to the room.
     */
    @Override
    public void sendGift(final GiftListDataGifts gift, final String batchMsg) {
        if (gift == null) {
            return;
        }
        final UserInfo userInfo = userInfoEntity.getUser();
        // Always one gift per request; repeats of a gift share the same batchMsg.
        String cnt = "1";
        // The payload JSON is built by hand with escaped strings, giftId a bare number and level
        // quoted, and is then Base64-encoded.
        String content = "{\"userName\":\"" + StringUtils.jsonEscape(userInfo.getNickname()) + "\",\"avatar\":\"" + StringUtils.jsonEscape(userInfo.getHeadImgUrl()) + "\",\"level\":\"" + userInfo.getExpLV() + "\",\"giftId\":" + gift.getGiftId() + ",\"giftName\":\"" + StringUtils.jsonEscape(gift.getName()) + "\"}";
        content = Base64.encode(content.getBytes());
        String isChat = "true";
        String giftId = String.valueOf(gift.getGiftId());
        String nonce = CommonUtils.randomValue();
        String urid = CommonUtils.randomValue();
        // The signed values follow the request's argument order from group id to urid; sig itself
        // is not among them.
        ArrayList<String> valueList = new ArrayList<String>();
        valueList.add(mGroupId);
        valueList.add(giftId);
        valueList.add(cnt);
        valueList.add(mHostIdentifier);
        valueList.add(content);
        valueList.add(batchMsg);
        valueList.add(isChat);
        valueList.add(nonce);
        valueList.add(urid);
        String sig = YuanSecret.getSign(valueList);
        TaskHelper.sendGift(this, new ITaskListener() {
            @Override
            public void onTaskFinish(int responseId, int taskId, Object data) {
                if (responseId != 0 || data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                }
                final ArtistInfoResult result = Utils.parseCommonResult(data.toString(), ArtistInfoResult.class);
                if (result == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ArtistInfoData sender = result.getData();
                        // Code 200 without a user record is treated as a failure too.
                        if (result.getCode() != 200 || sender == null || sender.getUser() == null) {
                            CommonUtils.showToast(AvActivity.this, result.getDisplay());
                            return;
                        }
                        IMMessageEntity entity = myMessage(5, "");
                        entity.getContent().setGiftId(gift.getGiftId());
                        entity.getContent().setGiftName(gift.getName());
                        showGift(new ShowGiftEntity(entity.getContent().getUserName(), entity.getContent().getAvatar(), gift.getGiftId(), batchMsg));
                        // the balance from the stored user, before the server's record replaces it
                        mContentFragment.updateCredits(userInfoEntity.getUser().getCredits() - gift.getPrice());
                        // The server's user record replaces the stored one, so later balance
                        // checks use the new credits.
                        userInfoEntity.setUser(sender.getUser());
                        if (gift.getPrice() == 0) {
                            // A free gift makes the fragment reload the free-gift state.
                            mContentFragment.getFreeGiftState();
                        }
                        // Sent last, so the room only hears of gifts the server accepted.
                        send(KIND_GIFT, entity, batchMsg);
                    }
                });
            }
        }, SEND_GIFT_TASK, mGroupId, giftId, cnt, mHostIdentifier, content, batchMsg, isChat, nonce, urid, sig);
    }

    /** The user card: follow, @, home page, and for a viewer on the host's card, report. */
    public void showAlertDialog(boolean isLiving, final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        mContentFragment.hiddenNotify();
        mDialogUser = userInfo;
        // For one's own card the follow, @ and home page buttons stay hidden.
        boolean isMe = userInfo.getUserId() == userInfoEntity.getUser().getUserId();
        // A new dialog on every call; mUserDialog always points to the latest, which is the one
        // follow replies update.
        mUserDialog = new Dialog(this, R.style.dialog);
        mUserDialog.setContentView(R.layout.custom_alert_dialog);
        String imageURL = userInfo.getHeadImgUrl();
        SimpleDraweeView icon = (SimpleDraweeView) mUserDialog.findViewById(R.id.sdv_user_icon);
        if (!TextUtils.isEmpty(imageURL)) {
            icon.setImageURI(Uri.parse(imageURL));
        } else {
            icon.setImageResource(R.drawable.headbg_placeholder);
        }
        ((TextView) mUserDialog.findViewById(R.id.tv_nickname)).setText(userInfo.getNickname());
        // e.g. an artist with no experience level shows LV0.
        String level = userInfo.isArtist() ? userInfo.getExpLV() : userInfo.getWealthLV();
        ((TextView) mUserDialog.findViewById(R.id.tv_level)).setText(TextUtils.isEmpty(level) ? "LV0" : level);
        if (userInfo.isArtist()) {
            mUserDialog.findViewById(R.id.ll_authentication).setVisibility(View.VISIBLE);
            mUserDialog.findViewById(R.id.ll_sent).setVisibility(View.GONE);
        }
        ((TextView) mUserDialog.findViewById(R.id.tv_authentication)).setText(userInfo.getAuthName());
        ((TextView) mUserDialog.findViewById(R.id.tv_brief)).setText(userInfo.getBrief());
        ((TextView) mUserDialog.findViewById(R.id.tv_fols)).setText(String.valueOf(userInfo.getFols()));
        ((TextView) mUserDialog.findViewById(R.id.tv_fans)).setText(String.valueOf(userInfo.getFans()));
        ((TextView) mUserDialog.findViewById(R.id.tv_sent)).setText(String.valueOf(userInfo.getSendCredits()));
        ((TextView) mUserDialog.findViewById(R.id.tv_tangyuan)).setText(String.valueOf(userInfo.getIncome()));
        String gender = userInfo.getGender();
        ((ImageView) mUserDialog.findViewById(R.id.iv_gender)).setImageResource("male".equals(gender) ? R.drawable.personal_boy
                : "female".equals(gender) ? R.drawable.personal_girl : R.drawable.personal_none);
        View report = mUserDialog.findViewById(R.id.iv_report);
        // Shown only when this is a viewer and isLiving is true.
        report.setVisibility(!isHost && isLiving ? View.VISIBLE : View.GONE);
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentFragment.reportCurrentHostView(userInfo.getUserId(), v);
            }
        });
        mUserDialog.findViewById(R.id.iv_close_diaglog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserDialog.dismiss();
            }
        });
        if (!isMe) {
            mUserDialog.findViewById(R.id.ll_dialog_button_area).setVisibility(View.VISIBLE);
            mUserDialog.findViewById(R.id.v_line_one).setVisibility(View.VISIBLE);
            mUserDialog.findViewById(R.id.v_line_two).setVisibility(View.VISIBLE);
            final TextView follow = (TextView) mUserDialog.findViewById(R.id.btn_dialog_follow);
            follow.setVisibility(View.VISIBLE);
            // The label follows the flag at the time the card opens; processTaskFinish changes it
            // after a reply.
            follow.setText(userInfo.isFollow() ? "√已关注" : "+关注");
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decided by the flag at click time, which a successful reply flips, so the
                    // same button follows and unfollows.
                    if (userInfo.isFollow()) {
                        TaskHelper.reportAttentionCancleAction(AvActivity.this, mListener, 13, String.valueOf(userInfo.getUserId()));
                    } else {
                        TaskHelper.reportAttentionAction(AvActivity.this, mListener, 12, String.valueOf(userInfo.getUserId()));
                    }
                }
            });
            Button at = (Button) mUserDialog.findViewById(R.id.btn_dialog_at);
            at.setVisibility(View.VISIBLE);
            at.setText("@TA");
            at.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUserDialog.dismiss();
                    // Closes the card first, then hands the nickname to the fragment's @ entry.
                    mContentFragment.aTSb(userInfo.getNickname());
                }
            });
            View home = mUserDialog.findViewById(R.id.btn_dialog_personal_center);
            home.setVisibility(View.VISIBLE);
            home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AvActivity.this, ArtistHomeActivity.class)
                            .putExtra(ArtistHomeActivity.USER_ID, userInfo.getUserId())
                            .putExtra(ArtistHomeActivity.IS_ARTIST, userInfo.isArtist()));
                }
            });
        }
        mUserDialog.setCanceledOnTouchOutside(true);
        mUserDialog.show();
    }

    @Override
    protected void processTaskFinish(int result, int requestCode, Object entity) {
        // follow (12) and unfollow (13) from the user card
        if (result == 0 && (requestCode == 12 || requestCode == 13) && entity != null && mDialogUser != null) {
            Result reply = Utils.parseCommonResult(entity.toString(), Result.class);
            if (reply == null) {
                return;
            }
            if (reply.getCode() == 200) {
                // A 200 for request 12 means now following, for 13 no longer following; any other
                // code shows the server's text.
                mDialogUser.setIsFollow(requestCode == 12);
                if (mUserDialog != null) {
                    ((TextView) mUserDialog.findViewById(R.id.btn_dialog_follow)).setText(requestCode == 12 ? "√已关注" : "+关注");
                }
            } else {
                CommonUtils.showToast(this, reply.getDisplay());
            }
        }
    }

    public void beautyEnable() {
        // Toggles and applies at once, unlike flash() and onSwitchCamera(), which apply their
        // fields as the caller set them.
        beautyed = !beautyed;
        AVVideoCtrl.getInstance().enableBeauty(beautyed);
    }

    public void flash() {
        AVVideoCtrl.getInstance().enableTorch(flashed);
    }

    /** switched: the back camera. */
    public void onSwitchCamera() {
        // The current value is not changed here; the caller updates switched around this call.
        AVVideoCtrl.getInstance().switchCamera(!switched);
    }
}
