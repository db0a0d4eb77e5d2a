/*
 * Each method receives the result of one finished request, and only setSignImageCallBack gets the
 * SignImgEntity subtype. An implementation must supply all nine methods even if it uses only a
 * few.
 */
package cn.org.bjca.signet.sdk;

/**
 * Implemented by the screen that calls the signet SDK: MessageControler hands each result of the SDK's screen
 * to the method for its request code.
 */
public interface SignetCallBack {

	void regiestCallBack(ResultEntity entity);

	void loginCallBack(ResultEntity entity);

	void signDataCallBack(ResultEntity entity);

	void qrRegiestCallBack(ResultEntity entity);

	void qrLoginCallBack(ResultEntity entity);

	void qrSignDataCallBack(ResultEntity entity);

	void findBackUserCallBack(ResultEntity entity);

	void setSignImageCallBack(SignImgEntity entity);

	void signDocuCallBack(ResultEntity entity);
}
