/*
 * Carries three independent strings, uniqueKey, uniqueVal and intro, each null until its setter
 * runs; nothing here links a key to its value or checks any of them.
 */
package com.selmero.yuan.entity;

public class AppConfigDataConfigs {

	private String uniqueVal;
	
	private String uniqueKey;
	
	private String intro;

	public String getUniqueVal() {
		return uniqueVal;
	}

	public void setUniqueVal(String uniqueVal) {
		this.uniqueVal = uniqueVal;
	}

	public String getUniqueKey() {
		return uniqueKey;
	}

	public void setUniqueKey(String uniqueKey) {
		this.uniqueKey = uniqueKey;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
