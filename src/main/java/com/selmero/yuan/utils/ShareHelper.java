/*
 * Wraps OpenShareHelper for one Activity. doShare records a click statistic through
 * ResourceUtils.SendSpm and then asks OpenShareHelper to share to the chosen target, with a
 * content-length check before a type 1 share. Results arrive as codes on mShareHandler, from
 * OpenShareHelper or from the QQ listener, and each one broadcasts LiveShareResult before its
 * toast. The host Activity must forward onActivityResult so that QQ results reach qqShareListener,
 * and it must call onDestroy last, because that releases the share helper and the handler.
 */
package com.selmero.yuan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaviro.tools.openshare.OpenShareHelper;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.ShareAlertDialog;
import com.quaviro.yinyuestage.dialog.ShareEditDialog;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

public class ShareHelper implements OpenShareHelper.WXShareListener {
    private Activity mContext;
    private OpenShareHelper mShareHelper;
    private ShareEntity mShareEntity;

    private ShareEditDialog mShareBigDialog;
    private ShareAlertDialog mShareSmallDialog;
    private String over_toast;
    /**
     * Every message first broadcasts LiveShareResult, whatever its code. Codes 1101 to 1105 then
     * choose a success or warning toast, and any other code only broadcasts.
     */
    private Handler mShareHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Intent intent = new Intent();
            intent.setAction("LiveShareResult");
            mContext.sendBroadcast(intent);
            switch (msg.what) {
                case 1101:
                    YuanApp.getMyApplication().showOkToast(R.string.share_oauth_success);
                    break;
                case 1102:
                    YuanApp.getMyApplication().showWarnToast(R.string.share_oauth_failed);
                    break;
                case 1103:
                    YuanApp.getMyApplication().showOkToast(R.string.share_success);
                    break;
                case 1104:
                    YuanApp.getMyApplication().showWarnToast(R.string.share_failed);
                    break;
                case 1105:
                    YuanApp.getMyApplication().showWarnToast(R.string.share_token_error);
                    break;
            }
        }

    };
    private int shareType = 1;

    public ShareHelper(Activity activity) {
        mContext = activity;
        mShareHelper = new OpenShareHelper();
        // OpenShareHelper posts its result codes to the handler given here. This object is
        // registered as the WeChat listener, so alerts reach showAlertDialogForWX.
        mShareHelper.initShareAPI(mContext, mShareHandler,
                mContext.getString(R.string.app_name));
        mShareHelper.setWXShareListener(this, R.drawable.yuan_icon);
        mShareHelper.setQQShareListener(qqShareListener);
    }

    /**
     * Share codes 1 to 5 are tagged wb, qq, qz, wc and mo in the statistic and are passed on as
     * the same code. A null entity or any other code does nothing, not even the statistic.
     * mShareEntity keeps the entity for ShareDialogListener.
     */
    public void doShare(int share, ShareEntity shareEntity) {
        if (shareEntity != null) {
            mShareEntity = shareEntity;
            switch (share) {
                case 1:
                    ResourceUtils.SendSpm(mContext, new SpmBehaviorEntity("wb", "c", 1));
                    // Type 1 alone goes through shareSina, which can refuse over-long content
                    // instead of sharing.
                    shareSina(share, shareEntity);
                    break;
                case 2:
                    ResourceUtils.SendSpm(mContext, new SpmBehaviorEntity("qq", "c", 1));
                    mShareHelper.share(2, mShareEntity);
                    break;
                case 3:
                    ResourceUtils.SendSpm(mContext, new SpmBehaviorEntity("qz", "c", 1));
                    mShareHelper.share(3, mShareEntity);
                    break;
                case 4:
                    ResourceUtils.SendSpm(mContext, new SpmBehaviorEntity("wc", "c", 1));
                    mShareHelper.share(4, mShareEntity);
                    break;
                case 5:
                    ResourceUtils.SendSpm(mContext, new SpmBehaviorEntity("mo", "c", 1));
                    mShareHelper.share(5, mShareEntity);
                    break;
            }
        }
    }

    private void shareSina(int share, ShareEntity shareEntity) {
        if (shareEntity == null) {
            YuanApp.getMyApplication().showWarnToast("内容为空");
        } else {
            // mShareEntity is the same object as shareEntity here, because doShare stored it just
            // before. A positive num fills the over-length message format; zero or a negative num
            // lets the share go ahead.
            int num = mShareEntity.checkContent(shareEntity.getContent());
            if (num > 0) {
                if (Utils.isEmpty(over_toast)) {
                    // The format string is read once and then cached in over_toast for later
                    // checks.
                    over_toast = mContext.getString(R.string.share_over_text);
                }
                YuanApp.getMyApplication().showWarnToast(String.format(over_toast, num));
            } else {
                mShareHelper.share(share, shareEntity);
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("requestCode:" + requestCode);
        LogUtil.e("resultCode:" + resultCode);
        // A cancelled QQ result is not forwarded.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
            // handleResultData hands the result to qqShareListener, whose onComplete posts 1103 to
            // mShareHandler.
            Tencent.handleResultData(data, qqShareListener);
        }
        if (requestCode == OpenShareHelper.WEIBO_REQUEST) {
            setWeiboOauth(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the share helper first, then drops pending handler messages so that no queued
     * result toasts or broadcasts after the Activity is gone. doShare and the dialog listeners
     * rely on mShareHelper, which is null afterward.
     */
    public void onDestroy() {
        clearShare();
        if (mShareHandler != null) {
            mShareHandler.removeCallbacksAndMessages(null);
            mShareHandler = null;
        }
    }

    /**
     * Only logs the request code; Weibo authorization results get no further handling here.
     */
    private void setWeiboOauth(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode:" + requestCode);
    }


    /**
     * QQ分享回调函数
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            LogUtil.e("onCancel:");
        }

        @Override
        public void onComplete(Object response) {
            LogUtil.e("onComplete:" + response.toString());
            // Only a completed QQ share reaches the handler, as code 1103; cancel and error are
            // just logged.
            mShareHandler.sendEmptyMessage(1103);
        }

        @Override
        public void onError(UiError e) {
            LogUtil.e("onError:" + e.errorMessage);
        }
    };


    @Override
    public void showAlertDialogForWX(int type) {
        String content = "";
        if (type == 1) {
            content = mContext.getResources().getString(
                    R.string.shared_noweixin_dialog_content);
        } else if (type == 2) {
            content = mContext.getResources().getString(
                    R.string.shared_lowweixin_dialog_content);
        }
        Toast.makeText(mContext,
                content,
                Toast.LENGTH_SHORT).show();
    }

    private void clearShare() {
        if (mShareHelper != null) {
            mShareHelper.clear();
            mShareHelper = null;
        }
    }

    /**
     * Confirm handler for the share edit dialog. When bound, it copies the edited text into
     * mShareEntity, checks its length and shares with mType. A cancel or an unbound account
     * returns true without sharing.
     */
    class ShareDialogListener implements BaseDialog.MyDialogListener {
        private int mType;
        private boolean mHasBind;

        public ShareDialogListener(int type, boolean hasBind) {
            mType = type;
            mHasBind = hasBind;
        }

        @Override
        public boolean onResult(boolean cancel) {
            if (!cancel) {
                if (mHasBind) {
                    //更新分享内容
                    if (mShareBigDialog != null) {
                        mShareEntity.setContent(mShareBigDialog.getShareContent());
                    }
                    int num = mShareEntity.checkContent(mShareEntity.getContent());

                    if (num > 0) {
                        if (Utils.isEmpty(over_toast)) {
                            over_toast = mContext.getString(R.string.share_over_text);
                        }
                        YuanApp.getMyApplication().showWarnToast(String.format(over_toast, num));
                        // This is the only path that returns false, and it follows the over-length
                        // warning.
                        return false;
                    } else {
                        mShareHelper.share(mType, mShareEntity);
                    }
                }
            }
            return true;
        }

    }

    /**
     * For type 1, a confirmed dialog opens a fixed web address with ACTION_VIEW; other types or a
     * cancel only return true.
     */
    class WXShareDialogListener implements BaseDialog.MyDialogListener {
        private int mType;

        public WXShareDialogListener(int type) {
            mType = type;
        }

        @Override
        public boolean onResult(boolean cancel) {
            if (mType == 1 && !cancel) {
                Uri uri = Uri.parse("http://weixin.qq.com");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(it);
            }
            return true;
        }

    }
}
