/*
 * Serializable record of u, s, c, ty and nine int values, filled all at once by the full
 * constructor or field by field through setters; unlike SpmBehaviorEntity, u is supplied by the
 * caller rather than looked up.
 */
package com.quaviro.yinyuestage.entity;

import java.io.Serializable;

public class SpmPlayEntity implements Serializable {
	private long u;
	private String s;
	/**
	 * c is long here, while SpmBehaviorEntity keeps its c as int.
	 */
	private long c;
	private String ty;
	private int te;
	private int to;
	private int e;
	private int pt;
	private int pc;
	private int bt;
	private int bc;
	private int sf;
	private int sb;

	public SpmPlayEntity() {
	}

	/**
	 * Arguments map to fields in parameter order; the nine int parameters sit next to each other,
	 * so a swapped pair compiles and is stored silently.
	 */
	public SpmPlayEntity(long u, String s, long c, String ty, int te, int to, int e, int pt, int pc, int bt, int bc, int sf, int sb) {
		this.u = u;
		this.s = s;
		this.c = c;
		this.ty = ty;
		this.te = te;
		this.to = to;
		this.e = e;
		this.pt = pt;
		this.pc = pc;
		this.bt = bt;
		this.bc = bc;
		this.sf = sf;
		this.sb = sb;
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

	public long getC() {
		return c;
	}

	public void setC(long c) {
		this.c = c;
	}

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}

	public int getTe() {
		return te;
	}

	public void setTe(int te) {
		this.te = te;
	}

	public int getTo() {
		return to;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public int getE() {
		return e;
	}

	public void setE(int e) {
		this.e = e;
	}

	public int getPt() {
		return pt;
	}

	public void setPt(int pt) {
		this.pt = pt;
	}

	public int getPc() {
		return pc;
	}

	public void setPc(int pc) {
		this.pc = pc;
	}

	public int getBt() {
		return bt;
	}

	public void setBt(int bt) {
		this.bt = bt;
	}

	public int getBc() {
		return bc;
	}

	public void setBc(int bc) {
		this.bc = bc;
	}

	public int getSf() {
		return sf;
	}

	public void setSf(int sf) {
		this.sf = sf;
	}

	public int getSb() {
		return sb;
	}

	public void setSb(int sb) {
		this.sb = sb;
	}
}
