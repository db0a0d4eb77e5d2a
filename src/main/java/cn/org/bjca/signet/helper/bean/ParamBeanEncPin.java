/*
 * Holds five strings: ticket, deviceId, oldPin, newMobile and otp. The accessors do no validation,
 * so fields start as null and the setters store whatever they are given, null included. Nothing
 * here ties the values to one another or checks their format.
 */
package cn.org.bjca.signet.helper.bean;

public class ParamBeanEncPin {

	private String ticket ;
	private String deviceId ;
	private String oldPin ;
	private String newMobile ;
	private String otp ;
	public String getNewMobile() {
		return newMobile;
	}
	public void setNewMobile(String newMobile) {
		this.newMobile = newMobile;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getOldPin() {
		return oldPin;
	}
	public void setOldPin(String oldPin) {
		this.oldPin = oldPin;
	}
	public String getOtp() {
		return otp;
	}
	public void setOtp(String otp) {
		this.otp = otp;
	}
	
	
}
