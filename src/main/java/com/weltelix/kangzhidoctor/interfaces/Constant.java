/*
 * Holds two broadcast strings and a run of integer codes from 800 to 807.
 */
package com.weltelix.kangzhidoctor.interfaces;

public class Constant {

    public static final String BROADCASE_ADDRESS = ".broadcast";

    public static final String BROADCASE_INTENT = "intent";

    /**
     * The codes are consecutive from 800, so a new one would take 808 to stay distinct.
     */
    public static final int BROADCASE_INTENT_QIANGDA = 800;
    public static final int BROADCASE_INTENT_WANZHENG = 801;
    public static final int BROADCASE_INTENT_WANZHENG_NEW = 802;
    public static final int BROADCASE_INTENT_WANZHENG_QIANGDA_NEW = 803;
    public static final int BROADCASE_INTENT_BINGLI = 804;
    public static final int BROADCASE_INTENT_WENDA = 805;
    public static final int BROADCASE_INTENT_HUIZHEN_ZHIFU = 806;
    public static final int BROADCASE_INTENT_YISHENG_TYPE = 807;

}
