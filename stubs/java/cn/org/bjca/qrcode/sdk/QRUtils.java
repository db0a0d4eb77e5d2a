/*
 * Stand-in for BJCA's QR code library (a separate BJCA library, not served). It reads the code's text as JSON:
 * {"tid": template id, "oriData": {"content", "data", "uuid", ...}, "signed_data": base64 signature over the
 * compact JSON text of oriData}, with Gson.
 */
package cn.org.bjca.qrcode.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class QRUtils {

    private static JsonObject parse(String qrText) {
        JsonElement element = JsonParser.parseString(qrText);
        if (!element.isJsonObject() || !element.getAsJsonObject().has("oriData")
                || !element.getAsJsonObject().get("oriData").isJsonObject()) {
            throw new IllegalArgumentException("not a signet QR code");
        }
        return element.getAsJsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    public static boolean verifyQRFormat(String qrText) {
        try {
            JsonObject code = parse(qrText);
            return text(code, "tid") != null && text(code, "signed_data") != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Checks that the text is a signet code before it is read; throws IllegalArgumentException if not. */
    public static void initQR(String qrText) {
        parse(qrText);
    }

    public static QREntity analyzeQR(String qrText) {
        JsonObject code = parse(qrText);
        JsonObject ori = code.getAsJsonObject("oriData");
        return new QREntity(ori, text(code, "signed_data"), text(ori, "content"), text(ori, "data"), text(ori, "uuid"));
    }

    public static String getTemplateId(String qrText) {
        return text(parse(qrText), "tid");
    }
}
