/*
 * Holds two String arrays, zhuanru and zhuanchu; each getter returns the stored array itself, so a
 * caller's changes to it reach this object.
 */
package com.weltelix.kangzhidoctor.model;

public class Redtip extends BaseMd<Redtip> {
	private String[] zhuanru;
	private String[] zhuanchu;
	public String[] getZhuanchu() {
		return zhuanchu;
	}
	public void setZhuanchu(String[] zhuanchu) {
		this.zhuanchu = zhuanchu;
	}
	public String[] getZhuanru() {
		return zhuanru;
	}
	public void setZhuanru(String[] zhuanru) {
		this.zhuanru = zhuanru;
	}
	
}
