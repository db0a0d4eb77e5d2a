/*
 * Extends ResultEntity, so an OCR result is returned like any other SDK result. It adds the name,
 * card number, validity period and request id read from the card, all kept as strings.
 */
package cn.org.bjca.signet.helper.bean;

import cn.org.bjca.signet.sdk.ResultEntity;

/**
 * Result of reading an identity card by OCR (request code 1015).
 */
public class OCRInfoBean extends ResultEntity {

	private String ocrName;
	private String ocrCardNumber;
	private String ocrPeriod;
	/**
	 * The id of the OCR request, kept as text beside the fields read from the card.
	 */
	private String ocrRequestId;

	public String getOcrName() {
		return ocrName;
	}

	public void setOcrName(String ocrName) {
		this.ocrName = ocrName;
	}

	public String getOcrCardNumber() {
		return ocrCardNumber;
	}

	public void setOcrCardNumber(String ocrCardNumber) {
		this.ocrCardNumber = ocrCardNumber;
	}

	public String getOcrPeriod() {
		return ocrPeriod;
	}

	public void setOcrPeriod(String ocrPeriod) {
		this.ocrPeriod = ocrPeriod;
	}

	public String getOcrRequestId() {
		return ocrRequestId;
	}

	public void setOcrRequestId(String ocrRequestId) {
		this.ocrRequestId = ocrRequestId;
	}
}
