/*
 * Builds the settings menu and sends each row tap to its own screen. initUI inflates the layout,
 * reads the "spm_key" extra into spmValue, and makes this activity the click listener for the back
 * arrow, every row and the exit button. onClick then switches on the view id. Each row except the
 * safety row records a statistics event, keyed by spmValue plus a row suffix, and passes spmValue
 * on to the next screen. The exit button opens a confirmation dialog whose confirm path logs out
 * of the user store, the messaging SDK and the audio-video context before finishing.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.TIMManager;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.live.control.QavsdkControl;
import com.selmero.yuan.utils.ResourceUtils;

/**
 * 设置主页面
 */
public class SettingActivity extends BaseActivity {
    
    
    /**基础信息*/
    private RelativeLayout infoRl;
    /**安全设置*/
    private RelativeLayout safeRl;
    /**消息通知*/
    private RelativeLayout msgRl;
    /**关于*/
    private RelativeLayout aboutRl;
    /**意见反馈 */
    private RelativeLayout feedRl;
    /**退出 */
    private Button exitBtn;
    
    /**
     * Set to this activity in initUI and used as the Context for intents, statistics calls and the
     * exit dialog.
     */
    private Context context;
    /**spm的key值 */
    private String spmValue;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    protected void initialize(Bundle savedInstanceState) {

        // The layout must be set before initUI, because every findViewById there looks up views in
        // it.
        setContentView(R.layout.act_setting);
        initUI();
    }
    
    private void initUI() {
        context = this;
        // getStringExtra returns null when the extra is absent, and string concatenation then
        // gives keys that start with "null", e.g. "nullpf".
        spmValue = getIntent().getStringExtra("spm_key");
        
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), this.getString(R.string.setting_title));
        
        infoRl = (RelativeLayout) findViewById(R.id.setting_rl_info);
        safeRl = (RelativeLayout) findViewById(R.id.setting_rl_safe);
        // 隐藏“安全设置”
        safeRl.setVisibility(View.GONE);
        msgRl = (RelativeLayout) findViewById(R.id.setting_rl_msg);
        aboutRl = (RelativeLayout) findViewById(R.id.setting_rl_about);
        feedRl = (RelativeLayout) findViewById(R.id.setting_rl_feed);
        exitBtn = (Button) findViewById(R.id.setting_btn_exit);
        
        // A GONE view receives no clicks, so the safety listener only fires if the row is made
        // visible again.
        infoRl.setOnClickListener(this);
        safeRl.setOnClickListener(this);
        msgRl.setOnClickListener(this);
        aboutRl.setOnClickListener(this);
        feedRl.setOnClickListener(this);
        exitBtn.setOnClickListener(this);
        
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            case R.id.setting_rl_info:
                //统计
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "pf", "c", 1));
                
                // Each forwarded row passes spmValue on as "spm_key", the same extra this screen
                // reads, so the next screen builds its statistics keys on the same prefix.
                Intent infoIntent = new Intent(context, InfoModifyActivity.class);
                infoIntent.putExtra("spm_key", spmValue);
                startActivity(infoIntent);
                break; 
            case R.id.setting_rl_safe:
                // Unlike the other rows, this one sends no statistics event and passes no spm key.
                Intent safeIntent = new Intent(context, SafeActivity.class);
                startActivity(safeIntent);
                break;
            case R.id.setting_rl_msg:
                //统计
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "msgp", "c", 1));
                
                Intent msgIntent = new Intent(context, MsgSetActivity.class);
                msgIntent.putExtra("spm_key", spmValue);
                startActivity(msgIntent);
                break;
            case R.id.setting_rl_about:
                //统计
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "a", "c", 1));
                
                Intent aboutIntent = new Intent(context, AboutActivity.class);
                aboutIntent.putExtra("spm_key", spmValue);
                startActivity(aboutIntent);
                break;
            case R.id.setting_rl_feed:
                //统计
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "cu", "c", 1));
                
                Intent feedIntent = new Intent(context, FeedBackActivity.class);
                feedIntent.putExtra("spm_key", spmValue);
                startActivity(feedIntent);
                break;
            case R.id.setting_btn_exit:
                // onResult receives cancelClick, and only a confirm click (false) leads to logout.
                YuanAlertDialog dialog = new YuanAlertDialog(context, new BaseDialog.MyDialogListener(){
                    
                    @Override
                    public boolean onResult(boolean cancelClick) {
                        if (!cancelClick) {
                            // Local user data is cleared first, then the messaging session, then
                            // the audio-video context; the context is stopped only when the
                            // application returns a non-null control.
                            UserDataController.getInstance().logOut();
                            TIMManager.getInstance().logout();
                            YuanApp mQavsdkApplication = (YuanApp) getApplication();
                            QavsdkControl mQavsdkControl = mQavsdkApplication.getQavsdkControl();
                            if (mQavsdkControl != null) {
                                mQavsdkControl.stopContext();
                            }
                            finish();
                        }
                        // onResult returns true whether the user confirmed or cancelled.
                        return true;
                    }
                }, 1, this.getString(R.string.sure_exit));
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Consuming the back key keeps the dialog open, so the user has to pick
                        // one of its buttons.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                dialog.show();
                
                break;
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
        
        // Runs after every branch, including after finish() for the back arrow, so the base class
        // still sees each click.
        super.onClick(v);
    }
    
    
    
    @Override
    protected void processTaskFinish(int i_nRequestCode, int i_nState, Object i_obj) {
        // Only delegates, because this class starts no task whose result it would handle.
        super.processTaskFinish(i_nRequestCode, i_nState, i_obj);
        
    }

}
