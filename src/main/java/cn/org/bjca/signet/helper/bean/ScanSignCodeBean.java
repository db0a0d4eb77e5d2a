/*
 * Three strings read from a code: operType chooses the action, and data holds that action's own
 * payload, which is not parsed here.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * A scanned signet code: operation (ActiveUser, ActiveAnonyUser, SignData, ...), version and data.
 */
public class ScanSignCodeBean {

	private String operType;
	private String version;
	/**
	 * Left as text; the code that acts on operType decides how to read it.
	 */
	private String data;

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
