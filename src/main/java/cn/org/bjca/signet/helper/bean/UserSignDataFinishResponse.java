/*
 * Response bean that adds nothing to MSSPResponseBase; its explicit no-argument constructor does
 * no work.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDataFinishResponse extends MSSPResponseBase {
	
	public UserSignDataFinishResponse() {
	}
}
