package cn.org.bjca.sdk.core.activity.view;

import cn.org.bjca.sdk.core.entity.SignEntity;

/**
 * 返回签名结果的接口
 */
public interface SignetView extends BaseView {

    /**
     * 返回签名的结果
     */
    void onFinish(String largeBase64Str, String smallBase64Str, SignEntity businessSignature);
    /**
     * 需要输入口令时的弹框
     */
    void showPINDialog(String signImage, String contrastImage);
}
