/*
 * Test screen for sharing, GIF playback, request signing and the continuous gift queue. A Handler
 * loop calls ContinueGiftHelper.loopGiftQueue every 500 ms from initialize until onDestroy removes
 * its messages. The start_test button starts six two-second CountDownTimers. Each timer builds a
 * ShowGiftEntity for one gift id from GiftHelper.giftsHashMap and posts it as MSG_ADD_QUENE. The
 * handler passes each entity to showGift, and counts it in GiftHelper.continueGiftHashMap when it
 * cannot be shown. Share buttons send a fixed ShareEntity with a type number to ShareHelper, whose
 * results return through onActivityResult.
 */
package com.selmero.yuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.view.RoundProgressBar;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.giftanmi.ContinueGiftHelper;
import com.selmero.yuan.giftanmi.GiftHelper;
import com.selmero.yuan.giftanmi.GiftNumEntity;
import com.selmero.yuan.utils.ShareHelper;

import java.util.ArrayList;

/**
 * 心跳测试
 */
public class HeartTestActivity extends BaseActivity {
    RoundProgressBar roundProgressBar;
    SimpleDraweeView simpleDraweeView;
    LinearLayout mainLL;
    ShareHelper shareHelper;
    private final static  int MSG_GIFT_LOOPER=1001;        //礼物动画循环检测
    /**
     * Message code for one gift entity to place into the continuous gift flow.
     */
    private static final int MSG_ADD_QUENE = 1002;
    /**
     * Delay in milliseconds between runs of the gift queue loop.
     */
    private static final int GIFT_TIMER = 500;
    /**
     * Tick counters, one per test timer; startTest resets them to 0 and each tick adds one.
     */
    int giftIndex1;
    int giftIndex2;
    int getGiftIndex3;
    int getGiftIndex4;
    int getGiftIndex5;
    int getGiftIndex6;

    int clickNum;
    public ContinueGiftHelper continueGiftHelper;  //连续送礼物帮助类
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_hearttest);
        shareHelper=new ShareHelper(this);
        mainLL=(LinearLayout)findViewById(R.id.main);
        Button btn=(Button)findViewById(R.id.share_qq_friend);
        // The activity itself listens for these buttons; onClick dispatches by view id.
        ViewUtils.setClickListener(findViewById(R.id.share_qq_zone),this);
        ViewUtils.setClickListener(findViewById(R.id.share_weibo),this);
        ViewUtils.setClickListener(findViewById(R.id.share_weixin),this);
        ViewUtils.setClickListener(findViewById(R.id.share_weixin_zone),this);
        ViewUtils.setClickListener(findViewById(R.id.start_test),this);
        continueGiftHelper=new ContinueGiftHelper(this,mainLL,mainLL);
        // This starts the loop; from then on each handled message schedules the next one.
        mHandle.sendEmptyMessage(MSG_GIFT_LOOPER);
        // This button gets its own listener, which shares with type 2 and no image URL.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shareUrl = "http://www.media.example";
                StringBuilder stringBuilder = new StringBuilder();
                String videoTitle="test";
                stringBuilder.append(videoTitle);
                String artistStr = "meme";
                // artistStr is a fixed non-empty value, so the else branch runs and the title
                // becomes "meme-" followed by share_title.
                if (Utils.isEmpty(artistStr)) {
                    artistStr = getResources().getString(R.string.share_title);
                } else {
                    artistStr = artistStr + "-";
                    artistStr = artistStr + getResources().getString(R.string.share_title);
                }
                ShareEntity shareEntity = new ShareEntity(1009L, artistStr, stringBuilder.toString(),
                        shareUrl, null, null, null,
                        true, null);
                shareHelper.doShare(2, shareEntity);
            }
        });

        simpleDraweeView=(SimpleDraweeView)findViewById(R.id.gif_test);
        Uri gifUri = Uri.parse("http://img1.media.example/others/admin/160502/0/-M-cb070734e58cdaf9982e1d5fc739a73b_0x0.gif");
        ImageRequest request1= ImageRequest.fromUri(gifUri);
        // Auto-play makes the GIF animate as soon as it has loaded.
        DraweeController controller1= Fresco.newDraweeControllerBuilder().setImageRequest(request1)
                .setAutoPlayAnimations(true).build();
        simpleDraweeView.setController(controller1);

        YuanApp.getMyApplication().getDownloadFile("https://img1.media.example/others/admin/160408/0/-M-8fd9d7ad3e307f365f498eed9d739967_0x0.gif");
    }

    private Handler mHandle=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_GIFT_LOOPER:
                    if(continueGiftHelper!=null){
                        continueGiftHelper.loopGiftQueue();
                    }
                    // Pending loop messages are cleared before reposting, so at most one stays
                    // queued and extra sends cannot speed up the loop.
                    mHandle.removeMessages(MSG_GIFT_LOOPER);
                    mHandle.sendEmptyMessageDelayed(MSG_GIFT_LOOPER, GIFT_TIMER);
                    break;
                case MSG_ADD_QUENE: // 添加到队列
                    if (msg.obj instanceof ShowGiftEntity) {
                        ShowGiftEntity showGiftEntity = (ShowGiftEntity) msg.obj;
                        // An entity with an empty batch message is dropped, since that message is
                        // the key in continueGiftHashMap.
                        if (showGiftEntity == null || TextUtils.isEmpty(showGiftEntity.getBatchMsg())) { // 无效数据
                            break;
                        }
                        // Type 0 is a continuous gift; the type 1 branch takes no action.
                        if (GiftHelper.getGiftType(showGiftEntity) == 0) { // 连续礼物
                            if (continueGiftHelper != null) {
                                boolean showResult = continueGiftHelper.showGift(showGiftEntity);
                                // A gift that could not be shown is counted by batch message. The
                                // first miss stores a count of 1 and each later miss adds one, so
                                // three misses for one batch leave 3.
                                if (!showResult) { // 未能直接显示，则存入缓存计数
                                    GiftNumEntity giftNumEntity = GiftHelper.continueGiftHashMap.get(showGiftEntity.getBatchMsg());
                                    if (giftNumEntity != null) {
                                        int num=giftNumEntity.getGiftNum();
                                        giftNumEntity.setGiftNum(num+1);
                                        LogUtil.e("showGift1:true num:"+giftNumEntity.getGiftNum());
                                    } else {
                                        LogUtil.e("showGift2:"+showResult+" num:1");
                                        GiftHelper.continueGiftHashMap.put(showGiftEntity.getBatchMsg(), new GiftNumEntity(1, showGiftEntity));
                                    }
                                }
                            }
                        } else if (GiftHelper.getGiftType(showGiftEntity) == 1) { // 过场礼物
                        }
                    }
                    break;
            }
            // The base Handler runs after this screen's handling.
            super.handleMessage(msg);
        }
    };



    /**
     * Builds a test gift entity for a gift id. It returns without posting if the id is not in
     * giftsHashMap or has no image URL.
     */
    private void getTestGiftEntity(int id){
        LogUtil.e("getTestGiftEntity:"+id);
        GiftListDataGifts giftListDataGifts = GiftHelper.giftsHashMap.get(id);
        if (giftListDataGifts == null || TextUtils.isEmpty(giftListDataGifts.getImgUrl())) {
            return;
        }
        LogUtil.e("getTestGiftEntity1");
        ShowGiftEntity showGiftEntity =
                new ShowGiftEntity("test"+id,"http://img4.media.example//user//stage//160422//0//-M-ffdced3b958c4df80c9190e0ec9e2025_640x640.png",
                        id,"test"+id,giftListDataGifts.getImgUrl(),"送一个 test1");
        // Posting through the handler means every queue and map change happens inside
        // handleMessage, on the handler's thread.
        Message msg = mHandle.obtainMessage();
        if (msg != null) {
            msg.what = MSG_ADD_QUENE;
            msg.obj = showGiftEntity;
            mHandle.sendMessage(msg);
        }

    }


    private void startTest(){
        giftIndex1=0;
        giftIndex2=0;
        getGiftIndex3=0;
        getGiftIndex4=0;
        getGiftIndex5=0;
        getGiftIndex6=0;
        // 2000 ms at 100 ms intervals gives about 20 ticks. The six timers start together, so ids
        // 2 to 7 are posted roughly 120 times in about two seconds.
        CountDownTimer timer1=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                giftIndex1++;
                getTestGiftEntity(2);
            }

            @Override
            public void onFinish() {

            }
        };
        timer1.start();
        CountDownTimer timer2=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                giftIndex2++;
                getTestGiftEntity(3);
            }

            @Override
            public void onFinish() {

            }
        };
        timer2.start();

        CountDownTimer timer3=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getGiftIndex3++;
                getTestGiftEntity(4);
            }

            @Override
            public void onFinish() {

            }
        };
        timer3.start();

        CountDownTimer timer4=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getGiftIndex4++;
                getTestGiftEntity(5);
            }

            @Override
            public void onFinish() {

            }
        };
        timer4.start();

        CountDownTimer timer5=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getGiftIndex5++;
                getTestGiftEntity(6);
            }

            @Override
            public void onFinish() {

            }
        };
        timer5.start();

        CountDownTimer timer6=new CountDownTimer(2000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                getGiftIndex6++;
                getTestGiftEntity(7);
            }

            @Override
            public void onFinish() {

            }
        };
        timer6.start();

    }

    @Override
    public void onClick(View v) {
        // Each share button maps to a ShareHelper type number from 2 to 5.
        switch (v.getId()){
            case R.id.share_qq_friend:
                share(2);
                break;
            case R.id.share_weixin:
                share(4);
                break;
            case R.id.share_weixin_zone:
                share(5);
                break;
            case R.id.share_qq_zone:
                share(3);
                break;
            case R.id.start_test:
                startTest();
                break;
            case R.id.share_weibo:
                // This button only logs the YuanSecret sign of a fixed ten-string list.
                ArrayList<String> strList=new ArrayList<>();
                strList.add("9");
                strList.add("597");
                strList.add("3");
                strList.add("1");
                strList.add("10004");
                strList.add("eyJ1c2VyTmFtZSI6IuelnuenmOWFg+aYn+S6ujIzNDc4ODgiLCJhdmF0YXIiOiIiLCJsZXZlbCI6IkxWMSIsImdpZnRJZCI6MywiZ2lmdE5hbWUiOiLkuYjkuYjlk5IifQ==");
                strList.add("6f6b25a3-7f0f-47d9-b3df-82e81c84a376");
                strList.add("true");
                strList.add("801291");
                strList.add("459232");


                LogUtil.e("sign: "+YuanSecret.getSign(strList));


                break;
        }
        // The base activity also sees every click after this dispatch.
        super.onClick(v);
    }

    /**
     * Builds the same fixed entity as the button listener, but with an image URL, and shares it
     * with the given type.
     */
    private void share(int shareType) {
        String shareUrl = "http://www.media.example";
        StringBuilder stringBuilder = new StringBuilder();
        String videoTitle="test";
        stringBuilder.append(videoTitle);
        String artistStr = "meme";
        if (Utils.isEmpty(artistStr)) {
            artistStr = getResources().getString(R.string.share_title);
        } else {
            artistStr = artistStr + "-";
            artistStr = artistStr + getResources().getString(R.string.share_title);
        }
        ShareEntity shareEntity = new ShareEntity(1009L, artistStr, stringBuilder.toString(),
                shareUrl, "http://img5.media.example//starpicture//starpicture//160421//0//-M-99fceece2d6cca5edba910b81dcf7624_0x0.jpg", null, null,
                true, null);
        shareHelper.doShare(shareType, shareEntity);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key code is logged, then handled by the base class as usual.
        LogUtil.e("keyCode ="+keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ShareHelper receives the result before the base activity does.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shareHelper.onDestroy();
        // Both message codes are removed so that the loop stops reposting and no queued gift is
        // handled after destroy.
        if (mHandle != null) {
            mHandle.removeMessages(MSG_ADD_QUENE);
            mHandle.removeMessages(MSG_GIFT_LOOPER);
            Message msg = mHandle.obtainMessage();
            msg.recycle();
        }
    }
}
