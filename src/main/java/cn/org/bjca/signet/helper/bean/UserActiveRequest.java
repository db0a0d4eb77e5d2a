/*
 * Carries encPin and sm2PubKey as byte arrays plus an sm2Parame string, the same three again with
 * a _login suffix, and an encPin4Back string, on top of MSSPRequestAuthBase. The accessors do no
 * checks or copying.
 */
package cn.org.bjca.signet.helper.bean;

public class UserActiveRequest extends MSSPRequestAuthBase {
    private byte[] encPin;
    private byte[] sm2PubKey;
    private String sm2Parame;
    /**
     * The _login trio is independent of the first trio, and each stays null until its own setter
     * is called.
     */
    private byte[] encPin_login;
    private byte[] sm2PubKey_login;
    private String sm2Parame_login;
    /**
     * Unlike encPin, this is a String rather than a byte array.
     */
    private String encPin4Back;

    public byte[] getEncPin() {
        return encPin;
    }

    /**
     * Stores the caller's array itself, and the getter returns that same array. Writing into the
     * array later therefore changes what this request holds; the other byte-array setters behave
     * the same way.
     */
    public void setEncPin(byte[] encPin) {
        this.encPin = encPin;
    }

    public byte[] getSm2PubKey() {
        return sm2PubKey;
    }

    public void setSm2PubKey(byte[] sm2PubKey) {
        this.sm2PubKey = sm2PubKey;
    }

    public String getSm2Parame() {
        return sm2Parame;
    }

    public void setSm2Parame(String sm2Parame) {
        this.sm2Parame = sm2Parame;
    }

    public byte[] getEncPin_login() {
        return encPin_login;
    }

    public void setEncPin_login(byte[] encPin_login) {
        this.encPin_login = encPin_login;
    }

    public byte[] getSm2PubKey_login() {
        return sm2PubKey_login;
    }

    public void setSm2PubKey_login(byte[] sm2PubKey_login) {
        this.sm2PubKey_login = sm2PubKey_login;
    }

    public String getSm2Parame_login() {
        return sm2Parame_login;
    }

    public void setSm2Parame_login(String sm2Parame_login) {
        this.sm2Parame_login = sm2Parame_login;
    }

    public String getEncPin4Back() {
        return encPin4Back;
    }

    public void setEncPin4Back(String encPin4Back) {
        this.encPin4Back = encPin4Back;
    }
}
