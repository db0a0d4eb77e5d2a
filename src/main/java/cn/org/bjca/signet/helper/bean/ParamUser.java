/*
 * Three strings: the user's name, the type of identity document and its number.
 * StringUtils.isChinese and isCardID are the checks in this stack that fit the name and the
 * number.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Name and identity card of a user to find again.
 */
public class ParamUser {

	private String name;
	private String idCardType;
	private String idCard;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdCardType() {
		return idCardType;
	}

	public void setIdCardType(String idCardType) {
		this.idCardType = idCardType;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}
}
