/*
 * Parses an upgrade-check response into an UpgradeResult in mResult. Any non-null body counts as
 * success, so whether an upgrade exists must be read from the parsed object.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;

import com.quaviro.yinyuestage.entity.UpgradeResult;
import com.quaviro.yinyuestage.httputils.HttpUtils_2;

import org.json.JSONObject;

public class UpgradeTask extends BaseHttpTask {

	public UpgradeTask(Context context, HttpUtils_2 utils) {
		super(context, utils);
	}

	@Override
	protected boolean processData(JSONObject jsonObject) {
		boolean isSuccess;
		if (jsonObject != null) {
			mResult = ResultParser.parseCommonResult(jsonObject.toString(), UpgradeResult.class);
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}

}
