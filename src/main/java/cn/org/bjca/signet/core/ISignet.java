package cn.org.bjca.signet.core;

import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.DeviceInfo;

/**
 * 签名管理器，管理Signet的核心接口
 *
 */
public interface ISignet{

    /**
     * Marked unused. It has no javadoc.
     */
    @SuppressWarnings("unused")
    public void updataIcon(String url);
    
    /**
     * 获取设备的有关信息 
     * @return DeviceInfo 设备信息对象
     */
    public DeviceInfo getDeviceInfo();

    /**
     * 产生一个len位的随机数
     *
     * @param len
     *            产生的随机数的长度
     * @return 随机数的值
     */
    public String generateRandom(int len);

    /**
     * 根据sm2秘钥协商中的一步算出的G参数post给服务器
     * @param keyId 客户端公私钥存储标识
     * @return G的值，base64格式的字符串
     */
    public String calculateG(String keyId);

    /**
     * 生成协商秘钥的P10结构
     *
     * @param keyId
     *            客户端公私钥存储标识
     * @param dn
     *            国密协商秘钥，需要生成的P10请求的DN域
     * @param pin
     *            口令
     * @return 返回P10数据结构(SM2)
     */
    public String GenerateP10(String keyId, String dn, String pin)
            throws SignetException;

    /**
     * 将服务端返回的协商秘钥协商结果的数据结构(SM2)，存储在手机端
     *
     * @param keyId
     *            客户端公私钥存储标识
     * @param accessToken
     * @param readableCert
     *            base64格式证书
     * @param Cipher_r
     *            base64格式的数据结构(SM2),服务器端分配的部分秘钥
     */
    public String generateClientKey(String keyId, String accessToken, String readableCert,
                                           String Cipher_r) throws SignetException;


    /**
     * 口令修改
     *
     * @param keyId
     *            客户端公私钥存储标识
     * @param newPassWord
     *            口令
     */
    public void setUserPin(String keyId, String newPassWord);

    /**
     * 删除客户端密钥
     *
     * @param name
     */
    public void removeKey(String name);

    /**
     * 自签名客户端的数字签名服务
     *
     * @param keyId
     *            客户端公私钥存储标识
     * @param dn
     *            dn主题
     * @return 签名结果
     */
    public String sign(String keyId, String dn);

    /**
     * 扫码控件
     *
     * @param Id
     * @return
     */
    public String scanQRCode(String Id);


    /**
     * javaName names the script-side receiver for SMS events.
     */
    public void setOnSMSMsg(String javaName);

    /**
     * 客户端签名(原文和摘要)－ jobid
     *
     * @param keyId
     *            客户端公私钥存储标识
     * @param accessToken
     * @param signAlgo
     *            签名算法
     * @param signDataJobId
     *            服务器端返回的 SignJobID
     * @param hashData
     *            摘要数据(服务端：createSignDataJob 接口 的dataHash)
     * @param pin
     *            口令
     * @param signType
     *            签名类型
     * @return 签名结果
     */

    public String clientSign(String keyId, String accessToken, String signAlgo,
                             String signDataJobId, String hashData, String pin, String signType)
            throws SignetException;

    /**
     * 结束任务 清除密钥信息
     *
     * @param accessToken
     * @param signDataJobId
     */
    public void jobFinish(String accessToken, String signDataJobId);



    /**
     * 获取系统属性
     *
     * @param key
     * @return 获取系统属性内容
     */
    public String getProperty(String key);

    /**
     * 修改Signet系统参数
     *
     * @param key
     *            参数key
     * @param value
     *            参数值
     */
    public void setProperty(String key, String value);

    /**
     * 自签名计算摘要
     *
     * @param name
     *            1.SHA1 2.SHA256 3.SM3
     * @param str
     *            摘要数据
     * @param name2
     * @return
     */
    public String calcHash(String name, byte[] str, String name2);


    /**
     * ID names the receiver for server push messages.
     */
    public void setOnServerPush(String ID);

    /**
     * 枚举设备中的密钥
     *
     * @return
     */
    public String[] enumerationKeyId();

    /**
     * activity状态监听
     *
     * @param ID
     */
    public void setOnPause(String ID);

    /**
     * Counterpart of setOnPause for activity resume.
     */
    public void setOnResume(String ID);

}
