/*
 * Reads the certificate and user details from the WSecX security engine container instead of the
 * signet SDK. getCert reads a certificate from the engine, and handleResult reads a name field
 * from that certificate into a stored user. getUserInfo combines the certificate's two time
 * fields, that stored alias, the openId from DataStoreManager and the stamp check into a UserBean.
 * Signing, registering and user recovery do nothing here.
 */
package cn.org.bjca.sdk.core.manage.provider;

import android.content.Context;

import cn.org.bjca.sdk.core.entity.BusinessEntity;
import cn.org.bjca.sdk.core.entity.UserBean;
import cn.org.bjca.sdk.core.entity.UserInnerEntity;
import cn.org.bjca.sdk.core.manage.DataStoreManager;
import cn.org.bjca.sdk.core.manage.StampChecker;
import cn.org.bjca.sdk.core.utils.DeviceUtils;
import cn.org.bjca.sdk.core.utils.LogUtils;
import cn.org.bjca.signet.sdk.ResultEntity;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

public class CertProvider extends SignProvider {

	@Override
	 public String getCert(Context activity) {
		 try {
		 	 //容器所有证书列表
			 
			 WSecXAppInterface wSecXAppInterface =
					 WSecurityEnginePackage.getConstainer().loadWSecXAppInterface();
			 // The container list result is discarded. A WSecurityEngineException from this call
			 // or from the certificate read is logged and becomes a null return, so hasCert then
			 // reports false.
			 WSecurityEnginePackage.getConstainer().getContainerList();
			 String sealCert = wSecXAppInterface.getCert(null, 2);
			 return sealCert;
		 }catch (WSecurityEngineException e) {
			 LogUtils.logException("中间件获取本地证书异常",e);
			 return null;
		 }
	}

	@Override
	public void signData(Context context, String p7SignData){}

	@Override
	public void handleResult(Context context,ResultEntity resultEntity) {
		// The result entity is never read. The alias comes from the certificate itself and is
		// saved, and getUserInfo later reads it back through DataStoreManager.getUser.
		UserInnerEntity userEntity = new UserInnerEntity();
		String cert = getCert(context);
		String userName = (String)WSecurityEnginePackage.getConstainer().loadWSecXAppInterface().getCertInfo(cert,17);
		userEntity.setAlias(userName);
		DataStoreManager.setUser(context,userEntity);
	}

	@Override
	public void register(Context context,BusinessEntity businessEntity) {}

	@Override
	public void findBackUser(Context context,BusinessEntity businessEntity) {}

	@Override
	public String getOpenId(Context context){
		return DataStoreManager.getOpenId(context);
	}

	@Override
	public UserBean getUserInfo(Context context) {

		UserBean userBean = new UserBean();

		// The engine is initialised with the application context before getCert and the constainer
		// field are used.
		WSecurityEnginePackage.init(context.getApplicationContext());
		String sealCert = getCert(context);
		WSecXAppInterface wSecXAppInterface =
				WSecurityEnginePackage.constainer.loadWSecXAppInterface();
		String certNotBefore = (String)wSecXAppInterface.getCertInfo(sealCert, 11);
		String certNotAfter = (String)wSecXAppInterface.getCertInfo(sealCert, 12);

		// The first eight characters of each field are split 4-2-2 and joined with dashes, so a
		// value beginning ABCDEFGH becomes ABCD-EF-GH. A null or shorter value throws before the
		// bean is built.
		String startTime = certNotBefore.substring(0,4)+"-"+certNotBefore.substring(4,6)+"-"+certNotBefore.substring(6,8);
		String endTime = certNotAfter.substring(0,4)+"-"+certNotAfter.substring(4,6)+"-"+certNotAfter.substring(6,8);

		String validDate = DeviceUtils.getValidDate(startTime, endTime);

		if (StampChecker.hasStamp(context)){
			userBean.setHasStamp(true);
		}else {
			userBean.setHasStamp(false);
		}

		userBean.setOpenId(getOpenId(context));
		userBean.setUserName(DataStoreManager.getUser(context).getAlias());
		userBean.setStartTime(startTime);
		userBean.setEndTime(endTime);
		userBean.setValidDate(validDate);

		return userBean;
	}

}
