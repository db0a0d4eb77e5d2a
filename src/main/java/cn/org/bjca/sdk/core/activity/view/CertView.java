package cn.org.bjca.sdk.core.activity.view;

import cn.org.bjca.sdk.core.entity.JsResultEntity;

/**
 * 证书相关的View的接口
 */
public interface CertView extends BaseView {
    /**
     * 回调JS并携带结果参数
     * @param resultEntity 返回给JS的结果
     */
    void callBackJsCarryParams(JsResultEntity resultEntity);
}
