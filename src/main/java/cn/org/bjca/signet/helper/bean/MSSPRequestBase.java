package cn.org.bjca.signet.helper.bean;

/**
 * Base of every request sent to the signet service.
 */
public class MSSPRequestBase {
}
