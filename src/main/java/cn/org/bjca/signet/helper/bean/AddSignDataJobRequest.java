/*
 * Request for adding a signing job. It holds an algorithm policy, a data type, a sign type, a memo
 * and a list of SignDataInfos entries, on top of what MSSPRequestAuthBase holds. Each accessor
 * reads or writes its field directly, with no checks.
 */
package cn.org.bjca.signet.helper.bean;

import java.util.List;

public class AddSignDataJobRequest extends MSSPRequestAuthBase {
	private String algoPolicy;
	/**
	 * Nothing here limits it to DataTypeConst.CLEAR_DATA or HASH_DATA.
	 */
	private String dataType;
	private String signType;
	private String memo;
	private List<SignDataInfos> signDataInfos;

	public String getAlgoPolicy() {
		return this.algoPolicy;
	}

	public void setAlgoPolicy(String algoPolicy) {
		this.algoPolicy = algoPolicy;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSignType() {
		return this.signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getMemo() {
		return this.memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<SignDataInfos> getSignDataInfos() {
		return this.signDataInfos;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this request.
	 */
	public void setSignDataInfos(List<SignDataInfos> signDataInfos) {
		this.signDataInfos = signDataInfos;
	}
}
