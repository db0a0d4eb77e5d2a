/*
 * Runs the client side of two-party signing against a remote signing service. Each method fills a
 * request bean, posts it synchronously through HTTPUtils, and turns any response whose error code
 * is not "0" into a SignetException. The static sigCalc, set by initSignet, supplies stored
 * certificates through getProperty and recovers the client's key share through regainClientSecret,
 * so initSignet must run before signData, signDocu or signDataFinish. signData and signDocu each
 * make two round trips: the first request returns the server's partial signature, the client
 * merges its own partial signature with it, and a finish request uploads the result.
 * signDataFinish instead signs every item of a list locally and sends the whole list in one finish
 * call.
 */
package cn.org.bjca.signet.core;

import android.content.Context;

import cn.org.bjca.mssp.clientalg.util.ASymUtil;
import cn.org.bjca.mssp.clientalg.util.CipherUtil;
import cn.org.bjca.mssp.clientalg.util.EncodeUtil;
import cn.org.bjca.mssp.clientalg.util.SEMSM2Util;
import cn.org.bjca.mssp.clientalg.util.SymKeyUtil;
import cn.org.bjca.signet.SignetException;
import cn.org.bjca.signet.helper.bean.AddSignDataJobRequest;
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.GetKeyStateRequest;
import cn.org.bjca.signet.helper.bean.GetKeyStateResponse;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserGetSignDataRequest;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignDataFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignDataRequest;
import cn.org.bjca.signet.helper.bean.UserSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignDocuFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignDocuFinishResponse;
import cn.org.bjca.signet.helper.bean.UserSignDocuHashRequest;
import cn.org.bjca.signet.helper.bean.UserSignDocuHashResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitDataFinishRequest;
import cn.org.bjca.signet.helper.bean.UserSignInitDataFinishResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitRequest;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.HTTPUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static methods. The single piece of shared state is the sigCalc field, which every
 * signing method reads.
 */
public class SignDataUtil {
    //全局的签名管理器
    public static Signet sigCalc;

    /**
     * Each call replaces the shared Signet, so later signing uses the most recent Context. If this
     * never runs, sigCalc stays null and the first getProperty call in a signing method throws a
     * NullPointerException.
     */
    public static void initSignet(Context c) {
        sigCalc = new Signet(c);
    }

    /**
     * Fetches one sign job's details from "m/getsigndata" by access token and job ID. On success
     * the response is returned unchanged, and nothing is signed here.
     */
    public static UserGetSignDataResponse getSignData(String accessToken, String signDataJobID) {
        //初始化请求
        UserGetSignDataRequest req = new UserGetSignDataRequest();
        req.setAccessToken(accessToken);
        req.setSignDataJobID(signDataJobID);
        //发起同步请求
        UserGetSignDataResponse rsp = HTTPUtils.postRequest("m/getsigndata", req, UserGetSignDataResponse.class);
        // Success means the error code equals "0", ignoring case. Any other code becomes a
        // SignetException carrying the server's message, and the caller gets no response object.
        // The same check follows every request in this class.
        if (!rsp.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rsp.getErrMsg());
        }
        return rsp;
    }

    /**
     * 调用私有云签名初始化服务
     * @param accessToken
     * @param signDataGroupId
     * @return
     */
    public static UserSignInitResponse getSignInitData(String accessToken, String signDataGroupId){
        //初始化请求
        UserSignInitRequest req = new UserSignInitRequest();
        req.setAccessToken(accessToken);
        // Requests to the m2/ endpoints set version "2.0", while the m/ requests in this class set
        // no version.
        req.setVersion("2.0");
        req.setSignDataGroupId(signDataGroupId);
        //发起同步请求
        UserSignInitResponse rsp = HTTPUtils.postRequest("m2/signinit", req, UserSignInitResponse.class);
        if (!rsp.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rsp.getErrMsg());
        }
        return rsp;
    }
    /**
     * 调用私有云添加签名任务服务
     * @param algoPolicy
     * @param dataType
     * @param signType
     * @param memo
     * @param signDataInfos
     * @param accessToken
     * @return
     */
    public static AddSignDataJobResponse getAddSignDataJob(String algoPolicy, String dataType, String signType, String memo, List<SignDataInfos> signDataInfos,String accessToken){
        //初始化请求
        AddSignDataJobRequest req = new AddSignDataJobRequest();
        req.setAccessToken(accessToken);
        req.setVersion("2.0");
        req.setAlgoPolicy(algoPolicy);
        req.setDataType(dataType);
        req.setMemo(memo);
        req.setSignDataInfos(signDataInfos);
        req.setSignType(signType);
        //发起同步请求
        AddSignDataJobResponse rsp = HTTPUtils.postRequest("m2/addsigndatajob", req, AddSignDataJobResponse.class);
        if (!rsp.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rsp.getErrMsg());
        }
        return rsp;
    }

    /**
     * 调用私有云密钥状态服务
     * @param accessToken
     * @return
     */
    public static GetKeyStateResponse checkKeyState(String accessToken){
        // Sends the same key-state query that signDocu issues on its own after a PIN failure.
        // Here, a non-"0" code throws instead of reporting the state.
        GetKeyStateRequest req = new GetKeyStateRequest();
        req.setAccessToken(accessToken);
        GetKeyStateResponse rsp = HTTPUtils.postRequest("m2/getuserkeystate", req, GetKeyStateResponse.class);
        if (!rsp.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rsp.getErrMsg());
        }
        return rsp;
    }

    /**
     * Signs one server-side job. It picks the certificate and key alias by signType, prepares the
     * hash, sends it to "m/signdata", merges the server's partial signature with the client's,
     * posts the result to "m/signdatafinish", and returns the merged signature in base64.
     * Algorithms are matched by lowercase substrings of signAlgo, so "SM3withSM2" takes the SM3
     * hash path and the SM2 signing path.
     */
    public static String signData(String keyId, String accessToken, String signAlgo, String signDataJobId, String data, String pin, String dataType, String signType) throws SignetException {
        byte[] dataHash = null;
        //证书
        String readableRSACert;

        String readableSM2Cert;

        //私钥alias
        String RSAKeyName;

        String SM2KeyName;
        //同步请求初始化
        UserSignDataRequest req = new UserSignDataRequest();
        req.setAccessToken(accessToken);
        req.setSignAlgo(signAlgo);
        req.setSignDataJobID(signDataJobId);

        // "AUTH", in any letter case, selects the login certificates and login key aliases. Any
        // other value, including an unknown one, falls back to the sign set. For example, keyId
        // "k1" with AUTH reads the property "RSA_LOGIN_CERTk1" and uses the alias
        // "KEY_LOGIN_RSAk1".
        if (signType.equalsIgnoreCase("AUTH")) {
            readableRSACert = sigCalc.getProperty("RSA_LOGIN_CERT" + keyId);
            readableSM2Cert = sigCalc.getProperty("SM2_LOGIN_CERT" + keyId);

            RSAKeyName = "KEY_LOGIN_RSA" + keyId;
            SM2KeyName = "KEY_LOGIN_SM2" + keyId;
        } else {
            readableRSACert = sigCalc.getProperty("RSA_SIGN_CERT" + keyId);
            readableSM2Cert = sigCalc.getProperty("SM2_SIGN_CERT" + keyId);

            RSAKeyName = "KEY_SIGN_RSA" + keyId;
            SM2KeyName = "KEY_SIGN_SM2" + keyId;
        }

        //sm2 协商秘钥专用，随机生成对称秘钥
        byte[] skey = SymKeyUtil.GenRandomKey(32);
        //确定上传的是原文还是摘要
        if (dataType.equalsIgnoreCase("CLEAR_DATA")) {
            //随机生成对称秘钥
            skey = SymKeyUtil.GenRandomKey(32);
            //原文，按签名算法计算摘要
            if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
                // For CLEAR_DATA, data is the base64 of the original content. The digest is chosen
                // by testing signAlgo for "sha1", then "sha256", then "sm3", and the first match
                // wins. For example, "SHA256withRSA" lowercases to "sha256withrsa", which fails
                // the "sha1" test and hashes with SHA256.
                dataHash = CipherUtil.hash("SHA1", StringUtils.base64Decode(data));
            } else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
                dataHash = CipherUtil.hash("SHA256", StringUtils.base64Decode(data));
            } else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm3")) {
                try {
                    // The SM3 digest needs the SM2 certificate's public key as well as the data,
                    // so the SM2 certificate property must be present even at this hashing stage.
                    // Any failure is rethrown as a SignetException carrying only the message.
                    java.security.cert.Certificate cert = CertificateFactory.getInstance("X509", "MSSP")
                            .generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(readableSM2Cert)));
                    dataHash = SEMSM2Util.sm3ForSM2(cert.getPublicKey(), StringUtils.base64Decode(data));
                } catch (Exception e) {
                    throw new SignetException(e.getMessage());
                }
            } else {
                // An algorithm matching none of the three digests stops here, before any request
                // is sent.
                throw new SignetException("Algo Param Error");
            }
            // The server receives the locally computed digest in base64, not the original content.
            req.setHashData(StringUtils.base64Encode(dataHash));

        } else {
            // For any other dataType, data is taken to be the hash already. It is sent on
            // unchanged and decoded locally for the RSA trimming step below.
            dataHash = StringUtils.base64Decode(data);
            req.setHashData(data);
        }
        // For algorithms containing "sm2", the G value derived from skey travels in signParame.
        // The same skey is passed to clientSemSign later, so the G value and the final SM2 step
        // must come from one call of this method.
        if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm2")){
            //上传G参数
            req.setSignParame(StringUtils.base64Encode(SEMSM2Util.calckG(skey)));
        }
        //发同步请求
        UserSignDataResponse rsp = HTTPUtils.postRequest("m/signdata", req, UserSignDataResponse.class);
        // A successful reply carries the server's partial signature in serverSignData, which both
        // branches below consume.
        if (!rsp.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rsp.getErrMsg());
        }
        //开始做签名动作,最终上传签名结果
        byte[] finalSignData = null;
        try {
            //是RSA还是SM2算法 ，最后尝试完成一次用户签名，并提交签名结果(hash)
            // 客户端签名(原文和摘要)－ jobid
            if (signAlgo.toLowerCase(Locale.getDefault()).contains("rsa")) {
                // The RSA certificate's public key is passed to semSign and to combileRSASign.
                // Both the client signature and the merge depend on the key in this certificate.
                byte[] bCert = EncodeUtil.base64Decode(readableRSACert);
                X509Certificate cert = (X509Certificate) CertificateFactory
                        .getInstance("X.509", "MSSP")
                        .generateCertificate(new ByteArrayInputStream(bCert));
                PublicKey semPub = cert.getPublicKey();

                //使用客户端自己的私钥对摘要做签名
                byte[] clientSecret = sigCalc.regainClientSecret(pin, RSAKeyName);

                // clientSign stays null when signAlgo contains "rsa" but neither "sha1" nor
                // "sha256".
                byte[] clientSign = null;
                if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
                    byte[] data1 = new byte[20];
                    // Keeps the last 20 bytes of dataHash, so a longer input is trimmed to its
                    // tail. For example, a 35-byte value keeps bytes 15 to 34. An input shorter
                    // than 20 bytes makes arraycopy throw, which surfaces as a SignetException.
                    System.arraycopy(dataHash, dataHash.length - 20, data1, 0, 20);
                    clientSign = ASymUtil.semSign("SHA1withRSA", clientSecret, semPub.getEncoded(), data1);
                }
                if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
                    byte[] data1 = new byte[32];
                    // Same tail-trimming as the SHA1 case, but it keeps 32 bytes, the length of a
                    // SHA256 digest.
                    System.arraycopy(dataHash, dataHash.length - 32, data1, 0, 32);
                    clientSign = ASymUtil.semSign("SHA256withRSA", clientSecret, semPub.getEncoded(), data1);
                }

                //合并签名结果
                finalSignData = ASymUtil.combileRSASign(clientSign, EncodeUtil.base64Decode(rsp.getServerSignData()), semPub.getEncoded());
            } else {
                // Every algorithm without "rsa" in its name takes this SM2 path, including any
                // name with "sm2".
                byte[] bCert = EncodeUtil.base64Decode(readableSM2Cert);
                X509Certificate cert = (X509Certificate) CertificateFactory
                        .getInstance("X.509", "MSSP")
                        .generateCertificate(new ByteArrayInputStream(bCert));
                PublicKey semPub = cert.getPublicKey();

                //Do SM2
                byte[] clientSecret = sigCalc.regainClientSecret(pin, SM2KeyName);
                // The server's SM2 data is three base64 parts joined by ';', in the order named in
                // the inline notes. With fewer than three parts, the index access throws, and the
                // catch below turns that into a SignetException.
                String[] serverSign = rsp.getServerSignData().split(";");
                finalSignData = SEMSM2Util.clientSemSign(StringUtils.base64Decode(serverSign[0]),//sm2_t
                        StringUtils.base64Decode(serverSign[1]),//Server_alpha_join
                        StringUtils.base64Decode(serverSign[2]),//server_s
                        skey,
                        clientSecret);
            }
        } catch (Exception e) {
            // Any failure in either signing branch reaches the caller as a SignetException built
            // from the message alone.
            throw new SignetException(e.getMessage());
        }
        //发同步请求 , 完成signdata调用
        UserSignDataFinishRequest reqFinish = new UserSignDataFinishRequest();
        reqFinish.setAccessToken(accessToken);
        // The finish request carries the base64 merged signature with the job ID. The caller gets
        // that same string only after the server accepts it.
        reqFinish.setSignature(EncodeUtil.base64Encode(finalSignData));
        reqFinish.setSignDataJobID(signDataJobId);
        // The reply is read as UserSignDocuFinishResponse, and only its error code and message are
        // used here.
        UserSignDocuFinishResponse rspFinish = HTTPUtils.postRequest("m/signdatafinish", reqFinish, UserSignDocuFinishResponse.class);
        if (!rspFinish.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rspFinish.getErrMsg());
        }
        return StringUtils.base64Encode(finalSignData);
    }

    /**
     * Signs a document task with the RSA sign certificate and key alone, always as SHA1withRSA.
     * The image goes up with the hash request, and the server's hash is what the client signs. The
     * return value is the merged signature in base64.
     */
    public static String signDocu(String keyId, String taskId, String pin, String accessToken, String image) throws SignetException {
        String readableSTR = sigCalc.getProperty("RSA_SIGN_CERT"+keyId);
            //同步请求初始化
            UserSignDocuHashRequest req = new UserSignDocuHashRequest(accessToken);
            req.setId(taskId);
            req.setImage(image);
            // The server returns the hash to sign and its own partial signature for the given
            // task.
            UserSignDocuHashResponse rsp = HTTPUtils.postRequest("m/signdocuhash", req, UserSignDocuHashResponse.class);
            if (!rsp.getErrCode().equalsIgnoreCase("0")) {
                throw new SignetException(rsp.getErrMsg());
            }
        byte[] finalSignData;
            try {
                //验证完成 最后尝试完成一次用户签名，并提交签名结果(hash)
                byte[] bCert = EncodeUtil.base64Decode(readableSTR);
                X509Certificate cert = (X509Certificate) CertificateFactory
                        .getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(bCert));
                PublicKey semPub = cert.getPublicKey();

                //使用客户端自己的私钥对摘要做签名
                byte[] clientSecret = sigCalc.regainClientSecret(pin,"KEY_SIGN_RSA"+keyId);
                //签名原文
                byte[] hash = EncodeUtil.base64Decode(rsp.getHash());
                // The server's hash is signed as it is, with none of the 20-byte tail trimming
                // that signData applies.
                byte[] clientSign = ASymUtil.semSign("SHA1withRSA", clientSecret, semPub.getEncoded(), hash);
                //合并签名结果
                finalSignData = ASymUtil.combileRSASign(clientSign, EncodeUtil.base64Decode(rsp.getServerSignData()), semPub.getEncoded());
            } catch (Exception e) {
                throw new SignetException(e.getMessage());
            }
            //发同步请求 , 完成signdocufinish调用
            UserSignDocuFinishRequest reqFinish = new UserSignDocuFinishRequest(accessToken);
            // This finish request takes the raw merged bytes, while signData's finish request
            // takes base64.
            reqFinish.setSignData(finalSignData);
            reqFinish.setTaskID(taskId);
            UserSignDocuFinishResponse rspFinish = HTTPUtils.postRequest("m/signdocufinish", reqFinish, UserSignDocuFinishResponse.class);
            if (!rspFinish.getErrCode().equalsIgnoreCase("0")) {
                // "0x80004004" triggers a key-state lookup so the user sees the PIN-error count or
                // the lock time. A state other than PIN_ERROR or PIN_LOCKED throws the server's
                // error message.
                if (rspFinish.getErrCode().equalsIgnoreCase("0x80004004")) {
                    GetKeyStateRequest keyReq = new GetKeyStateRequest();
                    keyReq.setAccessToken(accessToken);
                    GetKeyStateResponse keyRsp = HTTPUtils.postRequest("m2/getuserkeystate", keyReq, GetKeyStateResponse.class);
                    if (keyRsp.getState().equalsIgnoreCase("PIN_ERROR")) {
                        throw new SignetException("口令错误," + String.valueOf(keyRsp.getTimes()) + "次后将冻结密钥");
                    } else if (keyRsp.getState().equalsIgnoreCase("PIN_LOCKED")) {
                        throw new SignetException("密钥已冻结\n请" + AndroidUtils.showLockTime(keyRsp.getLockTime()) + "后重试");
                    }
                    throw new SignetException(rspFinish.getErrMsg());
                }else{
                    throw new SignetException(rspFinish.getErrMsg());
                }
            }
        // Reached only after the finish call succeeds, so a returned signature has been accepted
        // by the server.
        return StringUtils.base64Encode(finalSignData);
    }

    /**
     * Signs each item of a list locally and writes its signature into that item, so the caller's
     * list objects are changed. It then posts the whole list with the group ID to
     * "m2/signdatafinish" and returns the server's list. With an empty list, the loop does nothing
     * and the finish request is still sent.
     */
    public static List<SignDataInfos> signDataFinish(List<SignDataInfos> signDataInfos, String keyId, String dataType, String signAlgo, String signType, String pin, String signDataGroupId, String accessToken) throws SignetException {
        //循环进行签名并填充每个signature
        for (int i = 0; i < signDataInfos.size(); i++) {
            byte[] dataHash = null;
            //当前循环的signdata
            SignDataInfos data = signDataInfos.get(i);
            //证书
            String readableRSACert;

            String readableSM2Cert;

            //私钥alias
            String RSAKeyName;

            String SM2KeyName;

            // The certificate and key names depend only on keyId and signType, so every item in
            // one call resolves to the same set. "AUTH" selects the login set and anything else
            // the sign set.
            if (signType.equalsIgnoreCase("AUTH")) {
                readableRSACert = sigCalc.getProperty("RSA_LOGIN_CERT" + keyId);
                readableSM2Cert = sigCalc.getProperty("SM2_LOGIN_CERT" + keyId);

                RSAKeyName = "KEY_LOGIN_RSA" + keyId;
                SM2KeyName = "KEY_LOGIN_SM2" + keyId;
            } else {
                readableRSACert = sigCalc.getProperty("RSA_SIGN_CERT" + keyId);
                readableSM2Cert = sigCalc.getProperty("SM2_SIGN_CERT" + keyId);


                RSAKeyName = "KEY_SIGN_RSA" + keyId;
                SM2KeyName = "KEY_SIGN_SM2" + keyId;
            }

            //sm2 协商秘钥专用，随机生成对称秘钥
            byte[] skey = SymKeyUtil.GenRandomKey(32);
            //确定上传的是原文还是摘要(摘要为原文求摘要的结果)
            if (dataType.equalsIgnoreCase("CLEAR_DATA")) {
                //随机生成对称秘钥
                skey = SymKeyUtil.GenRandomKey(32);
                //原文，按签名算法计算摘要
                if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
                    // Uses the same first-match digest selection as signData, applied to each
                    // item's own base64 data.
                    dataHash = CipherUtil.hash("SHA1", StringUtils.base64Decode(data.getData()));
                } else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
                    dataHash = CipherUtil.hash("SHA256", StringUtils.base64Decode(data.getData()));
                } else if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm3")) {
                    try {
                        java.security.cert.Certificate cert = CertificateFactory.getInstance("X509", "MSSP")
                                .generateCertificate(new ByteArrayInputStream(StringUtils.base64Decode(readableSM2Cert)));
                        dataHash = SEMSM2Util.sm3ForSM2(cert.getPublicKey(), StringUtils.base64Decode(data.getData()));
                    } catch (Exception e) {
                        throw new SignetException(e.getMessage());
                    }
                } else {
                    throw new SignetException("Algo Param Error");
                }
            } else {
                // Any non-CLEAR_DATA item is taken to carry its hash already in base64.
                dataHash = StringUtils.base64Decode(data.getData());
            }
            //执行签名动作
            if (signAlgo.toLowerCase(Locale.getDefault()).contains("sm2")){
                SEMSM2Util.calckG(skey);
            }
            try {
                //是RSA还是SM2算法
                // 客户端签名(原文和摘要)－ jobid
                if (signAlgo.toLowerCase(Locale.getDefault()).contains("rsa")) {
                    // The RSA branch signs each item's trimmed digest with the recovered client
                    // secret and stores the result in base64. The client secret is recovered again
                    // with the same PIN for every item.
                    byte[] bCert = EncodeUtil.base64Decode(readableRSACert);
                    X509Certificate cert = (X509Certificate) CertificateFactory
                            .getInstance("X.509", "MSSP")
                            .generateCertificate(new ByteArrayInputStream(bCert));
                    PublicKey semPub = cert.getPublicKey();

                    //使用客户端自己的私钥对摘要做签名
                    byte[] clientSecret = sigCalc.regainClientSecret(pin, RSAKeyName);

                    if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha1")) {
                        byte[] data1 = new byte[20];
                        // With SHA1, the last 20 bytes are kept. An item hash shorter than 20
                        // bytes throws and aborts the whole batch.
                        System.arraycopy(dataHash, dataHash.length - 20, data1, 0, 20);
                        byte[] clientSign = ASymUtil.semSign("SHA1withRSA", clientSecret, semPub.getEncoded(), data1);
                        data.setSignature(EncodeUtil.base64Encode(clientSign));
                    }
                    if (signAlgo.toLowerCase(Locale.getDefault()).contains("sha256")) {
                        byte[] data1 = new byte[32];
                        System.arraycopy(dataHash, dataHash.length - 32, data1, 0, 32);
                        byte[] clientSign = ASymUtil.semSign("SHA256withRSA", clientSecret, semPub.getEncoded(), data1);
                        data.setSignature(EncodeUtil.base64Encode(clientSign));
                    }

                } else {
                    //Do SM2
                    byte[] clientSecret = sigCalc.regainClientSecret(pin, SM2KeyName);
                    // The SM2 branch takes each item's own base64 signParame as the g input,
                    // together with the client secret and the hash. It returns three byte arrays
                    // that are encoded in the lines below.
                    byte[][] clientSign = SEMSM2Util.semsign2(EncodeUtil.base64Decode(data.getSignParame()),//g
                            clientSecret,
                            dataHash);//E
                    EncodeUtil.base64Encode(clientSecret);

                    String sign_R = EncodeUtil.base64Encode(clientSign[0]);
                    String sign_z = EncodeUtil.base64Encode(clientSign[1]);
                    String success_z = EncodeUtil.base64Encode(clientSign[2]);
                    //填充服务端所需的信息
                    data.setSignature(sign_R + ";" + sign_z + ";" + success_z);
                }
            } catch (Exception e) {
                // A failure on any item stops the loop with no request sent. Items signed before
                // the failure keep the signatures already written into the caller's list.
                throw new SignetException(e.getMessage());
            }
        }
        //发同步请求 , 完成signdatafinish调用,返回结果
        UserSignInitDataFinishRequest reqInitFinish = new UserSignInitDataFinishRequest();
        reqInitFinish.setAccessToken(accessToken);
        reqInitFinish.setVersion("2.0");
        reqInitFinish.setSignDataGroupId(signDataGroupId);
        reqInitFinish.setSignDataInfos(signDataInfos);

        UserSignInitDataFinishResponse rspInitFinish = HTTPUtils.postRequest("m2/signdatafinish", reqInitFinish, UserSignInitDataFinishResponse.class);
        if (!rspInitFinish.getErrCode().equalsIgnoreCase("0")) {
            throw new SignetException(rspInitFinish.getErrMsg());
        }
        // The caller gets the server's returned list, not the input list that was filled in
        // locally.
        return rspInitFinish.getSignDataInfos();
    }
}
