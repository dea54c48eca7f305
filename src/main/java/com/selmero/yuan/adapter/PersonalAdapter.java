/*
 * Shows a list of PersonalEvent items as a three-column grid, where each adapter row holds up to
 * three square cells. setList and clearList fill the backing list and the separate size field,
 * then call notifyDataSetChanged. getView then maps row index times three onto the list. Each
 * cell's cover and delete button carry their event as a view tag, so the click listeners read the
 * event back from the clicked view. setEditBtnStatus switches an edit mode that shows delete
 * buttons and stops cells from opening, and deletion is passed to a HideRecordVideoListener set by
 * the host.
 */
package com.selmero.yuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.PersonalEvent;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.PersonalLiveInfoActivity;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalAdapter extends BaseAdapter {
	Context context;
	private List<PersonalEvent> list;
	/**
	 * getView checks cell indices against this value rather than list.size(); setList and
	 * clearList keep the two equal, so changing the list without setSize leaves them out of step.
	 */
	private int size;// 虚拟大小
	private LayoutInflater inflater;
	/**
	 * Cell side in pixels is the screen width minus 28dp, split three ways; on a 1080px screen at
	 * density 3 that gives (1080 - 84) / 3 = 332px.
	 */
	private int view_w;// view宽高
	/**
	 * Width of each spacer view placed beside a cell, fixed at 7dp.
	 */
	private int placeHolderW;// 占位view的宽
	private int view_h;
	/**
	 * isCanDel is fixed at construction and also selects the login-checked open path; isEdit is
	 * toggled at runtime through setEditBtnStatus.
	 */
	private boolean isCanDel, isEdit;
	/**
	 * Report prefix with ".con." appended once in the constructor; each cell click adds its
	 * absolute list index, so a prefix "a.b" and item 4 report "a.b.con.4".
	 */
	private String spmValue;
	private HideRecordVideoListener hideRecordVideoListener;

	public PersonalAdapter(Context context, boolean isCanDel, String spmValue) {
		this.context = context;
		this.list = new ArrayList<>();
		this.isCanDel = isCanDel;
		this.spmValue = spmValue;
		this.spmValue += ".con.";
		inflater = LayoutInflater.from(context);
		view_w = (Utils.getScreenWidth() - Utils.dip2px(context, 28)) / 3;
		placeHolderW = Utils.dip2px(context, 7);
		// Height equals width, so cells stay square.
		view_h = view_w;
	}

	/**
	 * Sent as the selfIdentifier string when a live room is opened; it stays 0 until setUserId is
	 * called.
	 */
	private long userId;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Redraws so that every visible delete button follows the new flag.
	 */
	public void setEditBtnStatus(boolean isEdit) {
		this.isEdit = isEdit;
		this.notifyDataSetChanged();
	}

	/**
	 * When ismore is true the page is appended; when false the list is replaced. A null l leaves
	 * the list and size unchanged in both modes, but the adapter still notifies.
	 */
	public void setList(List<PersonalEvent> l, boolean ismore) {
		if (ismore) {
			if (l != null) {
				list.addAll(l);
				this.setSize(list.size());
			}
		} else {
			if (l != null) {
				list.clear();
				list.addAll(l);
				this.setSize(list.size());
			}
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Empties the list and resets size to 0 so no cell is bound.
	 */
	public void clearList() {
		list.clear();
		list.clear();
		this.setSize(list.size());
		this.notifyDataSetChanged();
	}

	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * Returns the adapter's own list object; changes made through it bypass size and
	 * notifyDataSetChanged.
	 */
	public List<PersonalEvent> getList() {
		return list;
	}

	public void setHideRecordVideoListener(HideRecordVideoListener hideRecordVideoListener) {
		this.hideRecordVideoListener = hideRecordVideoListener;
	}

	/**
	 * The row count is the item count divided by three and rounded up; for example, 7 events give
	 * 2 + 1 = 3 rows, and the last row holds one cell.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (list != null) {
			count = list.size() / 3;
			if (list.size() % 3 != 0) {
				count = count + 1;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Events are reached through getList or the view tags, not through this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag; recycled rows read the holder back.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.personal_item, null);
			viewHolder.placeHolder1 = convertView.findViewById(R.id.personal_item_view_item1);
			viewHolder.placeHolder2 = convertView.findViewById(R.id.personal_item_view_item2);
			viewHolder.placeHolder3 = convertView.findViewById(R.id.personal_item_view_item3);
			viewHolder.mainRl1 = (RelativeLayout) convertView.findViewById(R.id.personal_item_rl_item1);
			viewHolder.mainRl2 = (RelativeLayout) convertView.findViewById(R.id.personal_item_rl_item2);
			viewHolder.mainRl3 = (RelativeLayout) convertView.findViewById(R.id.personal_item_rl_item3);
			viewHolder.bg1 = (SimpleDraweeView) convertView.findViewById(R.id.personal_item_sdv_item1);
			viewHolder.bg2 = (SimpleDraweeView) convertView.findViewById(R.id.personal_item_sdv_item2);
			viewHolder.bg3 = (SimpleDraweeView) convertView.findViewById(R.id.personal_item_sdv_item3);
			viewHolder.livingLl1 = (LinearLayout) convertView.findViewById(R.id.personal_item_ll_live_item1);
			viewHolder.livingLl2 = (LinearLayout) convertView.findViewById(R.id.personal_item_ll_live_item2);
			viewHolder.livingLl3 = (LinearLayout) convertView.findViewById(R.id.personal_item_ll_live_item3);
			viewHolder.reViewNum1 = (TextView) convertView.findViewById(R.id.personal_item_tv_record_num_item1);
			viewHolder.reViewNum2 = (TextView) convertView.findViewById(R.id.personal_item_tv_record_num_item2);
			viewHolder.reViewNum3 = (TextView) convertView.findViewById(R.id.personal_item_tv_record_num_item3);
			viewHolder.recordIv1 = (ImageView) convertView.findViewById(R.id.personal_item_iv_record_item1);
			viewHolder.recordIv2 = (ImageView) convertView.findViewById(R.id.personal_item_iv_record_item2);
			viewHolder.recordIv3 = (ImageView) convertView.findViewById(R.id.personal_item_iv_record_item3);
			viewHolder.delBtn1 = (Button) convertView.findViewById(R.id.personal_item_btn_del1);
			viewHolder.delBtn2 = (Button) convertView.findViewById(R.id.personal_item_btn_del2);
			viewHolder.delBtn3 = (Button) convertView.findViewById(R.id.personal_item_btn_del3);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Layout params are applied on every bind because the cell size is computed at runtime
		// from the screen width.
		LinearLayout.LayoutParams placeHolderParams = new LinearLayout.LayoutParams(placeHolderW, view_h);
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(view_w, view_h);
		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(view_w, view_h);
		viewHolder.placeHolder1.setLayoutParams(placeHolderParams);
		viewHolder.placeHolder2.setLayoutParams(placeHolderParams);
		viewHolder.placeHolder3.setLayoutParams(placeHolderParams);
		viewHolder.mainRl1.setLayoutParams(mainParams);
		viewHolder.mainRl2.setLayoutParams(mainParams);
		viewHolder.mainRl3.setLayoutParams(mainParams);
		viewHolder.bg1.setLayoutParams(bgParams);
		viewHolder.bg2.setLayoutParams(bgParams);
		viewHolder.bg3.setLayoutParams(bgParams);

		// All three cells are hidden first, so a recycled full row does not show stale cells when
		// it is reused for a partial last row.
		viewHolder.mainRl1.setVisibility(View.GONE);
		viewHolder.mainRl2.setVisibility(View.GONE);
		viewHolder.mainRl3.setVisibility(View.GONE);
		if (isEdit) {
			viewHolder.delBtn1.setVisibility(View.VISIBLE);
			viewHolder.delBtn2.setVisibility(View.VISIBLE);
			viewHolder.delBtn3.setVisibility(View.VISIBLE);
		} else {
			viewHolder.delBtn1.setVisibility(View.GONE);
			viewHolder.delBtn2.setVisibility(View.GONE);
			viewHolder.delBtn3.setVisibility(View.GONE);
		}
		// Row 2 covers indices 6, 7 and 8; with size 7, only the first cell becomes visible.
		int pp1 = position * 3;
		int pp2 = pp1 + 1;
		int pp3 = pp2 + 1;
		if (pp1 < size) {
			viewHolder.mainRl1.setVisibility(View.VISIBLE);
			PersonalEvent personalEvent = list.get(pp1);
			ResourceUtils.getRanddomColorHierarchy(context, viewHolder.bg1);
			// The cover is loaded only when a URL is present; otherwise the recycled cell is cleared.
			if (personalEvent.getCoverImgUrl() != null) {
				viewHolder.bg1.setImageURI(Uri.parse(personalEvent.getCoverImgUrl()));
			} else {
				viewHolder.bg1.setImageURI((Uri) null);
			}
			// A fresh listener and tag are set on each bind, so a recycled view always points at
			// its current event and index.
			viewHolder.delBtn1.setTag(personalEvent);
			viewHolder.delBtn1.setOnClickListener(new viewDelClick());
			viewHolder.bg1.setTag(personalEvent);
			viewHolder.bg1.setOnClickListener(new viewClick(pp1));

			// The type is matched case-insensitively against "live", which shows the live badge;
			// any other type shows the record icon instead.
			if (personalEvent.getType().equalsIgnoreCase("live")) {
				viewHolder.livingLl1.setVisibility(View.VISIBLE);
				viewHolder.recordIv1.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.livingLl1.setVisibility(View.INVISIBLE);
				viewHolder.recordIv1.setVisibility(View.VISIBLE);
			}
			viewHolder.reViewNum1.setText(personalEvent.getTotalView() + "人看过");
		}
		if (pp2 < size) {
			viewHolder.mainRl2.setVisibility(View.VISIBLE);
			PersonalEvent personalEvent = list.get(pp2);
			ResourceUtils.getRanddomColorHierarchy(context, viewHolder.bg2);
			if (personalEvent.getCoverImgUrl() != null) {
				viewHolder.bg2.setImageURI(Uri.parse(personalEvent.getCoverImgUrl()));
			} else {
				viewHolder.bg2.setImageURI((Uri) null);
			}
			viewHolder.delBtn2.setTag(personalEvent);
			viewHolder.delBtn2.setOnClickListener(new viewDelClick());
			viewHolder.bg2.setTag(personalEvent);
			viewHolder.bg2.setOnClickListener(new viewClick(pp2));
			if (personalEvent.getType().equalsIgnoreCase("live")) {
				viewHolder.livingLl2.setVisibility(View.VISIBLE);
				viewHolder.recordIv2.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.livingLl2.setVisibility(View.INVISIBLE);
				viewHolder.recordIv2.setVisibility(View.VISIBLE);
			}
			viewHolder.reViewNum2.setText(personalEvent.getTotalView() + "人看过");
		}
		if (pp3 < size) {
			viewHolder.mainRl3.setVisibility(View.VISIBLE);
			PersonalEvent personalEvent = list.get(pp3);
			ResourceUtils.getRanddomColorHierarchy(context, viewHolder.bg3);
			if (personalEvent.getCoverImgUrl() != null) {
				viewHolder.bg3.setImageURI(Uri.parse(personalEvent.getCoverImgUrl()));
			} else {
				viewHolder.bg3.setImageURI((Uri) null);
			}
			viewHolder.delBtn3.setTag(personalEvent);
			viewHolder.delBtn3.setOnClickListener(new viewDelClick());
			viewHolder.bg3.setTag(personalEvent);
			viewHolder.bg3.setOnClickListener(new viewClick(pp3));
			if (personalEvent.getType().equalsIgnoreCase("live")) {
				viewHolder.livingLl3.setVisibility(View.VISIBLE);
				viewHolder.recordIv3.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.livingLl3.setVisibility(View.INVISIBLE);
				viewHolder.recordIv3.setVisibility(View.VISIBLE);
			}
			viewHolder.reViewNum3.setText(personalEvent.getTotalView() + "人看过");
		}

		return convertView;
	}

	/**
	 * Fields numbered 1 to 3 belong to the left, middle and right cells of one row.
	 */
	static class ViewHolder {
		View placeHolder1, placeHolder2, placeHolder3;
		RelativeLayout mainRl1, mainRl2, mainRl3;// 背景布局
		SimpleDraweeView bg1, bg2, bg3;// 封面图
		LinearLayout livingLl1, livingLl2, livingLl3;// 直播标识
		TextView reViewNum1, reViewNum2, reViewNum3;// 人数
		ImageView recordIv1, recordIv2, recordIv3;// 录播占位
		Button delBtn1, delBtn2, delBtn3;
	}

	/**
	 * Opens the tapped event and reports the click under its absolute list index.
	 */
	class viewClick implements View.OnClickListener {
		private int position;

		public viewClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The analytics event and the click report are sent before the edit check, so they
			// fire even in edit mode.
			MobclickAgent.onEvent(context, "hostpage_record", "主播主页录播直播间入口");
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + this.position, "c", 1));
			// In edit mode a tap on a cover does nothing, and only the delete buttons act.
			if (isEdit)
				return;
			// On this path a login is required; without one, the login dialog opens and context is
			// cast to Activity, so the adapter must be built with an Activity.
			if (isCanDel) {
				if (UserDataController.getInstance().isLogin()) {
					PersonalEvent personalEvent = (PersonalEvent) v.getTag();
					if (personalEvent != null) {
						if (personalEvent.getType().equalsIgnoreCase("live")) {
							// The room id is narrowed from long to int before being put in the
							// intent.
							int roomId = (int) personalEvent.getRoomId();
							String groupId = personalEvent.getImGroupId();
							// Unlike the path without isCanDel, this live intent also passes the
							// cover URL.
							context.startActivity(new Intent(context, AvActivity.class).putExtra("roomId", roomId).putExtra("selfIdentifier", String.valueOf(userId)).putExtra("groupid", groupId)
									.putExtra("cover", personalEvent.getCoverImgUrl()));
						} else {
							// Non-live events open the recorded video player with the video,
							// owner, avatar and cover extras.
							Intent intent = new Intent(context, RecordLivingActivity.class);
							intent.putExtra("videoId", personalEvent.getVideoId());
							intent.putExtra("userId", personalEvent.getUserId());
							intent.putExtra("avater", personalEvent.getHeadImgUrl());
							intent.putExtra("cover", personalEvent.getCoverImgUrl());
							context.startActivity(intent);
						}
					}
				} else {
					YuanApp.getMyApplication().goToLoginDiaLog((Activity) context);
				}
			} else {
				// When isCanDel is false there is no login check, and the live intent carries no
				// cover.
				PersonalEvent personalEvent = (PersonalEvent) v.getTag();
				if (personalEvent != null) {
					if (personalEvent.getType().equalsIgnoreCase("live")) {
						int roomId = (int) personalEvent.getRoomId();
						String groupId = personalEvent.getImGroupId();
						context.startActivity(new Intent(context, AvActivity.class).putExtra("roomId", roomId).putExtra("selfIdentifier", String.valueOf(userId)).putExtra("groupid", groupId));
					} else {
						Intent intent = new Intent(context, RecordLivingActivity.class);
						intent.putExtra("videoId", personalEvent.getVideoId());
						intent.putExtra("userId", personalEvent.getUserId());
						intent.putExtra("avater", personalEvent.getHeadImgUrl());
						intent.putExtra("cover", personalEvent.getCoverImgUrl());
						context.startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Forwards a delete request only when isCanDel is true, the host is PersonalLiveInfoActivity,
	 * a listener is set, and the event has a non-null type other than "live". Live events are
	 * never passed on from here.
	 */
	class viewDelClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (isCanDel) {
				PersonalEvent personalEvent = (PersonalEvent) v.getTag();
				if (context instanceof PersonalLiveInfoActivity) {
					if (personalEvent != null && hideRecordVideoListener != null && personalEvent.getType() != null && !personalEvent.getType().equalsIgnoreCase("live")) {
						hideRecordVideoListener.hideRecordVideo(personalEvent);
					}
				}
			}
		}
	}

	/**
	 * The host implements this to hide a recorded video; the adapter does not remove the event
	 * itself, so the host must refresh it, for example with setList.
	 */
	public interface HideRecordVideoListener {
		public void hideRecordVideo(PersonalEvent personalEvent);
	}
}
