/*
 * Backs a list of users in which each row shows an avatar, nickname, level badge, gender icon,
 * brief and a follow toggle. setList fills the list and getView binds each row through a
 * ViewHolder. The follow toggle sends a follow or unfollow request, and MyITaskListener applies
 * the result to the row's UserInfo on the UI thread. A row tap opens ArtistHomeActivity for that
 * user. The Context is cast to Activity for the login dialog and for runOnUiThread, so it must be
 * an Activity.
 */
package com.selmero.yuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.ArtistHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends BaseAdapter{
	
	private Context context;
	
	private List<UserInfo> list;
		
    private boolean isSelf;
	  
	public FollowersAdapter(Context cxt,boolean isSelf) {
		super();
		this.context = cxt;
		list = new ArrayList<UserInfo>();
		this.isSelf = isSelf;
	}
	
	
	public void setList(List<UserInfo> ulist,boolean isMore){
		// A null or empty page is ignored outright: it neither appends nor clears, so the rows
		// already shown stay.
		if(ulist == null || ulist.isEmpty()){
			return;
		}
		// isMore true appends the page after the existing rows; false replaces them. For example,
		// 20 rows followed by setList(page of 5, false) leaves 5.
		if(isMore){
			list.addAll(ulist);
		}else{
			list.clear();
			list.addAll(ulist);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the backing list itself, so changes made through it appear after the next
	 * notifyDataSetChanged.
	 */
	public List<UserInfo> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		// A new row inflates the layout and caches its child views in a ViewHolder stored as the
		// tag. Recycled rows read that holder back, so findViewById runs once per row view.
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.followers_item, null);
			holder.mainRl = (RelativeLayout) convertView.findViewById(R.id.follows_item_rl_main);
			holder.userImg = (SimpleDraweeView) convertView.findViewById(R.id.follows_item_sdv_user);
			holder.userName = (TextView) convertView.findViewById(R.id.followers_item_tv_name);
			holder.useSex = (ImageView) convertView.findViewById(R.id.followers_item_iv_sex);
			holder.userLevel = (TextView) convertView.findViewById(R.id.followers_item_tv_level);
			holder.userBrif = (TextView) convertView.findViewById(R.id.followers_item_tv_info);
			holder.attIv = (TextView) convertView.findViewById(R.id.followers_item_iv_att);
			convertView.setTag(holder);
			
		}else{
			
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		final UserInfo entity = list.get(position);
		// Every branch below sets its view even for empty values, because a recycled row would
		// otherwise keep the previous user's image, text and backgrounds.
		if(entity != null){
			//头像
			if(!TextUtils.isEmpty(entity.getHeadImgUrl())){
				holder.userImg.setImageURI(Uri.parse(entity.getHeadImgUrl()));
			}else{
				holder.userImg.setImageURI((Uri) null);
			}
			//名字
			if(!TextUtils.isEmpty(entity.getNickname())){
				holder.userName.setText(entity.getNickname());
			}else{
				holder.userName.setText("");
			}
			//等级
			if(entity.isArtist()){
				//歌手
				if(!TextUtils.isEmpty(entity.getExpLV())){
					// Artists show their experience level and everyone else their wealth level,
					// each with its own badge. An empty level clears both the text and the
					// background (resource 0).
					holder.userLevel.setText(entity.getExpLV());
					holder.userLevel.setBackgroundResource(R.drawable.personal_level);
				}else{
					holder.userLevel.setText("");
					holder.userLevel.setBackgroundResource(0);
				}
			}else{
				//用户
				if(!TextUtils.isEmpty(entity.getWealthLV())){
					holder.userLevel.setText(entity.getWealthLV());
					holder.userLevel.setBackgroundResource(R.drawable.weath_lv);
				}else{
					holder.userLevel.setText("");
					holder.userLevel.setBackgroundResource(0);
				}
			}
			
			  // The comparison ignores case, so "Male" also gets the boy icon; any other value,
			  // including empty, gets the neutral icon.
			  if(!TextUtils.isEmpty(entity.getGender()) && entity.getGender().equalsIgnoreCase("male")){
		            holder.useSex.setBackgroundResource(R.drawable.personal_boy);
		        } else if(!TextUtils.isEmpty(entity.getGender()) && entity.getGender().equalsIgnoreCase("female")){
		            holder.useSex.setBackgroundResource(R.drawable.personal_girl);
		        } else {
		            holder.useSex.setBackgroundResource(R.drawable.personal_none);
		        }
			  
			  
			  
			//个人签名
			if(!TextUtils.isEmpty(entity.getBrief())){
				holder.userBrif.setText(entity.getBrief());
			}else{
				holder.userBrif.setText("");
			}
	
			
		   if(entity.isFollow()){
			   holder.attIv.setBackgroundResource(R.drawable.followers_item_atted);
		   }else{
			   holder.attIv.setBackgroundResource(R.drawable.followers_item_att);
		   }
		   // Visibility is reset to VISIBLE on each bind before the own-user check, because a
		   // recycled row may have been hidden for the current user. INVISIBLE rather than GONE
		   // keeps the row's layout unchanged.
		   holder.attIv.setVisibility(View.VISIBLE);
		   if(UserDataController.getInstance().isLogin()){
			 UserInfoEntity localEntity=UserDataController.getInstance().getUserInfo();
			 if(localEntity!=null&&localEntity.getUser()!=null&&localEntity.getUser().getUserId()==entity.getUserId()){
						  holder.attIv.setVisibility(View.INVISIBLE);
			 }
		   }
		   

			// The entity is stored on the button so the click reads the user bound to this row.
			holder.attIv.setTag(entity);
			holder.attIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(UserDataController.getInstance().isLogin()){
					  UserInfo mEntity = (UserInfo) v.getTag();
					  if(mEntity != null){
						  if(mEntity.isFollow()){
							  // A user who is already followed gets request 70 and sets isFollow
							  // false on success; any other user gets 69 and sets it true. The
							  // user id is sent as a string.
							  TaskHelper.addOrDelUserFollow(context, new MyITaskListener(v,entity), 70, mEntity.getUserId()+"");
						  }else{
							  TaskHelper.addOrDelUserFollow(context, new MyITaskListener(v,entity), 69, mEntity.getUserId()+"");
						  }
					  }
					}else{
						 // A logged-out tap opens the login dialog instead of sending a request.
						 YuanApp.getMyApplication().goToLoginDiaLog((Activity) context);
					}
				}

			});
			  holder.mainRl.setTag(entity);
			  holder.mainRl.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						UserInfo mEntity = (UserInfo) v.getTag();
						if(mEntity!=null){
							
								Intent intent = new Intent(context, ArtistHomeActivity.class);
								intent.putExtra(ArtistHomeActivity.USER_ID, mEntity.getUserId());
								intent.putExtra(ArtistHomeActivity.IS_ARTIST, mEntity.isArtist());
								context.startActivity(intent);
							
						}
						
					}
				});
		}
		
		return convertView;
	}
    
	
	/**
	 * Applies the follow or unfollow result to one row. attiv stays null if the clicked view is
	 * not a TextView.
	 */
	class MyITaskListener implements ITaskListener {
		
		private UserInfo userInfo;
		
		/**
		 * Holds the tapped button so its background can change as soon as the request succeeds.
		 */
		private TextView attiv;
		
		public MyITaskListener(View v,UserInfo userInfo) {
			
			this.userInfo = userInfo;
			if(v!=null&&v instanceof TextView){
				attiv = (TextView) v;
			}
			
		}

		@Override
		public void onTaskFinish(final int i_nState, int i_nRequestCode, final Object i_obj) {

			// State 0 leads to handling by request code. Any other state shows an error toast
			// built from i_obj, whatever the request code.
			if (i_nState == 0) {
				if(i_nRequestCode == 69){
					if(i_obj != null && i_obj instanceof Result){
						// Only a 200 reply changes the follow flag. Any other reply shows the
						// server's display text as a warning, if it has any.
						if(((Result)i_obj).getCode() == 200){
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 userInfo.setIsFollow(true);
									 // The flag is changed on the shared UserInfo, and
									 // notifyDataSetChanged then rebinds the visible rows from it.
									 // The direct background change updates the tapped button at
									 // once.
									 notifyDataSetChanged();
									 attiv.setBackgroundResource(R.drawable.followers_item_atted);
								}
							});
						
						}else{
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(!TextUtils.isEmpty(((Result)i_obj).getDisplay())){
										YuanApp.getMyApplication().showWarnToast(((Result)i_obj).getDisplay());
									}
								}
							});
						}
					}
					
				}else if(i_nRequestCode == 70){
					if(i_obj != null && i_obj instanceof Result){
						if(((Result)i_obj).getCode() == 200){
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									 userInfo.setIsFollow(false);
									 notifyDataSetChanged();
									 attiv.setBackgroundResource(R.drawable.followers_item_att);
								}
							});
						}else{
							((Activity)context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(!TextUtils.isEmpty(((Result)i_obj).getDisplay())){
										YuanApp.getMyApplication().showWarnToast(((Result)i_obj).getDisplay());
									}
								}
							});
						}
					}
				}
			} else {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						YuanApp.getMyApplication().showErrorToast(i_obj);
					}
				});
			}
		}

	}
	
	
	
	
	/**
	 * Caches a row's child views so getView does not search the view tree on every bind.
	 */
	static class ViewHolder{
		RelativeLayout mainRl;
		SimpleDraweeView userImg;
		TextView userName;
		ImageView useSex;
		TextView userLevel;
		TextView userBrif;
		TextView attIv;
	}
	 

}
