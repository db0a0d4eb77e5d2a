/*
 * Stand-in for BJCA's QR code library (a separate BJCA library, not served): one scanned signet code.
 */
package cn.org.bjca.qrcode.sdk;

public class QREntity {

    private Object oriData;
    private String signed_data;
    private String content;
    private String data;
    private String uuid;

    QREntity(Object oriData, String signedData, String content, String data, String uuid) {
        this.oriData = oriData;
        this.signed_data = signedData;
        this.content = content;
        this.data = data;
        this.uuid = uuid;
    }

    /** The signed part of the code; its toString() is the text the signature covers. */
    public Object getOriData() {
        return oriData;
    }

    /** The issuer's signature over getOriData().toString(), base64. */
    public String getSigned_data() {
        return signed_data;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public String getUuid() {
        return uuid;
    }
}
