/*
 * Test screen for the continuous gift animation. initialize writes YuanSecret outputs into tv1,
 * where the sign of a fixed four-string list replaces the password text. It then builds a
 * ContinuityGiftImpl over the main layout. Each press of the button resets index to 1 and shows
 * one gift with a fixed avatar, image and texts. TimerCountDownTimer repeats that display on each
 * tick with an index one higher.
 */
package com.selmero.yuan.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;
import com.selmero.yuan.giftanmi.ContinuityGiftImpl;
import com.selmero.yuan.giftanmi.ContinuityGiftInterface;

import java.util.ArrayList;

/**
 * 礼物动画测试界面
 */
public class GiftAnmiTestActivity extends BaseActivity {
    LinearLayout mainLL;

    String headUrl = "http://img5.duitang.com/uploads/item/201512/21/20151221092455_3QMA2.png";
    String url = "https://img3.media.example/others/admin/160408/0/-M-3e43cc5758b9bc13ee073c110cc41c10_0x0.png";
    ContinuityGiftInterface continuityGiftInterface;

    Button test;

    int index = 0;

    TextView tv1;
    TextView tv2;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_giftanmi);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        // Any exception from YuanSecret is caught and ignored, so the gift test below is still set
        // up.
        try {
            tv1.setText(YuanSecret.getNativePassword("1234567"));
            ArrayList<String> strList = new ArrayList<>();

            strList.add("abc");
            strList.add("def");
            strList.add("111");
            strList.add("222");


            // This second setText replaces the first, so only the sign stays visible in tv1.
            tv1.setText(YuanSecret.getSign(strList));
        } catch (Exception e) {

        }

        mainLL = (LinearLayout) findViewById(R.id.main);
        // The gift view is drawn into mainLL, and the helper must exist before the button's
        // listener can use it.
        continuityGiftInterface = new ContinuityGiftImpl(this, mainLL);
        test = (Button) findViewById(R.id.git_test);
        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Data is set with intContinuityGift before showContinuityGift is called, and each
                // click restarts the count at 1.
                index = 1;
                continuityGiftInterface.intContinuityGift(headUrl, url, "我是谁", "送一个摸摸大");
                continuityGiftInterface.showContinuityGift(index);
            }
        });
    }

    class TimerCountDownTimer extends CountDownTimer {
        public TimerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.e("onTick" + millisUntilFinished);
            // The index is raised before the gift is shown, so after a click sets it to 1 the
            // first tick shows index 2.
            index++;
            continuityGiftInterface.intContinuityGift(headUrl, url, "我是谁", "送一个摸摸大");
            continuityGiftInterface.showContinuityGift(index);
        }

        @Override
        public void onFinish() {

        }
    }
}
