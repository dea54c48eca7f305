/*
 * Holds the platform and data-type tags used for share statistics, and records the data id,
 * platform and type of a share when asked. addShareCredit stores these only for a positive id.
 * onTaskFinish and shareStatus do nothing with the stored values.
 */
package com.quaviro.tools.openshare;

import android.content.Context;

import com.quaviro.yinyuestage.task.ITaskListener;

public class ShareStatisticsUtil implements ITaskListener {

    private Context mContext;
    public static String SHARE_PLATFORM_SINA    = "SINAWEIBO";
    public static String SHARE_PLATFORM_WEIXIN  = "WEIXIN";
    public static String SHARE_PLATFORM_QQ      = "QQ";
    public static String SHARE_PLATFORM_WEIXIN_FRIENDGROUP = "PENGYOUQUAN";

    public static String SAHRE_DATA_VIDEO_TYPE = "VIDEO";
    public static String SAHRE_DATA_TIMELINE_TYPE = "TIMELINE";

    public ShareEntity mShareEntity;

    private long dataid;
    private String platform;
    private String datatype;

    public ShareStatisticsUtil(Context context) {
        mContext = context;
    }

    /**
     * A zero or negative id leaves the earlier values in place, so the three fields always
     * describe the last positive id passed.
     */
    public void addShareCredit(long id, final String platform, final String datatype){
        if(id > 0){
            dataid = id;
            this.platform = platform;
            this.datatype = datatype;

        }
    }

    @Override
    public void onTaskFinish(int taskId, int resultCode, Object entity) {
    }

    public void shareStatus(long msgId){
  }
}
