/*
 * The parsed form of the appPolicy JSON string that the registration answers carry.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

/**
 * An app's certificate policy: the certificates a user gets and on how many devices.
 */
public class AppPolicy {

	/**
	 * Stays 0 when the JSON leaves it out, because Gson keeps an unset primitive at its default.
	 */
	private int maxDeviceCount;
	/**
	 * One entry per certificate; null when the JSON has none.
	 */
	private List<CertPolicy> certPolicys;

	public int getMaxDeviceCount() {
		return maxDeviceCount;
	}

	public void setMaxDeviceCount(int maxDeviceCount) {
		this.maxDeviceCount = maxDeviceCount;
	}

	public List<CertPolicy> getCertPolicys() {
		return certPolicys;
	}

	public void setCertPolicys(List<CertPolicy> certPolicys) {
		this.certPolicys = certPolicys;
	}
}
