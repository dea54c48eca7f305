/*
 * Holds the MsgDetailEntity list under msgs, stored by reference and null until set.
 */
package com.quaviro.yinyuestage.entity;

import java.util.List;

public class MsgDetailList {
	private List<MsgDetailEntity> msgs;
	
	public List<MsgDetailEntity> getMsgs() {
		return msgs;
	}
	
	public void setMsgs(List<MsgDetailEntity> msgs) {
		this.msgs = msgs;
	}
}
