/*
 * Shares one string constant, VIDEO_URL, so callers reference it by name.
 */
package com.selmero.yuan.commonutils;

public class PlayerConst {
	public static final String VIDEO_URL = "__VIDEO_URL__";
}
