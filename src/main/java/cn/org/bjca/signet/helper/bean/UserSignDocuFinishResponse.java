/*
 * Response bean that adds no fields to MSSPResponseBase; its constructor is empty.
 */
package cn.org.bjca.signet.helper.bean;

public class UserSignDocuFinishResponse extends MSSPResponseBase {
	public UserSignDocuFinishResponse() {
	}
}
