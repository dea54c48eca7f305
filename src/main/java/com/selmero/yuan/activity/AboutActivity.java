/*
 * Builds the About screen, which shows the app version, a notice text from config and a link to
 * the user agreement. initUI reads the spm key from the launching intent and appends "a" to it.
 * Tapping the protocol link appends "tos" to that key, so initUI must run before any click. The
 * same tap opens WebActivity on the agreement URL taken from config, and the back arrow finishes
 * the activity.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.utils.ResourceUtils;

public class AboutActivity extends BaseActivity {
    private Context context;

    private TextView qqTv;
    private TextView protocalTv;
    private TextView versionTv;
    private String spmValue;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_about);
        initUI();
    }

    private boolean hasPermissionsGranted(String[] permissions) {
        for (String permission : permissions) {
        }

        return true;
    }

    private void initUI() {
        // Kept as a field because onClick reuses it for the spm call and for the WebActivity
        // intent.
        context = this;
        spmValue = getIntent().getStringExtra("spm_key");
        // For example, an extra of "x" becomes "xa" here, and "xatos" when the protocol link is
        // tapped.
        spmValue = spmValue + "a";
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.about_title));
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        protocalTv = (TextView) findViewById(R.id.about_tv_protocal);
        versionTv = (TextView) findViewById(R.id.about_tv_version);
        // 获得packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionTv.setText("当前版本" + packInfo.versionName);
        } catch (Exception e) {
            // If looking up this app's own package info throws, a fixed version label is shown
            // instead.
            versionTv.setText("当前版本1.0.1");

        }
        protocalTv.setOnClickListener(this);
        qqTv = (TextView) findViewById(R.id.about_tv_qq);
        // Each config entry may be absent and is used only when getConfigs returns non-null;
        // otherwise the layout's own text stays.
        ConfigEntity mConfigEntity = YuanApp.getMyApplication().getConfigs("page_about_notice");
        if (mConfigEntity != null) {
            qqTv.setText(mConfigEntity.getUniqueVal());
        }
        ConfigEntity roomNoticeEntity = YuanApp.getMyApplication().getConfigs("enter_room_notice");
        if (roomNoticeEntity != null) {
            LogUtil.e(roomNoticeEntity.getUniqueVal());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.about_tv_protocal:
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "tos", "c", 1));
                ConfigEntity mConfigEntity = YuanApp.getMyApplication()
                        .getConfigs("webview_agreement_user_url");
                // If the agreement URL config is missing, the tap still sends the spm event but
                // opens nothing.
                if (mConfigEntity != null) {
                    Intent getCaptcha = new Intent(context, WebActivity.class);
                    getCaptcha.putExtra(WebActivity.WEB_TITLE, getString(R.string.yuan_protocal));
                    getCaptcha.putExtra(WebActivity.WEB_URL, mConfigEntity.getUniqueVal());
                    startActivity(getCaptcha);
                }
                break;
        }
        // The base-class handler is called for every click, including after finish for the back
        // arrow.
        super.onClick(v);
    }

}
