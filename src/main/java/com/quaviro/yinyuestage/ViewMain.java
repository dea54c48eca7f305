/*
 * Static UI helpers shared across screens. They show or hide the soft keyboard, hand toast
 * requests to an app-supplied ToastListner or build a centered custom toast, and keep a list of
 * live activities. init must run first: it stores the context and creates the list. Until then,
 * registrations are ignored and the context-based helpers do nothing or fail. Activities add
 * themselves through setActivityArry, which prunes finishing ones, and exitActivities finishes all
 * of them at once.
 */
package com.quaviro.yinyuestage;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ViewMain {
	public static Context mContext = null;
    public static ToastListner mListner = null;
	/**
	 * Stays null until init, and while it is null setActivityArry and exitActivities do nothing.
	 */
	private static ArrayList<Activity> activityList = null;

	public static void init(Context context) {
		mContext = context;
        activityList = new ArrayList<>();
	}

    public static void ctrlInputSoft(EditText v,boolean canShow){
        if(v==null||mContext==null){
            return;
        }
        InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard only when v is the view the input method serves, and hides it only
        // when the input method is active.
        if(canShow){
            if(mImm.isActive(v)){
                mImm.showSoftInput(v, 0);
            }
        }else{
            if(mImm.isActive()){
                mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }


    public static void showInputSoft(Context context,EditText v) {
        if(v==null||context==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
	}

    public static void hideInputSoft(Context context,EditText v) {
        if(v==null||context==null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

	public static void hideInputSoft(Activity activity) {
        if(activity == null) return;
        // Changes the window's soft input mode instead of hiding the keyboard directly.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public static void showInputSoft(Activity activity){
		if(activity==null){
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		 // This toggles, so if the keyboard is already shown this call may hide it.
		 imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
	}

    public static void showSoftKeyboard(Activity activity){
        if(activity==null){
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Each showToast overload that takes a listener argument does nothing when no ToastListner has
     * been set.
     */
    public static void showToast(String text,boolean isSuc){
        if(mListner!=null){
            mListner.onToast(text,isSuc);
        }
    }

    public static void showToast(int resId,boolean isSuc){
        if(mListner!=null){
            mListner.onToast(resId,isSuc);
        }
    }

	public static void showToast(Object entity){
		if(mListner!=null){
			mListner.onToast(entity);
		}
	}

	public static void showToast(String str) {
		// Needs init to have set mContext, and builds the toast from vw_toast, shown short and
		// centered vertically.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View toastView = inflater.inflate(R.layout.vw_toast, null);
		TextView toastTView = (TextView) toastView.findViewById(R.id.toast_text);
		View toastBgView = toastView.findViewById(R.id.ll_toast_layout);
		toastBgView.setBackgroundResource(R.drawable.alerttipbackground);
		toastTView.setText(str);
		Toast toast = new Toast(mContext);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		toast.show();
	}

	public static void exitActivities() {
		if (activityList != null) {
			for (int i = 0; i < activityList.size(); i++) {
				// Finishes every registered activity, then empties the list, so a later call
				// finishes nothing.
				activityList.get(i).finish();
			}
			activityList.clear();
		}
	}

	public static void setActivityArry(Activity activity) {
		if (activityList != null) {
			// Runs backwards so that removing index i does not shift entries not yet visited. For
			// example, with 3 entries, index 2 is removed first, then 1 and 0 are still checked.
			for (int i = activityList.size() - 1; i >= 0; i--) {
				if (activityList.get(i).isFinishing()) {
					activityList.remove(i);
				}
			}
			// The activity is added after pruning, even if it is already in the list.
			activityList.add(activity);
		}
	}

    /**
     * Implemented by the app to render toasts; each overload matches one of the showToast calls
     * above.
     */
    public interface ToastListner{
        public void onToast(int resid,boolean ok);
        public void onToast(String text,boolean ok);
        public void onToast(Object entity);
    }
}
