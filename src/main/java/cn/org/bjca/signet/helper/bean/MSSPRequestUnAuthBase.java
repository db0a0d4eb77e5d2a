/*
 * Adds nothing to MSSPRequestBase; the no-argument constructor only calls super().
 */
package cn.org.bjca.signet.helper.bean;

/**
 * SignetAPI非授权相关请求数据类
 */
public class MSSPRequestUnAuthBase extends MSSPRequestBase{

	public MSSPRequestUnAuthBase() {
		super();
	}
}
