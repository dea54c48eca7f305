/*
 * Static helpers that give a SimpleDraweeView a placeholder in a randomly chosen background color,
 * start SpmService with a statistics entity, and format large counts with the 万 suffix. They share
 * no state except the color table, and each call builds its objects afresh.
 */
package com.selmero.yuan.utils;

import android.content.Context;
import android.content.Intent;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.SpmPlayEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.service.SpmService;

import java.text.DecimalFormat;
import java.util.Random;

public class ResourceUtils {

    public static final String SPM_KEY = "spm_key";

    /**
     * These are the color resources the placeholder helpers choose from; rand.nextInt(length)
     * gives an index from 0 to 3, so each entry is equally likely.
     */
    public static int resIdArray[] = {R.color.bg_color1, R.color.bg_color2, R.color.bg_color3,
            R.color.bg_color4};

    /**
     * Builds a new hierarchy on each call, replacing the hierarchy the view had, with a random
     * color from resIdArray as its placeholder image.
     */
    public static void getRanddomColorHierarchy(Context mContext, SimpleDraweeView draweeView) {
        Random rand = new Random();
        int resId = resIdArray[rand.nextInt(resIdArray.length)];

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
                mContext.getResources());

        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(mContext.getResources().getDrawable(resId)).build();
        draweeView.setHierarchy(hierarchy);
    }

    public static void getRanddomColorHierarchyForCornersRadius(Context mContext,
            SimpleDraweeView draweeView) {
        Random rand = new Random();
        int resId = resIdArray[rand.nextInt(resIdArray.length)];

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
                mContext.getResources());

        RoundingParams roundingParams = new RoundingParams();
        // The arguments run top-left, top-right, bottom-right, bottom-left, so only the top two
        // corners are rounded, with a radius of 10 pixels.
        roundingParams.setCornersRadii(10.0f, 10.0f, 0f, 0f);
        builder.setRoundingParams(roundingParams);

        GenericDraweeHierarchy hierarchy = builder
                .setPlaceholderImage(mContext.getResources().getDrawable(resId)).build();
        draweeView.setHierarchy(hierarchy);
    }

    /**
     * 发送Spm
     * 
     * @param context
     * @param behaviorEntity
     */
    public static void SendSpm(Context context, SpmBehaviorEntity behaviorEntity) {
        Intent it = new Intent(context, SpmService.class);
        it.putExtra("behavior", behaviorEntity);
        // The is_play flag marks which extra this intent carries, behavior or play; sendVideoSpm
        // sets it to true and puts a play extra.
        it.putExtra("is_play", false);
        context.startService(it);
    }

    /**
     * 播放视频统计
     * 
     * @param context
     * @param playEntity
     */
    public static void sendVideoSpm(Context context, SpmPlayEntity playEntity) {
        Intent it = new Intent(context, SpmService.class);
        it.putExtra("play", playEntity);
        it.putExtra("is_play", true);
        context.startService(it);
    }

    /**
     * 把数据转换为万位结尾
     * 
     * @param number
     * @return
     */
    public static String conToWanStr(long number) {
        String str = "";
        // Example: 123456 becomes 12.3456 and formats as 12.3万. 99999 and any negative value take
        // the else branch and come out as plain digits.
        if (number >= 100000L) {// 大于10万
            float num = number / 10000F;
            DecimalFormat decimalFormat = new DecimalFormat(".0");// 构造方法的字符格式这里如果小数不足1位,会以0补足
            str = decimalFormat.format(num);
            str += "万";
        } else {
            str += number;
        }
        return str;
    }
}
