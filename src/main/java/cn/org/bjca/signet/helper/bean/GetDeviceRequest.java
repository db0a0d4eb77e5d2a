/*
 * Adds no fields; the token constructor only hands its token to the MSSPRequestAuthBase
 * constructor.
 */
package cn.org.bjca.signet.helper.bean;

public class GetDeviceRequest extends MSSPRequestAuthBase {
    public GetDeviceRequest() {
    }

    public GetDeviceRequest(String token) {
        super(token);
    }
}
