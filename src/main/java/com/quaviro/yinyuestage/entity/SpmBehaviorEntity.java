/*
 * Serializable record of u, s, ty and c; the three-argument constructor fills u from the logged-in
 * user held by UserDataController.
 */
package com.quaviro.yinyuestage.entity;

import com.quaviro.yinyuestage.controller.UserDataController;

import java.io.Serializable;

public class SpmBehaviorEntity implements Serializable {
	private long u;
	private String s;
	private String ty;
	private int c;

	public SpmBehaviorEntity() {
	}

	/**
	 * The && chain short-circuits, so getUser() is reached only when login is true and user info
	 * is present; otherwise u is 0. getInstance() is called anew for each check.
	 */
	public SpmBehaviorEntity(String s, String ty, int c) {
		if (UserDataController.getInstance().isLogin() && UserDataController.getInstance().getUserInfo() != null && UserDataController.getInstance().getUserInfo().getUser() != null) {
			u = UserDataController.getInstance().getUserInfo().getUser().getUserId();
		} else {
			u = 0;
		}
		this.s = s;
		this.ty = ty;
		this.c = c;
	}

	public long getU() {
		return u;
	}

	public void setU(long u) {
		this.u = u;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}
}
