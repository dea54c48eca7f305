/*
 * Drives one combo-gift banner. The constructor inflates a row into the given layout and hides it,
 * intContinuityGift binds avatar, gift image, names and batch, and showContinuityGift either plays
 * the entrance at count 1 or appends a count-bump animator to anmiArray. Each count animator's
 * listener restarts a 3-second CountDownTimer and sets the "X n" label and a rank badge. The
 * timer's 100 ms ticks start the head of anmiArray whenever isFinsh says nothing is running, and
 * its finish hides the banner; hideGiftView cancels all of this.
 */
package com.selmero.yuan.giftanmi;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.selmero.yuan.R;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.entity.ShowGiftEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 连击
 */
public class ContinuityGiftImpl implements ContinuityGiftInterface {
    /**
     * Built in anmiStart and reused by every queued count animator; the first show of a hidden
     * banner always goes through anmiStart.
     */
    private PropertyValuesHolder pvhY;
    private PropertyValuesHolder pvhZ;
    /**
     * Milliseconds after the latest count animation starts before onFinish hides the banner.
     */
    private final int TIMER = 3000;
    private int index = 1;
    /**
     * Combo count, reset to 1 when the banner appears and incremented per extra gift; each
     * animator keeps its own copy in CountAnimatorListener.
     */
    private int num = 1;
    private SimpleDraweeView iconView;
    private SimpleDraweeView gitiv;
    private TextView giftCount, userNameTv, giftNameTv;
    private Context context;
    private TimerCountDownTimer timerCountDownTimer;
    private ImageView giftStatus;
    private View view;
    /**
     * Set on each show from the banner's previous visibility, choosing between the entrance and a
     * queued bump.
     */
    private boolean isFirst;// 是否第一次

    /**
     * True while no count animation runs; the timer starts the next queued animator only then.
     */
    private boolean isFinsh = true;// 是否完成 true 完成
    private int giftNum;
    /**
     * FIFO of count animators: index 0 is the one running or next to run, and onAnimationEnd
     * removes it.
     */
    private List<ObjectAnimator> anmiArray = new ArrayList<ObjectAnimator>();// 连击动画 数组
    /**
     * Optional listener, notified from getGiftViewShow whenever the banner is found hidden.
     */
    CombCompleteInterFace combCompleteInterFace;
    /**
     * Batch id of the gift on show; ContinueGiftHelper compares it to merge repeated sends into
     * this banner.
     */
    private String batchMsg;// 同一礼物批次

    public interface CombCompleteInterFace {
        void combComplete();
    }

    private LinearLayout ll;


    /**
     * Inflates without attaching, then adds the row itself; it starts GONE with the badge
     * INVISIBLE, so getGiftViewShow reports the slot as free.
     */
    public ContinuityGiftImpl(Context context, LinearLayout ll) {
        this.context = context;
        this.ll = ll;
        view = LayoutInflater.from(context).inflate(R.layout.continuity_layout, ll, false);
        iconView = (SimpleDraweeView) view.findViewById(R.id.continuity_sd_icon);
        gitiv = (SimpleDraweeView) view.findViewById(R.id.continuity_iv_gift);
        giftCount = (TextView) view.findViewById(R.id.continuity_tv_gift_num);
        giftStatus = (ImageView) view.findViewById(R.id.continuity_iv_perfect);
        userNameTv = (TextView) view.findViewById(R.id.continuity_tv_user_name);
        giftNameTv = (TextView) view.findViewById(R.id.continuity_tv_gift_name);
        ll.addView(view);
        giftStatus.setVisibility(View.INVISIBLE);
        view.setVisibility(View.GONE);
    }


    /**
     * Same as the two-argument constructor, but presets the batch id before any gift is bound.
     */
    public ContinuityGiftImpl(Context context, LinearLayout ll, String batchMsg) {
        this.context = context;
        this.ll = ll;
        this.batchMsg = batchMsg;
        view = LayoutInflater.from(context).inflate(R.layout.continuity_layout, ll, false);
        iconView = (SimpleDraweeView) view.findViewById(R.id.continuity_sd_icon);
        gitiv = (SimpleDraweeView) view.findViewById(R.id.continuity_iv_gift);
        giftCount = (TextView) view.findViewById(R.id.continuity_tv_gift_num);
        giftStatus = (ImageView) view.findViewById(R.id.continuity_iv_perfect);
        userNameTv = (TextView) view.findViewById(R.id.continuity_tv_user_name);
        giftNameTv = (TextView) view.findViewById(R.id.continuity_tv_gift_name);
        ll.addView(view);
        giftStatus.setVisibility(View.INVISIBLE);
        view.setVisibility(View.GONE);
    }


    /**
     * 初始化连击
     */
    @Override
    public void intContinuityGift(String userIconUrl, String giftUrl, String userNickname, String giftName) {


        // An empty URL still calls setImageURI with an empty Uri instead of skipping the call,
        // while empty names leave the TextViews unchanged.
        if (!TextUtils.isEmpty(userIconUrl)) {//发送礼物人的头像
            iconView.setImageURI(Uri.parse(userIconUrl));
        } else {
            iconView.setImageURI(Uri.parse(""));
        }

        if (!TextUtils.isEmpty(giftUrl)) {//礼物图片
            gitiv.setImageURI(Uri.parse(giftUrl));
        } else {
            gitiv.setImageURI(Uri.parse(""));
        }

        if (!TextUtils.isEmpty(userNickname)) {//名字
            userNameTv.setText(userNickname);
        }
        if (!TextUtils.isEmpty(giftName)) {//礼物名称
            giftNameTv.setText(giftName);
        }
    }

    @Override
    public void intContinuityGift(ShowGiftEntity showGiftEntity) {
        if (showGiftEntity != null) {
            if (!TextUtils.isEmpty(showGiftEntity.getSenderAvater())) {//发送礼物人的头像
                iconView.setImageURI(Uri.parse(showGiftEntity.getSenderAvater()));
            } else {
                iconView.setImageURI(Uri.parse(""));
            }

            if (!TextUtils.isEmpty(showGiftEntity.getGiftImage())) {//礼物图片
                gitiv.setImageURI(Uri.parse(showGiftEntity.getGiftImage()));
            } else {
                gitiv.setImageURI(Uri.parse(""));
            }

            if (!TextUtils.isEmpty(showGiftEntity.getSenderName())) {//名字
                userNameTv.setText(showGiftEntity.getSenderName());
            }
            if (!TextUtils.isEmpty(showGiftEntity.getGiftName())) {//礼物名称
                giftNameTv.setText(showGiftEntity.getGiftName());
            }
            batchMsg = showGiftEntity.getBatchMsg();
        }
    }

    @Override
    public String getGiftBatchMsg() {
        return batchMsg;
    }


    /**
     * 显示连击
     *
     * @param times 未使用
     */
    @Override
    public void showContinuityGift(int times) {
        // Visibility picks the path: a hidden banner starts a new combo at 1 with the full
        // entrance, and a visible one bumps num and queues an animator. For example, three calls
        // give X1, X2, X3 in turn as the timer starts each queued animator.
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                isFirst = false;
            } else {
                isFirst = true;
            }
            view.setVisibility(View.VISIBLE);
            if (isFirst) {
                num = 1;
                anmiStart(num);
            } else {
                num++;
                setIntoAnmiQuene(num);
            }
        }
    }

    /**
     * 隐藏
     */
    @Override
    public void hideGiftView() {
        if (view != null) {
            view.setVisibility(View.GONE);
            // Listeners are removed first because cancel could fire onAnimationEnd, which removes
            // from anmiArray while this loop is iterating it.
            for (ObjectAnimator anmi : anmiArray) {
                anmi.removeAllListeners();
                anmi.cancel();
            }
            anmiArray.clear();
            isFinsh = true;
            if (timerCountDownTimer != null) {
                timerCountDownTimer.cancel();
                timerCountDownTimer = null;
            }
        }
    }

    /**
     * 获取控件是否显示
     *
     * @return true 显示 false 隐藏
     */
    @Override
    public boolean getGiftViewShow() {

        // Besides answering, a hidden banner fires combComplete on a registered listener, so every
        // poll of a free slot notifies it again.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            if (combCompleteInterFace != null) {
                combCompleteInterFace.combComplete();
            }
            return false;
        }
    }

    /**
     * 连击动画 第一次
     */
    private void anmiStart(int num) {
        LogUtil.e("anmiStart");
        isFinsh = false;
        // 背景动画

        int width = Utils.dip2px(context, 280);
        int width1 = Utils.dip2px(context, 135);

        // The row slides in from 280 dp to the left with overshoot over 500 ms; after that delay
        // the gift icon slides 135 dp right in 300 ms.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(view, "translationX", -width, 0);
        bgAnimator.setDuration(500);
        bgAnimator.setInterpolator(new OvershootInterpolator());
        bgAnimator.start();

        // 礼物动画
        ObjectAnimator giftAnimator = ObjectAnimator.ofFloat(gitiv, "translationX", 0, width1);
        giftAnimator.setDuration(300);
        giftAnimator.setStartDelay(500);
        giftAnimator.start();

        // 主要是实现数字动画的代码
        pvhY = PropertyValuesHolder.ofFloat("scaleX", 1.5f, 0.5f, 1.2f, 1.0f);
        pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1.5f, 0.5f, 1.2f, 1.0f);

        ObjectAnimator counterAnmi = ObjectAnimator.ofPropertyValuesHolder(giftCount, pvhY, pvhZ);
        counterAnmi.setDuration(400);
        counterAnmi.addListener(new CountAnimatorListener(num));
        counterAnmi.setStartDelay(500);
        counterAnmi.start();
        this.anmiArray.add(counterAnmi);

    }

    /**
     * 加入动画队列
     */
    private void setIntoAnmiQuene(int num) {
        LogUtil.e("setIntoAnmiQuene num=" + num);
        // Not started here: TimerCountDownTimer.onTick starts the head once isFinsh is true, so
        // bumps play one after another.
        ObjectAnimator counterAnmi = ObjectAnimator.ofPropertyValuesHolder(giftCount, pvhY, pvhZ);
        counterAnmi.setDuration(400);
        counterAnmi.addListener(new CountAnimatorListener(num));
        this.anmiArray.add(counterAnmi);
    }

    /**
     * Carries the count captured at queue time, so the label shows that gift's number rather than
     * the current num.
     */
    class CountAnimatorListener implements Animator.AnimatorListener {
        private int num;

        public CountAnimatorListener(int num) {
            this.num = num;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Every count restarts the 3-second idle timer, so the banner stays up until 3 s after
            // the last count animation begins.
            if (timerCountDownTimer != null) {
                timerCountDownTimer.cancel();
                timerCountDownTimer = null;
            }
            timerCountDownTimer = new TimerCountDownTimer(TIMER, 100);
            timerCountDownTimer.start();

            // Badge by count: 1–2 none, 3–5 good, 6–20 great, above 20 perfect; for example, X6
            // shows the great badge.
            if (num > 2 && num <= 5) {// GOOD
                giftStatus.setBackgroundResource(R.drawable.gift_good);
                giftStatus.setVisibility(View.VISIBLE);
            } else if (num > 5 && num <= 20) {// GREAT
                giftStatus.setBackgroundResource(R.drawable.gift_great);
                giftStatus.setVisibility(View.VISIBLE);
            } else if (num > 20) {// PERFECT
                giftStatus.setBackgroundResource(R.drawable.gift_perfect);
                giftStatus.setVisibility(View.VISIBLE);
            } else {
                giftStatus.setVisibility(View.INVISIBLE);
            }
            giftCount.setText("X" + num);
            // Keeps the timer from starting another queued animator while this one runs.
            isFinsh = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            index++;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Drops the head of the queue, which is this animator, so the next tick can start the
            // following one.
            isFinsh = true;
            if (!anmiArray.isEmpty()) {
                anmiArray.remove(0);
            }
            num = 1;
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }
    }

    public String getBatchMsg() {
        return batchMsg;
    }

    public void setBatchMsg(String batchMsg) {
        this.batchMsg = batchMsg;
    }

    /**
     * 倒计时 类
     */
    class TimerCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Polled every 100 ms; it starts the next queued count animator only after the
            // previous one ended.
            if (isFinsh && !anmiArray.isEmpty()) {
                anmiArray.get(0).start();
            }
        }

        @Override
        public void onFinish() {
            // After 3 s with no new count the banner goes GONE, which lets getGiftViewShow report
            // the slot as free.
            view.setVisibility(View.GONE);
            giftCount.setText("1");
            TLog.analytics("TimerCountDownTimer gone!========");
        }
    }

    public void setCombCompleteInterFace(CombCompleteInterFace combCompleteInterFace) {
        this.combCompleteInterFace = combCompleteInterFace;
    }

    /**
     * Answers from visibility through getGiftViewShow, so it can also fire combComplete.
     */
    public boolean isFinsh() {
        return !getGiftViewShow();
    }

    public void setIsFinsh(boolean isFinsh) {
        this.isFinsh = isFinsh;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }


}
