/*
 * Holds five upper-case string fields with plain accessors and no checks.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamEnterPrise {
	
	private String NAME ;
	private String ORG ;
	private String GS ;
	private String TAX ;
	private String XY ;
	public String getNAME() {
		return NAME;
	}
	/**
	 * The parameter differs from the field only in case, so no this. is needed. Renaming the
	 * parameter to NAME would turn the line into a self-assignment and leave the field unset.
	 */
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getORG() {
		return ORG;
	}
	public void setORG(String oRG) {
		ORG = oRG;
	}
	public String getGS() {
		return GS;
	}
	public void setGS(String gS) {
		GS = gS;
	}
	public String getTAX() {
		return TAX;
	}
	public void setTAX(String tAX) {
		TAX = tAX;
	}
	public String getXY() {
		return XY;
	}
	public void setXY(String xY) {
		XY = xY;
	}
	
	
	
}
