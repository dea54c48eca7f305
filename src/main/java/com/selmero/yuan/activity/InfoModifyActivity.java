/*
 * Shows the logged-in user's profile (avatar, nickname, gender, constellation, area, signature)
 * and lets each entry be changed. Nickname and signature open their own activities. Gender,
 * constellation and area open pickers whose listeners save the chosen value in a field and send an
 * update through TaskHelper with a task code (50, 51, 52). The avatar goes through camera or
 * gallery, crop, JPEG file and upload (task 72), and the returned URL is sent as task 48.
 * processTaskFinish copies a saved field into the cached UserInfoEntity only when the server
 * answers code 200, and initData redraws from that cache on every resume.
 */
package com.selmero.yuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.Address;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UpdateUserEntity;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.view.PositionDialog;
import com.quaviro.yinyuestage.view.StarDialog;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.utils.ChangeHeadImg;
import com.selmero.yuan.utils.ChangeSexPop;
import com.selmero.yuan.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InfoModifyActivity extends BaseActivity {

	private RelativeLayout userIconRl;
	private SimpleDraweeView sdv;
	private RelativeLayout userNickRl;
	private TextView userNickTv;
	private RelativeLayout userSexRl;
	private TextView userSexTv;
	private RelativeLayout userStarRl;
	private TextView userStarTv;
	private RelativeLayout userAreaRl;
	private TextView userAreaTv;
	private RelativeLayout userSignRl;
	private TextView userSignTv;
	private RelativeLayout popUpbg;

	/**
	 * Cropped avatar bitmap from request 1004, kept only so onDestroy can recycle it.
	 */
	private Bitmap photo;
	private PositionDialog mPositionDlg;
	private StarDialog starDialog;
	
	private Context context;
	/**
	 * Values sent with pending requests 48 and 50, read back when their replies arrive; a second
	 * change before the first reply overwrites them.
	 */
	private String urlPath, sex;
	
	private String spmValue;
	/**
	 * Values sent with pending requests 51 and 52, copied into the cached user on a 200 reply.
	 */
	private String star, province, city;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_infomodify);
		initUI();

	}
	private void initUI(){
		context=this;
		// Click-tracking prefix; if the extra is absent, string concatenation gives the text
		// "nullpf".
		spmValue = getIntent().getStringExtra("spm_key");
		spmValue = spmValue+ "pf";
		
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid),
				getString(R.string.edit_user_info));
		
		userIconRl = (RelativeLayout) findViewById(R.id.infomodify_rl_user_icon);
		sdv = (SimpleDraweeView) findViewById(R.id.infomodify_sdv_user);
		userNickRl = (RelativeLayout)findViewById(R.id.infomodify_rl_user_nickname);
		userNickTv = (TextView)findViewById(R.id.infomodify_tv_user_nickname);

		userSexRl = (RelativeLayout)findViewById(R.id.infomodify_rl_user_sex);
		userSexTv = (TextView)findViewById(R.id.infomodify_tv_user_sex);
		userStarRl = (RelativeLayout)findViewById(R.id.infomodify_rl_user_star);
		userStarTv = (TextView)findViewById(R.id.infomodify_tv_user_star);
		userAreaRl = (RelativeLayout)findViewById(R.id.infomodify_rl_user_area);
		userAreaTv = (TextView)findViewById(R.id.infomodify_tv_user_area);

		userSignRl = (RelativeLayout)findViewById(R.id.infomodify_rl_user_sign);
		userSignTv = (TextView)findViewById(R.id.infomodify_tv_user_sign);

		popUpbg = (RelativeLayout)findViewById(R.id.infomodify_rl_popbg);
		
		//初始化的时候修改性别不可见
		userSexRl.setVisibility(View.GONE);
		// The gender row becomes visible only for a logged-in user whose cached record exists and
		// is not an artist.
		if(UserDataController.getInstance().isLogin()){
			UserInfoEntity userInfo = UserDataController.getInstance().getUserInfo();
			if(userInfo!=null&&userInfo.getUser()!=null&&!userInfo.getUser().isArtist()){
				userSexRl.setVisibility(View.VISIBLE);
			}
		}

		userIconRl.setOnClickListener(this);
		userNickRl.setOnClickListener(this);
		userSexRl.setOnClickListener(this);
		userStarRl.setOnClickListener(this);
		userAreaRl.setOnClickListener(this);
		userSignRl.setOnClickListener(this);

	}

	/**
	 * Each view is set only when its cached value is non-empty, so a view keeps its layout text
	 * when the value is missing.
	 */
	private void initData() {
		UserInfoEntity userInfo = UserDataController.getInstance().getUserInfo();
		if(userInfo != null && userInfo.getUser() != null){
			UserInfo userinfo = userInfo.getUser();
			if(!TextUtils.isEmpty(userinfo.getHeadImgUrl())){
				sdv.setImageURI(Uri.parse(userinfo.getHeadImgUrl()));
			}
			if(!TextUtils.isEmpty(userinfo.getNickname())){
				userNickTv.setText(userinfo.getNickname());
			}
			// Gender matches "male" or "female" ignoring case; anything else, including empty,
			// shows the fallback text.
			if(!TextUtils.isEmpty(userinfo.getGender())&&userinfo.getGender().equalsIgnoreCase("male")){
				userSexTv.setText(getText(R.string.sex_boy));
			}else if(!TextUtils.isEmpty(userinfo.getGender())&&userinfo.getGender().equalsIgnoreCase("female")){
				userSexTv.setText(getText(R.string.sex_girl));
			}else{
				userSexTv.setText("你猜");
			}
			if(!TextUtils.isEmpty(userinfo.getConstellation())){
				userStarTv.setText(userinfo.getConstellation()+"座");
			}
			if(!TextUtils.isEmpty(userinfo.getBrief())){
				userSignTv.setText(userinfo.getBrief());
			}
		}
		if(userInfo != null && userInfo.getAddress() != null){
			Address address = userInfo.getAddress();
			StringBuilder sb = new StringBuilder();
			// The province is dropped when it equals the city ignoring case, e.g. prov "Beijing",
			// city "Beijing" gives "Beijing", while prov "Guangdong", city "Shenzhen" gives
			// "GuangdongShenzhen".
			if(!TextUtils.isEmpty(address.getAddrProv())&&(TextUtils.isEmpty(address.getAddrCity())||(!address.getAddrProv().equalsIgnoreCase(address.getAddrCity())))){
				sb.append(address.getAddrProv());
			}
			if(!TextUtils.isEmpty(address.getAddrCity())){
				sb.append(address.getAddrCity());
			}
			if(!TextUtils.isEmpty(sb.toString())){
				userAreaTv.setText(sb.toString());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up changes made in NickNameActivity or EditSignActivity, and cache
		// updates from processTaskFinish, once this screen returns to the front.
		initData();
	}
	
	
	/**
	 * Turns the picked label back into a gender code by comparing it with the two localized
	 * strings; any other label is sent as "none".
	 */
	class SexChanged implements ChangeSexPop.OnSelectorListener{

		@Override
		public void selected(String str) {
			// The label is shown before the server confirms, so a rejected update leaves the new
			// text on screen until the next resume.
			userSexTv.setText(str);
			if(!TextUtils.isEmpty(str)){
				UpdateUserEntity updateEntity = new UpdateUserEntity();
				if(str.equalsIgnoreCase(getString(R.string.sex_boy))){
					updateEntity.setGender("male");
					sex = "male";
				}else if(str.equalsIgnoreCase(getString(R.string.sex_girl))){
					updateEntity.setGender("female");
					sex = "female";
				}else{
					updateEntity.setGender("none");	
					sex = "none";
				}
				TaskHelper.upDateUserInfo(context, mListener, 50, updateEntity);
			}
		}
	}
	class StarChanged implements StarDialog.StarChangedListener{

		@Override
		public void onResult(String v) {
			userStarTv.setText(v);
			try{

				// Only the first two characters are sent; initData later appends a suffix when
				// displaying. A value shorter than two characters throws, is logged, and no
				// request is sent, though the text view already changed.
				star = v.substring(0, 2);
				UpdateUserEntity updateEntity = new UpdateUserEntity();
				updateEntity.setConstellation(star);
				TaskHelper.upDateUserInfo(context, mListener, 51, updateEntity);
			}catch(Exception e){
				LogUtil.v(e.getMessage());
			}
		}

		
	}
	class AreaChanged implements PositionDialog.AreaListener{

		@Override
		public void areaChanged(String p, String c) {
			// Saved so the task 52 success branch can write them into the cached address.
			province = p;
			city = c;
			UpdateUserEntity updateEntity = new UpdateUserEntity();
			updateEntity.setAddrProv(province);
			updateEntity.setAddrCity(city);
			TaskHelper.upDateUserInfo(context, mListener, 52, updateEntity);

			// Same display rule as initData: the province is omitted when it equals the city.
			if(!province.equalsIgnoreCase(city)){
				userAreaTv.setText(p+c);
			}else{
				userAreaTv.setText(c);
			}
		}

		
		
	}

	@Override
	protected void processTaskFinish(int what, int taskcode, Object entity) {
		// Any running loading dialog is dismissed first; task 72 reopens it while task 48 is
		// pending.
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
		// A what of 0 is treated as success and dispatched by task code; any other value shows an
		// error toast built from the entity.
		if(what==0){
			// Task 72 returns the uploaded image URL, which is then sent as the new avatar under
			// task 48; a null URL ends the chain.
			if(taskcode==72){
				urlPath = (String)entity;
				if(urlPath!=null){
					UpdateUserEntity updateEntity = new UpdateUserEntity();
					updateEntity.setHeadImgURL(urlPath);
					if(!mLoadingDialog.isShowing()){
						mLoadingDialog.showDialog();
					}
					TaskHelper.upDateUserInfo(context, mListener, 48, updateEntity);
				}
			}else if(taskcode==48){
				// Each update reply follows one pattern: a non-200 code shows the server's display
				// text, 200 copies the saved value into the cached user.
				if(entity!=null&&entity instanceof Result){
					Result result = (Result)entity;
					if(result.getCode()!=200){
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}else{
						UserInfoEntity userinfo = UserDataController.getInstance().getUserInfo();
						// Updating the cache keeps the avatar correct when initData runs on the
						// next resume.
						userinfo.getUser().setHeadImgUrl(urlPath);
						try{
							sdv.setImageURI(Uri.parse(urlPath));

						}catch(Exception e){
							LogUtil.v(e.getMessage());
						}
					}
				}
			}else if(taskcode==50){

				if(entity!=null&&entity instanceof Result){
					Result result = (Result)entity;
					if(result.getCode()!=200){
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}else{
						UserInfoEntity userinfo = UserDataController.getInstance().getUserInfo();
						userinfo.getUser().setGender(sex);
					}
				}
			}else if(taskcode==51){
				if(entity!=null&&entity instanceof Result){
					Result result = (Result)entity;
					if(result.getCode()!=200){
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}else{
						UserInfoEntity userinfo = UserDataController.getInstance().getUserInfo();
						userinfo.getUser().setConstellation(star);
					}
				}
			}else if(taskcode==52){
				if(entity!=null&&entity instanceof Result){
					Result result = (Result)entity;
					if(result.getCode()!=200){
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}else{
						UserInfoEntity userinfo = UserDataController.getInstance().getUserInfo();
						if(userinfo!=null){
							// The cache may hold no address yet, so one is created before setting
							// province and city.
							if(userinfo.getAddress()==null){
								userinfo.setAddress(new Address());
							}
							userinfo.getAddress().setAddrProv(province);
							userinfo.getAddress().setAddrCity(city);
						}
					}
				}
			}
		}else{
			YuanApp.getMyApplication().showErrorToast(entity);
		}
		super.processTaskFinish(what, taskcode, entity);
	}

	@Override
	public void onClick(View v) {
		// Each editable row first sends a click-tracking event whose key is spmValue plus a row
		// suffix, e.g. "n" for nickname.
		switch(v.getId()){
		case R.id.iv_title_left:
			finish();
			break;
			//修改用户头像
		case R.id.infomodify_rl_user_icon:
			ChangeHeadImg.ShowEditPopWindow(userIconRl, context, popUpbg);
			break;
			//修改用户昵称
		case R.id.infomodify_rl_user_nickname:
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue+"n", "c", 1));

			Intent intent = new Intent(context, NickNameActivity.class);
			startActivity(intent);
			break;
			//修改用户性别
		case R.id.infomodify_rl_user_sex:
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue+"s", "c", 1));
			ChangeSexPop sexpop = new ChangeSexPop();
			sexpop.setOnSelectorListener(new SexChanged());
			sexpop.ShowEditPopWindow(userIconRl, context, popUpbg);
			break;
			//修改用户星座
		case R.id.infomodify_rl_user_star:
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue+"c", "c", 1));

			starDialog = new StarDialog(context);
			starDialog.setListener(new StarChanged());
			if(!starDialog.isShowing()){
				starDialog.show();
			}
			break;
			//修改用户所在地
		case R.id.infomodify_rl_user_area:
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue+"lo", "c", 1));

			mPositionDlg = new PositionDialog(context);
			mPositionDlg.setAreaListener(new AreaChanged());
			// The picker starts with empty province and city rather than the user's current area.
			mPositionDlg.setProvinceAndCity("", "");
			if (!mPositionDlg.isShowing()) {
				mPositionDlg.show();
			}
			break;
			//修改签名
		case R.id.infomodify_rl_user_sign:
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue+"si", "c", 1));

			Intent intent2 = new Intent(context, EditSignActivity.class);
			startActivity(intent2);
			break;
		}
		// The base class handles the click after this switch, including ids not listed here.
		super.onClick(v);
	};
	
	//用户头像功能实现  start----------------------------------------------------
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Cancelled or failed results are ignored, and the base class is not called for them.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 1001:
					// Request 1001 expects the camera photo at this fixed path on external storage
					// and passes it on to cropping.
					File temp = new File(Environment.getExternalStorageDirectory()
							+ "/temp_icon.jpg");
					ChangeHeadImg.startPhotoZoom(Uri.fromFile(temp),context);
					break;
				case 1002:
					// Request 1002 crops the gallery item's Uri directly.
					ChangeHeadImg.startPhotoZoom(data.getData(),context);
					break;
				// Request 1004 gets the cropped bitmap from the "data" extra, stores it as JPEG at
				// quality 50 in temp_icon1.jpg, replacing any earlier file, then uploads that
				// file.
				case 1004:
					Bundle extras = data.getExtras();
					if (extras != null) {
						photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
						byte[] bytes = stream.toByteArray();
						File file = new File(Environment.getExternalStorageDirectory()
								+ "/temp_icon1.jpg");
						if(file.exists()){
							file.delete();
						}
						FileOutputStream fOut = null;
						try {
							fOut = new FileOutputStream(file);
							fOut.write(bytes, 0, bytes.length);
						} catch (IOException e) {
							e.printStackTrace();
							YuanApp.getMyApplication().showErrorToast(e);
							// A failed write shows an error and leaves the switch, so nothing is
							// uploaded.
							break;
						} finally {
							if (fOut != null)
								try {
									fOut.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
					} else {
						// No extras means no cropped image, so the upload is skipped.
						break;
					}
					// 上传文件到服务器
					if(mLoadingDialog!=null){
						mLoadingDialog.showDialog();
					}
					// Task code 72 routes the reply to the upload branch of processTaskFinish.
					TaskHelper.uploadHeadImg(context, mListener, 72, Environment.getExternalStorageDirectory()+ "/temp_icon1.jpg");
					break;
				default:
					break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		@Override
		protected void onDestroy() {
			// Frees the cropped bitmap's pixel memory when the screen is destroyed.
			if (photo!=null) {
				photo.recycle();
				photo = null;
			}
			super.onDestroy();
		}
}
