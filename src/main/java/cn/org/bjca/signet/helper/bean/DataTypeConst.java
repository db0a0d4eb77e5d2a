package cn.org.bjca.signet.helper.bean;

/**
 * 待签名数据类型
 */
public class DataTypeConst {
    /**
     * 待签名数据为原文数据
     */
    public static final String CLEAR_DATA = "CLEAR_DATA";

    /**
     * 待签名数据为已Hash后的数据
     */
    public static final String HASH_DATA = "HASH_DATA";
}
