package cn.org.bjca.signet.sdk;

/**
 * Result of setting the user's signature image (request code 1010).
 */
public class SignImgEntity extends ResultEntity {
}
