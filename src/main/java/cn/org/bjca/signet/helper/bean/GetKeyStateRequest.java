package cn.org.bjca.signet.helper.bean;

/**
 * Asks the service for the state of the user's key (m2/getuserkeystate).
 */
public class GetKeyStateRequest extends MSSPRequestAuthBase {
}
