/*
 * Plays back a recorded live session. On creation it checks connectivity and the videoId and
 * userId extras, asks the server for the recording URL, and starts the VideoView once
 * processTaskFinish receives that reply. A Handler loop pushes duration, position and buffer level
 * every 500 ms into the single RecordLivingContentFragment built by the pager adapter, while
 * MySeekbar and setSeekBarValue move playback in response to the user. onPause stops playback and
 * onResume reloads the saved URL at the last polled position. Gift sending signs the request
 * fields and refreshes the fragment's gift display and credit balance on the UI thread; when the
 * video ends, the viewer count, follow state and ids go to GameOverVodActivity.
 */
package com.selmero.yuan.live.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.StringUtils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.LoginActivity;
import com.selmero.yuan.alipay.Base64;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ArtistInfoData;
import com.selmero.yuan.entity.ArtistInfoResult;
import com.selmero.yuan.entity.CreateRoomResult;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.RecordingVideoResult;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.fragment.RecordLivingContentFragment;
import com.selmero.yuan.view.GiftViewPager;

import java.util.ArrayList;

public class RecordLivingActivity extends BaseActivity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, GiftViewPager.GiftSender {
    /**
     * Built in initView with a screen-bright level; FLAG_KEEP_SCREEN_ON, set in initialize, also
     * keeps the screen on while this activity is visible.
     */
    private PowerManager.WakeLock wakeLock;// 电源锁
    private VideoView videoView; //播放器
    /**
     * Only written by closeVod, just before the activity finishes.
     */
    boolean initiative; //是否主动停止播放
    /**
     * While true, startPlay leaves the video stopped, so a pause the user chose survives later
     * calls to startPlay.
     */
    boolean isUserPause;

    /**
     * Intent extra keys; onCompletion forwards the same keys to the end screen.
     */
    public static final String VIDEO_ID ="videoId";
    public static final String USER_ID ="userId";
    public static final String AVATER ="avater";
    public static final String USERNAME ="userName";
    /**
     * Both default to -1 when the extra is missing, which initialize treats as invalid.
     */
    private long videoId,userId;
    /**
     * The only page the adapter creates; it stays null until the pager asks for item 0, which is
     * why the progress and prepare paths check it.
     */
    private RecordLivingContentFragment contentFragment;
    private ViewPager   pager;
    /**
     * attentioned and viewerCount are set through the updateRoomInfo overloads and only read when
     * building the end-screen intent.
     */
    private boolean attentioned;
    private int viewerCount; //观众数
    private MyPagerAdapter adapter;
    public MySeekbar mySeekbar;
    private UserInfoEntity   userInfoEntity;// 登录后获取到的用户信息
    private Dialog dialog;// 对话框
    private Context context;


    @Override
    protected void initialize(Bundle savedInstanceState) {
        // 判断网络
        if (!CommonUtils.isNetWorkConnected(this)) {
            YuanApp.showToast(getString(R.string.notify_no_network), true);
            finish();
        }

        setContentView(R.layout.act_record_living);
        // Example: an intent without VIDEO_ID gives videoId -1, so the check below shows a toast
        // and finishes.
        videoId = getIntent().getLongExtra(VIDEO_ID, -1);
        userId = getIntent().getLongExtra(USER_ID, -1);

        if(videoId < 0 || userId < 0){
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Cached user record, read by sendGift, haveCredits, onActivityResult and the purchase
        // dialog, and replaced after a successful gift.
        userInfoEntity = UserDataController.getInstance().getUserInfo();

        initView();
        // Task id 19 matches the branch in processTaskFinish that parses the reply and calls
        // initVideoPlayer.
        TaskHelper.getRecodingURL(this,mListener, 19,String.valueOf(videoId),String.valueOf(userId));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Kept so onResume can reload the stream after onPause's stopPlayback.
     */
    private String url;
    /**
     * An empty URL is ignored and playback never starts; listeners are registered before
     * setVideoPath so onPrepared and onCompletion fire for this stream.
     */
    private void initVideoPlayer(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
            videoView.setOnErrorListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnPreparedListener(this);
            videoView.setVideoPath(url);
            videoView.requestFocus();
            videoView.start();// 开始播放视频

        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    private void initView() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; the lock is not acquired anywhere in this class.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TAG");
        videoView = (VideoView) findViewById(R.id.record_living_vv);
        pager = (ViewPager) findViewById(R.id.pager);
        // With getCount returning 1, the single content page is the only one that exists.
        pager.setOffscreenPageLimit(1); // 设置预加载页面
        adapter = new MyPagerAdapter(getFragmentManager());
        pager.setAdapter(adapter);
        pager.setCurrentItem(0); // 当前页面设置为第一页
        mySeekbar = new MySeekbar();
    }

    /**
     * duration and currentDuration are in milliseconds, refreshed by updateProgress;
     * currentDuration is also the resume point used by onResume.
     */
    private int duration;
    private int currentDuration;
    /**
     * Only written through setSeekChanging.
     */
    private boolean isChanging;
    private boolean isFinished;
    private boolean isPause;
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoHandler.sendEmptyMessage(MSG_VIDEO_LOOPER);
        if (contentFragment != null && contentFragment.progresss!= null) {
            contentFragment.progresss.setEnabled(true);
            contentFragment.seekBarMax(videoView.getDuration());
        }

        LogUtil.e("onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Falls back to an empty name when the fragment has not loaded the artist's info.
        String USER_NAME;
        if(contentFragment.mArtistUserInfo != null){
            USER_NAME = contentFragment.mArtistUserInfo.getNickname();
        }else{
            USER_NAME = "";
        }
        // Avatar and cover are copied from this activity's own launch intent rather than from the
        // server reply.
        String avater = getIntent().getStringExtra(AVATER);
        startActivity(new Intent(this,GameOverVodActivity.class).putExtra("viewerCount",viewerCount).putExtra("attentioned",attentioned).putExtra(VIDEO_ID,videoId).putExtra(USER_ID,userId).putExtra(AVATER,avater).putExtra("cover",getIntent().getStringExtra("cover")).putExtra(USERNAME,USER_NAME));
        // Finishing here keeps the back button from returning to the ended video.
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }

    /**
     * The stream is only reloaded after an onPause and once a URL is known; the loop message is
     * sent in both cases.
     */
    protected void onResume() {
        super.onResume();
        if (isPause && !TextUtils.isEmpty(this.url)) {
            videoView.setVideoPath(this.url);
            // Example: the last poll before pausing read 42 000 ms, so playback resumes at 42 000
            // ms; because polling runs every 500 ms the resume point can trail the true position
            // by up to half a second.
            videoView.seekTo(currentDuration);
            videoView.requestFocus();
            videoView.start();
            isPause = false;
        }
        videoHandler.sendEmptyMessage(MSG_VIDEO_LOOPER);
    }



    protected void onPause() {
        // stopPlayback ends the stream entirely, which is why onResume must call setVideoPath
        // again instead of just start.
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        isPause = true;
        // Stops polling while the activity is hidden; onResume restarts it.
        videoHandler.removeMessages(MSG_VIDEO_LOOPER);
    }


    /**
     * Single-page adapter whose page holds the player controls, gift area and credit display.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            String ARG_POSITION = "position";
            contentFragment = new RecordLivingContentFragment();

            Bundle args = new Bundle();
            args.putInt(ARG_POSITION, position);
            contentFragment.setArguments(args);

            return contentFragment;
        }
    }


    /**
     * Polling interval is LOOP_TIME milliseconds.
     */
    private final int MSG_VIDEO_LOOPER = 1000;
    private final int LOOP_TIME = 500;
    private String TAG = "[PlayerSDKActivityTAG]";
    /**
     * Created during field initialisation on the main thread, so messages, and with them
     * updateProgress, run on the main thread and may touch the fragment's views.
     */
    private Handler videoHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_LOOPER:
                    updateProgress();// 更新进度

                    // Removing any pending copy before re-posting keeps just one delayed message
                    // queued, even when onPrepared and onResume both send the message.
                    videoHandler.removeMessages(MSG_VIDEO_LOOPER);
                    videoHandler.sendEmptyMessageDelayed(MSG_VIDEO_LOOPER, LOOP_TIME);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        };
    };

    // 更新视频进度条方法
    private void updateProgress() {
        if (videoView != null && videoView.isPlaying() && !mDragging) {
            duration = videoView.getDuration();
            currentDuration = videoView.getCurrentPosition();
            if(contentFragment != null){
                contentFragment.seekBarMax(videoView.getDuration());
                contentFragment.seekBar(currentDuration);
                contentFragment.setSecondaryProgress(videoView.getBufferPercentage());
                contentFragment.setTotalTime(duration / 1000);
                contentFragment.setCurrentTime(currentDuration / 1000);
            }
        }
    }
    @Override
    protected void processTaskFinish(int funcId, int taskId, Object obj) {
        if(funcId == 0){
            if(taskId == 32){
                if(obj != null){
                    String result = obj.toString();
                    if (!TextUtils.isEmpty(result)) {
                        CreateRoomResult mCreateRoomResult = (CreateRoomResult) Utils.parseCommonResult(result, CreateRoomResult.class);
                        if (mCreateRoomResult != null) {
                            if (mCreateRoomResult.getCode() == 200) {
                                CommonUtils.showToast(this,"Reported colse room signal!");
                            }
                        }
                    }
                }
            }else if(taskId == 19){
                if (obj != null) {
                    String data = obj.toString();
                    RecordingVideoResult recordingVideoResult = (RecordingVideoResult) Utils.parseCommonResult(data, RecordingVideoResult.class);
                    // Every level of the reply is checked, so a malformed or non-200 reply simply
                    // leaves the player idle.
                    if (recordingVideoResult != null && recordingVideoResult.getCode() == 200 &&
                            recordingVideoResult.getData() != null &&
                            recordingVideoResult.getData().getVideo() != null) {
                        initVideoPlayer(recordingVideoResult.getData().getVideo().getVideoUrl());
                    }

                }
            }
        }
    }

    /**
     * Resumes only when the user has not paused on purpose; see isUserPause.
     */
    public void startPlay() {
        if(videoView != null){
            if(!isUserPause){
                videoView.start();
            }
        }
    }
    public void pause() {
        if(videoView != null){
            // Streams that report they cannot pause are left playing.
            if(videoView.canPause()){
                videoView.pause();
            }
        }
    }

    public boolean isPlaying(){
        // Reports true only when the video is both playing and pausable.
        if(videoView.isPlaying() && videoView.canPause()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Listener for the fragment's seek bar; progress is in milliseconds because onPrepared sets
     * the bar's maximum to the duration.
     */
    public class MySeekbar implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags are recorded, and only while the network is available; programmatic
            // updates from updateProgress are ignored.
            if(fromUser){
                if(UtilsHelper.isNetValid()){
                    mBakProgress = progress;
                    LogUtil.e("mBakProgress="+mBakProgress);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Raising mDragging pauses updateProgress until the touch ends.
            mDragging = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // mBakProgress of -1 means no drag target; a target of 0 is also ignored, so dragging
            // to the very start does not seek.
            if(mBakProgress > 0 && UtilsHelper.isNetValid()) {
                LogUtil.e("onStopTrackingTouch");
                if (videoView.isPlaying() && duration > 0) {
                    int newposition = mBakProgress;
                    LogUtil.e("newposition=" + newposition);
                    // Example: duration 60 000, drag to 59 800; 59 800 + 500 exceeds 60 000, so
                    // playback seeks to 59 300, keeping a half-second margin before the end.
                    if ((newposition + 500) > duration) {
                        videoView.seekTo(newposition - 500);
                    } else {
                        videoView.seekTo(newposition);
                    }
                    // Reset so a later touch without movement does not repeat the seek.
                    mBakProgress = -1;
                    contentFragment.seekBar(newposition);
                }
            }
            // Cleared on every exit path so polling resumes.
            mDragging = false;
        }
    }

    private boolean mDragging;
    /**
     * Position is in milliseconds and is applied only while playing and online.
     */
    public void setSeekBarValue(int progress) {
        if (videoView != null && videoView.isPlaying() && UtilsHelper.isNetValid()) {
            videoView.seekTo(progress);
        }
    }

    public void setSeekChanging(boolean isChanging) {
        this.isChanging = isChanging;
    }

    public void setIsUserPause(boolean isUserPause) {
        this.isUserPause = isUserPause;
    }

    /**
     * -1 marks "no pending drag target" for onStopTrackingTouch.
     */
    private int mBakProgress = -1;

    @Override
    protected void onDestroy() {
        if(videoHandler!= null) {
            Message msg = videoHandler.obtainMessage();
            videoHandler.removeMessages(MSG_VIDEO_LOOPER);
            msg.recycle();
        }
        videoHandler =  null;

        if(contentFragment != null && contentFragment.shareHelper!=null){
            contentFragment.shareHelper.onDestroy();
        }

        super.onDestroy();
    }


    /**
     * Stores the flag, then finishes without going to the end screen.
     */
    public  void closeVod(boolean initiative){
        this.initiative = initiative ;
        finish();
    }

    public void sendGift(final GiftListDataGifts gift, final String batchMsg) {
        // Logs an analytics event for every call, including calls with a null gift.
        MobclickAgent.onEvent(RecordLivingActivity.this, "record_room_gift", "录播间送礼");

        if (gift != null) {
            String videoId = String.valueOf(this.videoId);
            String cnt = "1";
            String userId = String.valueOf(this.userId);
            UserInfo userInfo = userInfoEntity.getUser();
            // Sender name, avatar and gift name are JSON-escaped; level is written as a quoted
            // string and giftId as a bare number, and the whole object is Base64-encoded below.
            String content = "{\"userName\":\"" + StringUtils.jsonEscape(userInfo.getNickname()) + "\",\"avatar\":\"" + StringUtils.jsonEscape(userInfo.getHeadImgUrl()) + "\",\"level\":\"" + userInfo.getExpLV() + "\",\"giftId\":" + gift.getGiftId() + ",\"giftName\":\"" + StringUtils.jsonEscape(gift.getName()) + "\"}";
            content = Base64.encode(content.getBytes());

            String batch = batchMsg;
            String isChat = "true";
            String giftId = String.valueOf(gift.getGiftId());
            String nonce = CommonUtils.randomValue();
            String urid = CommonUtils.randomValue();
            // The list holds the same nine values, in the same order, as the arguments passed
            // after SEND_GIFT_TASK.
            ArrayList<String> valueList = new ArrayList<String>();
            valueList.add(videoId);
            valueList.add(giftId);
            valueList.add(cnt);
            valueList.add(userId);
            valueList.add(content);
            valueList.add(batch);
            valueList.add(isChat);
            valueList.add(nonce);
            valueList.add(urid);
            String sig = YuanSecret.getSign(valueList);
            TaskHelper.sendGift(this, new ITaskListener() {
                @Override
                public void onTaskFinish(int responseId, int taskId, Object data) {
                        // The reply is parsed as ArtistInfoResult; on code 200 with a user it
                        // shows the gift and updates the balance, otherwise it clears the
                        // fragment's circle animation and shows the server's display text. UI work
                        // goes through runOnUiThread so the fragment's views are changed on the
                        // main thread.
                        if(responseId == 0){
                            if (data != null) {
                                String result = data.toString();
                                if (!TextUtils.isEmpty(result)) {
                                    final ArtistInfoResult artistInfoResult = (ArtistInfoResult) Utils.parseCommonResult(result, ArtistInfoResult.class);
                                    if (artistInfoResult != null) {
                                        if (artistInfoResult.getCode() == 200) {
                                            ArtistInfoData userInfoData = artistInfoResult.getData();
                                            if (userInfoData != null) {
                                                final UserInfo mArtistUserInfo = userInfoData.getUser();
                                                if (mArtistUserInfo != null) {
                                                    runOnUiThread(new Runnable() {

                                                        public void run() {
                                                            ShowGiftEntity showGiftEntity = new ShowGiftEntity(userInfo.getNickname(), userInfo.getHeadImgUrl(), gift.getGiftId(), batchMsg);
                                                            contentFragment.showGift(showGiftEntity);//显示礼物
                                                            // Computed from the cached balance before the cache
                                                            // is replaced: 500 credits and a 30-credit gift
                                                            // display 470.
                                                            long credits = userInfoEntity.getUser().getCredits() - gift.getPrice();
                                                            contentFragment.updateCreditsInfo(credits); //更新余额
                                                            // 更新用户信息
                                                            userInfoEntity.setUser(mArtistUserInfo);
                                                        }
                                                    });
                                                }
                                            }
                                        } else {
                                            runOnUiThread(new Runnable() {

                                                public void run() {
                                                    contentFragment.clearCircleHandler();
                                                    CommonUtils.showToast(RecordLivingActivity.this, artistInfoResult.getDisplay());
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }

                }
            }, SEND_GIFT_TASK, videoId, giftId, cnt, userId, content, batch, isChat, nonce, urid, sig);
        }
    }

    /**
     * Room state pushed in by the fragment; the two overloads differ only by parameter type.
     */
    public void updateRoomInfo(boolean attentioned){
        this.attentioned = attentioned;
    }
    public void updateRoomInfo(int viewerCount){
        this.viewerCount = viewerCount;
    }

    /**
     * A price equal to the balance is allowed: 30 credits and a price of 30 returns true without a
     * dialog.
     */
    public boolean haveCredits(long mPrise,boolean isGiftAction) {
        if (mPrise > userInfoEntity.getUser().getCredits()) {
            balanceAlertDialog(isGiftAction);
            return false;
        }

        return true;
    }

    /**
     * When not logged in, the application's login dialog is shown and false is returned, so
     * callers stop the action.
     */
    public boolean isLogin() {
        boolean isLogined = UserDataController.getInstance().isLogin();//登录情况
        if (!isLogined) {
            YuanApp.getMyApplication().goToLoginDiaLog(this);
            return false;
        } else {
            return true;
        }
    }

    // 未登录提示对话框
    private void noLoginAlertDialog() {
        // The login screen is started with request code LOGIN, and its result reaches
        // onActivityResult.
        dialog = new Dialog(RecordLivingActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.exit_dialog);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        Button exitOk = (Button) dialog.findViewById(R.id.btn_exit_ok);
        Button exitCancel  = (Button) dialog.findViewById(R.id.btn_exit_cancel);
        message.setText("您还没有登录呢，\n立即登录开启更多权限吧");
        exitOk.setText("去登陆");
        exitCancel.setText("关闭");
        exitOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(RecordLivingActivity.this, LoginActivity.class),LOGIN);
                dialog.dismiss();
            }
        });
        exitCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Request code shared by the login and purchase screens.
     */
    final int LOGIN = 1000;
    final  int SEND_GIFT_TASK  = 25;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        long credits = userInfoEntity.getUser().getCredits();
        contentFragment.updateCreditsInfo(credits); //更新余额
        contentFragment.shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 余额不足对话框
    public void balanceAlertDialog(boolean isGiftAction) {
        String cTitle  = "";
        if(isGiftAction){
            cTitle = "亲,您的元豆不足~";
        }else{
            cTitle = "亲,您的元豆不足, 不能发送弹幕啦~";
        }

        YuanAlertDialog dialog = new YuanAlertDialog(this, new BaseDialog.MyDialogListener() {
            @Override
            public boolean onResult(boolean is_cancel) {

                // Cancel only closes the dialog; both branches return true.
                if (is_cancel) {

                    return true;
                }
                startActivityForResult(new Intent(RecordLivingActivity.this, PurchaseActivity.class).putExtra("credits", userInfoEntity.getUser().getCredits()), LOGIN);
                return true;
            }
        }, 1, cTitle, "确定", "充值");

        dialog.show();
    }

    // 隐藏礼物区
    public void hiddenGiftArea(){
        // Passing null to showBottomArea hides the gift area.
        contentFragment.showBottomArea(null);
    }
}
