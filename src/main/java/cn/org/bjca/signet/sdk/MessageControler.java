/*
 * Entry point for the host activity's result handling: it parses the returned Intent through
 * APPUtils.onSuccess and routes the entity to the SignetCallBack method for its request code.
 */
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MessageControler {
	public static void messageHandle(Context context, Intent data) {
		// context must also implement SignetCallBack, because every case casts it; any other
		// context throws ClassCastException.
		if (data == null || context == null) {
			Log.d(MSSPConst.TAG, "传入参数:data或Context为空");
			return;
		}

		ResultEntity entity = APPUtils.onSuccess(data);
		
		// onSuccess returns null when parsing threw, and no callback runs in that case.
		if(entity == null){
			return;
		}
		
		int requestCode = entity.getRequestCode();
		switch (requestCode) {
		case 1005:
			((SignetCallBack) context).regiestCallBack(entity);// 注册回调
			break;
		case 1002:
			((SignetCallBack) context).loginCallBack(entity);// 登录回调
			break;
		case 1001:
			((SignetCallBack) context).signDataCallBack(entity);// 签名回调
			break;
		case 1003:
			((SignetCallBack) context).qrRegiestCallBack(entity);// 二维码注册回调
			break;
		case 1004:
			((SignetCallBack) context).qrLoginCallBack(entity);// 二维码登录回调
			break;
		case 1008:
			((SignetCallBack) context).qrSignDataCallBack(entity);// 二维码签名回调
			break;
		case 1007:
			((SignetCallBack) context).findBackUserCallBack(entity);//找回用户回调
			break;
		// The cast holds because onSuccess builds a SignImgEntity for 1010.
		case 1010:
			((SignetCallBack) context).setSignImageCallBack((SignImgEntity) entity); // 设置签名图片回调
			break;
		case 1009:
			((SignetCallBack) context).signDocuCallBack(entity); // 远程签名进度回调
			break;
		case 1035:
			((SignetCallBack) context).signDataCallBack(entity); // 签名任务签名M1
			break;
		case 1038:
			((SignetCallBack) context).signDataCallBack(entity); // 签名任务签名M3
			break;
		case 1039:
			((SignetCallBack) context).signDataCallBack(entity); // 签名任务签名回调
			break;
		case 1011:
			((SignetCallBack) context).findBackUserCallBack(entity); // 用户认证回调
			break;
		// Codes not listed here trigger no callback, including 1014 to 1016, for which onSuccess
		// builds special entities.
		default:
			break;
		}
	}

}
