/*
 * Handles two JSON requests for the hardware container: generating a key pair and importing a
 * certificate. Each method parses the request into a JsResultEntity and marks it successful with
 * its business id. It then overwrites status and message with an error code at the first failing
 * step and returns that same entity as the reply.
 */
package cn.org.bjca.sdk.core.manage;

import android.content.Context;

import cn.org.bjca.sdk.core.entity.JsResultEntity;
import cn.org.bjca.sdk.core.utils.CryptoUtils;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

import com.google.gson.Gson;

/**
 * 硬件容器的密钥对生成与证书导入
 */
public class KeyCertProcessor {

    public static JsResultEntity processKeyGen(Context context, String jsData) {
        Gson gson = new Gson();
        JsResultEntity entity = gson.fromJson(jsData, JsResultEntity.class);
        String envsn = entity.getEnvsn();
        String pidvid = "";
        String keysn = "";
        String alg = entity.getAlg();
        String pin = entity.getPin();
        String pubKey = "";

        entity.setBusinessId(106);
        entity.setStatus("0");
        entity.setMessage("操作成功");

        // Rejects a serial equal to the one from getContainerSn before touching the container; a
        // request without envsn throws here, because equals is called on it.
        if (envsn.equals(CryptoUtils.getContainerSn())) {
            entity.setStatus("E0006");
            entity.setMessage("重复的密码卡号");
            return entity;
        }

        // Success codes differ per call: initContainer and generateKeyPair succeed with 1,
        // verifyPin with 0, so each check must keep its own constant.
        if (CryptoUtils.initContainer(pin) == 1) {
            if (CryptoUtils.verifyPin(pin) == 0) {
                if (CryptoUtils.generateKeyPair(envsn, alg) == 1) {
                    pubKey = CryptoUtils.getPublicKey(envsn, 2);
                    entity.setEnvsn(envsn);
                    entity.setPubKey(pubKey);
                    entity.setAlg(alg);
                    // Device details are read only after the key pair exists and are returned
                    // together with the public key.
                    pidvid = WSecurityEnginePackage.getConstainer().getDeviceInfo(6);
                    keysn = WSecurityEnginePackage.getConstainer().getDeviceInfo(3);

                    entity.setPidvid(pidvid);
                    entity.setKeySn(keysn);
                } else {
                    entity.setStatus("E0017");
                    entity.setMessage("产生密钥对失败");
                }
            } else {
                entity.setStatus("E0012");
                entity.setMessage("证书密码错误");
            }
        } else {
            entity.setStatus("E0016");
            entity.setMessage("容器始化失败");
        }

        return entity;
    }

    public static JsResultEntity importCert(String jsData) {
        Gson gson = new Gson();
        JsResultEntity entity = gson.fromJson(jsData, JsResultEntity.class);

        entity.setBusinessId(107);
        entity.setStatus("0");
        entity.setMessage("操作成功");

        String cert = entity.getCert();
        if (CryptoUtils.verifyPin(entity.getPin()) == 0) {
            // The Base64 certificate is decoded and imported only after the PIN check passes; any
            // result other than 1 is reported as E0002.
            if (WSecurityEnginePackage.getConstainer().loadWSecXCertContainerInterface().importCertificate(Base64.decode(cert), 2) != 1) {
                entity.setStatus("E0002");
                entity.setMessage("导入签名证书失败");
            } else {
                //容器对照
                boolean saveResult = CryptoUtils.saveContainer(entity.getEnvsn());
                if (!saveResult) {
                    entity.setStatus("E0005");
                    entity.setMessage("记录新容器失败");
                }
            }
        } else {
            entity.setStatus("E0012");
            entity.setMessage("证书密码错误");
        }

        return entity;
    }
}
