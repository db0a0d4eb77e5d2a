/*
 * Screens that start signet flows share one result path: onActivityResult forwards the returned
 * Intent to MessageControler, which calls back into this same object through the SignetCallBack
 * methods. Every callback except signDataCallBack has an empty body here, so a subclass overrides
 * only the ones for the flows it starts.
 */
package cn.org.bjca.sdk.core.activity;

import android.app.Activity;
import android.content.Intent;

import cn.org.bjca.signet.sdk.MessageControler;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.signet.sdk.SignImgEntity;
import cn.org.bjca.signet.sdk.SignetCallBack;

/**
 * Base of the SDK's screens that call the signet SDK: each result of the signet screen comes back to
 * onActivityResult and MessageControler hands it to the callback for its request. A screen overrides the
 * callbacks of the calls it makes; signDataCallBack every one of them.
 */
public abstract class BaseActivity extends Activity implements SignetCallBack {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not examined, so every result this screen receives, from
        // any screen, goes to messageHandle with its data.
        MessageControler.messageHandle(this, data);
    }

    @Override
    public abstract void signDataCallBack(ResultEntity entity);

    /**
     * An empty default drops the result of a flow that the subclass did not override.
     */
    @Override
    public void regiestCallBack(ResultEntity entity) {
    }

    @Override
    public void loginCallBack(ResultEntity entity) {
    }

    @Override
    public void qrRegiestCallBack(ResultEntity entity) {
    }

    @Override
    public void qrLoginCallBack(ResultEntity entity) {
    }

    @Override
    public void qrSignDataCallBack(ResultEntity entity) {
    }

    @Override
    public void findBackUserCallBack(ResultEntity entity) {
    }

    @Override
    public void setSignImageCallBack(SignImgEntity entity) {
    }

    @Override
    public void signDocuCallBack(ResultEntity entity) {
    }
}
