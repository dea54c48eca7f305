/*
 * Three public fields, a token, a login flag and a uid, read and written directly with no
 * accessors.
 */
package com.quaviro.yinyuestage.entity;

public class YytAuthInfo {
	public String yytToken;
	public boolean isLogin;
	public long yytUid;
}
