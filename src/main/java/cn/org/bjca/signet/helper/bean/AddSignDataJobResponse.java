/*
 * Holds the answer to creating a signing job. MSSPResponseBase supplies errCode and errMsg, and
 * this class adds the group id the job was filed under, how the items are to be signed, and the
 * items with their job ids. The fields are filled by JSON parsing, for example by
 * HTTPUtils.postRequest with this class as the type.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

/**
 * A signing job the service created from the caller's items (m2/addsigndatajob).
 */
public class AddSignDataJobResponse extends MSSPResponseBase {

	private String signDataGroupId;
	private String signType;
	private String algoPolicy;
	private String dataType;
	private String memo;
	/**
	 * Null when the answer has no such array; each element is one item to sign.
	 */
	private List<SignDataInfos> signDataInfos;

	public String getSignDataGroupId() {
		return signDataGroupId;
	}

	public void setSignDataGroupId(String signDataGroupId) {
		this.signDataGroupId = signDataGroupId;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getAlgoPolicy() {
		return algoPolicy;
	}

	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<SignDataInfos> getSignDataInfos() {
		return signDataInfos;
	}

	public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
		this.signDataInfos = signDataInfos;
	}
}
