/*
 * Wraps one ActiveCodeImageBean and one DeviceInfo, so both serialise as nested objects of a
 * single JSON value under the keys qrCode and devInfo.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Activation code and device, handed to the page together.
 */
public class ScanActiveCodeBean {

	private ActiveCodeImageBean qrCode;
	private DeviceInfo devInfo;

	public ActiveCodeImageBean getQrCode() {
		return qrCode;
	}

	public void setQrCode(ActiveCodeImageBean qrCode) {
		this.qrCode = qrCode;
	}

	public DeviceInfo getDevInfo() {
		return devInfo;
	}

	public void setDevInfo(DeviceInfo devInfo) {
		this.devInfo = devInfo;
	}
}
