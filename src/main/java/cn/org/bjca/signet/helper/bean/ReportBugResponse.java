package cn.org.bjca.signet.helper.bean;

/**
 * 问题上报返回
 */
public class ReportBugResponse extends MSSPResponseBase {
	
}
