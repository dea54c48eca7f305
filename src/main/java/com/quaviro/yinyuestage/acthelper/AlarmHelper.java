/*
 * Keeps live-reminder state in the private "alarm_data" preferences file and schedules a one-shot
 * broadcast alarm. saveTime and getTime store and read back the six date and time fields of an
 * AlarmModel, and putLiveNotice records a live id and a user marker. setAlarmClock turns an
 * AlarmModel into a wake-up alarm. clearLiveNotice empties the whole file, so it drops the saved
 * time along with the live id and user markers.
 */
package com.quaviro.yinyuestage.acthelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.entity.AlarmModel;

import java.util.Calendar;

public class AlarmHelper {
	private static final String PREFS_ALARM = "alarm_data";

	private SharedPreferences mAlarmSP;

	private Context mContext;
	
	private AlarmManager alarmManager;

	public AlarmHelper(Context context) {
		mContext = context;
		mAlarmSP = context.getSharedPreferences(PREFS_ALARM, Context.MODE_PRIVATE);
	}

	/**
	 * 设置LiveId与用户的关系对
	 */
	public void putLiveNotice(long liveId, long uId) {
		SharedPreferences.Editor editor = mAlarmSP.edit();
		editor.putLong("liveId", liveId);
		// The user id is stored under its own decimal string: uId 42 writes key "42" with value
		// 42. getLiveNotice(42) then returns 42, or 0 when no notice was recorded.
		editor.putLong(uId + "", uId);

		editor.commit();
	}

	public long getLiveNotice(long uId) {
		return mAlarmSP.getLong(uId + "", 0);
	}

	public long getLiveId() {
		return mAlarmSP.getLong("liveId", 0);
	}

	public void saveTime(AlarmModel alarmModel) {
		SharedPreferences.Editor editor = mAlarmSP.edit();
		editor.putInt("year", alarmModel.getYear());
		editor.putInt("month", alarmModel.getMonth());
		editor.putInt("day", alarmModel.getDay());

		editor.putInt("hour", alarmModel.getHour());
		editor.putInt("minute", alarmModel.getMinute());
		editor.putInt("seconds", alarmModel.getSeconds());

		editor.commit();
	}

	public void clearLiveNotice() {
		SharedPreferences.Editor editor = mAlarmSP.edit();
		editor.clear();

		editor.commit();
	}

	/**
	 * Missing keys read as 0, so before any saveTime the returned model has every field 0. Null is
	 * returned only when the preferences object is null.
	 */
	public AlarmModel getTime() {
		AlarmModel alarmModel = null;
		if (mAlarmSP == null) {
			return alarmModel;
		}
		int year = mAlarmSP.getInt("year", 0);
		int month = mAlarmSP.getInt("month", 0);
		int day = mAlarmSP.getInt("day", 0);

		int hour = mAlarmSP.getInt("hour", 0);
		int minute = mAlarmSP.getInt("minute", 0);
		int seconds = mAlarmSP.getInt("seconds", 0);
		
		alarmModel = new AlarmModel();
		
		alarmModel.setYear(year);
		alarmModel.setMonth(month);
		alarmModel.setDay(day);

		alarmModel.setHour(hour);
		alarmModel.setMinute(minute);
		alarmModel.setSeconds(seconds);
		
		return alarmModel;
	}
	
	/**
	 * 设置闹钟
	 */
	@SuppressWarnings("deprecation")
	public void setAlarmClock(AlarmModel alarmModel, Class cla) {
		alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Time t = new Time();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		t.setToNow();
		// Calendar.set takes a zero-based month and receives the stored month as is, so 5 means
		// June. The millisecond field keeps the value taken from the current time.
		c.set(alarmModel.getYear(), alarmModel.getMonth(), alarmModel.getDay(), alarmModel.getHour(),
				alarmModel.getMinute(), alarmModel.getSeconds());

		LogUtil.e("startAlarm:" + c.getTimeInMillis() + "," + c.get(Calendar.MONTH) + c.get(Calendar.HOUR_OF_DAY) + "," + c.get(Calendar.MINUTE));

		Intent intent = new Intent(mContext, cla);
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent for the same
		// receiver class. A later call therefore replaces the earlier pending alarm instead of
		// adding a second one.
		PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pIntent);
	}
}
