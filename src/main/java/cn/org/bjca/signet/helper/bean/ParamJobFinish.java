/*
 * Pairs a job id with its result string, both kept as text exactly as the page sends them.
 */
package cn.org.bjca.signet.helper.bean;

/**
 * Page parameters of jobFinish.
 */
public class ParamJobFinish {

	private String jobId;
	private String result;

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
