/*
 * Static format checks for phone numbers, ID-card numbers, PINs, OTP codes, data and key types and
 * document ids. isCardID first matches the 18-character format, then compares the last character
 * with the check digit that getVerify computes from the first 17 digits. pinIsValid and otpIsValid
 * each join a length rule with a per-character rule. Null input makes most methods throw rather
 * than return false.
 */
package cn.org.bjca.signet.helper.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatCheckUtils {

    /**
     * 验证手机号码
     * @param mobiles
     * @return 获取是否合法
     */
    public static boolean isMobileNum(String mobiles) {

        // The pattern is compiled on every call. It needs a three-digit prefix from one of the
        // alternatives, then exactly 8 digits, so 11 digits in all; for example "13000000000"
        // matches through 1[3,4,5,8][0-9].
        Pattern p = Pattern.compile("^((1[3,4,5,8][0-9])|(15[^4,//D])|(170)|(18[0,5-9]))\\d{8}$");//验证

        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 身份证号规则校验
     * @Description:身份证号规则校验
     * @param idCard 身份证号
     * @return boolean
     */
    public static boolean isCardID(String idCard) {
        // Changing x to X first lets the endsWith check below match the "X" that getVerify
        // returns.
        idCard = idCard.replace("x", "X");
        Pattern idNumPattern = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}(\\d|X|x)$");
        Matcher regexMatcher = idNumPattern.matcher(idCard);
        //验证号码格式
        if (regexMatcher.matches()) {
            //验证末位校验码
            if (idCard.endsWith(getVerify(idCard))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 获取身份证最后一位校验值
     * @param id
     * @return 获取结果
     */
    public static String getVerify(String id) {
        int[] idCardWi = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8,
                4, 2, 1 };
        // Maps the weighted remainder 0..10 to a check digit. Index 1 keeps its default 0, and a
        // remainder of 2 is answered with "X" by the return statement.
        int[] varArray = new int[11];
        varArray[0] = 1;
        varArray[2] = 88;//字符X的编码
        varArray[3] = 9;
        varArray[4] = 8;
        varArray[5] = 7;
        varArray[6] = 6;
        varArray[7] = 5;
        varArray[8] = 4;
        varArray[9] = 3;
        varArray[10] = 2;
        //校验参数
        int[] iw = new int[18];
        // An 18-character id loses its check digit here. Any length other than 17 after this step
        // skips the sum, leaving rn at 0, so the result is "1".
        if (id.length() == 18) {
            id = id.substring(0, 17);
        }
        int rn = 0;
        if (id.length() == 17) {
            for (int i = 0; i < 17; i++) {
                // A non-digit character makes Integer.parseInt throw NumberFormatException.
                iw[i] = Integer.parseInt(id.substring(i, i+1));
            }
            int _sum = 0;
            for (int i = 0; i < 17; i++) {
                _sum = _sum + idCardWi[i] * iw[i];
            }
            // Example: seventeen 1s give a weight sum of 100, and 100 % 11 = 1, so the check digit
            // is "0".
            rn = _sum % 11;
        }
        return rn == 2 ? "X" : String.valueOf(varArray[rn]);
    }

    /**
     * 校验PIN是否合法
     * @return 校验结果
     */
    public static boolean pinIsValid(String pin){
        return (pinLengthValid(pin)) && (pinContentValid(pin));
    }
    /**
     * // 校验otp code 是否合法
     * @return 校验结果
     */
    public static boolean otpIsValid(String otpCode){
        return  (otpLengthValid(otpCode)) && (otpContentValid(otpCode));
    }
    /**
     * // 校验dataType 是否合法
     * @return 校验结果
     */
    public static boolean dataTypeIsValid(String dataType){
        // Accepts only "HASH" or "TEXT", in any letter case.
        return !StringUtils.isEmpty(dataType)
                && (dataType.equalsIgnoreCase("HASH") || dataType.equalsIgnoreCase("TEXT"));
    }
    /**
     * // 校验keyType 是否合法 // 目前keyType 限定为rsa/sm2
     * @return 校验结果
     */
    public static boolean keyTypeIsValid(String keyType){
        // This is a substring test after lower-casing, so for example "RSA2048" and "sm2key" both
        // pass.
        return keyType.toLowerCase(Locale.getDefault()).contains("rsa")
                || keyType.toLowerCase(Locale.getDefault()).contains("sm2");
    }

    /**
     * 校验Otp长度是否6位
     * @return 校验结果
     */
    private static boolean otpLengthValid(String otpCode){
        return otpCode.length() == 6;
    }
    /**
     * // 校验Otp内容是否合法
     * @return 校验结果
     */
    private static boolean otpContentValid(String otpCode){
        // The flag becomes true only after a digit is seen, so an empty code returns false.
        boolean resultFlag = false;
        for (int i = 0;i < otpCode.length();i ++){
            char c = otpCode.charAt(i);
            if (c < '0' || c > '9'){
                return false;
            }
            resultFlag = true;
        }
        return  resultFlag;
    }
    /**
     * 密码库密码长度规则 // 以6-12个字符作为密码库密码
     *
     * @return 校验结果
     */
    private static boolean pinLengthValid(String pin){
        // Both bounds are inclusive: 6 and 12 characters pass.
        return pin.length() >= 6 && pin.length() <= 12;
    }
    /**
     * // 密码库密码内容规则 // 密码库密码仅允许数字与字母
     * @return 校验结果
     */
    private static boolean pinContentValid(String pin){
        boolean resultFlag = false;
        for (int i = 0;i < pin.length();i ++){
            char c = pin.charAt(i);
            // Only ASCII letters and digits count; any other character, including non-ASCII
            // letters, rejects the whole PIN.
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')){
                resultFlag = true;
                continue;
            }else {
                return false;
            }
        }
        return resultFlag;
    }

    public static  boolean docuIdValid(String docuId){
        // The prefix test is case-sensitive, and an empty string can never start with "DOCU_".
        boolean prefixFlag = docuId.startsWith("DOCU_");
        boolean emptyFlag = StringUtils.isEmpty(docuId);
        return prefixFlag & !emptyFlag;
    }

}
