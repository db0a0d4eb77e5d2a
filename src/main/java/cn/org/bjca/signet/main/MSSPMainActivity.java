/*
 * Hosts a WebView-driven certificate activation, login and signing flow for a calling app.
 * onCreate builds the layout and initialises configuration and a Signet instance, then starts a
 * network check. reqProcess, the IReqProcess entry point, reads the caller's Intent extras into
 * fields and, based on the request code, installs a WebViewClient and loads a configured page.
 * Pages call back through the "signet" JavaScript object into transmit, which dispatches by
 * function name to dialogs, stored properties, signing tasks or SignetFactory. Native code answers
 * pages by loading "javascript:" URLs on the same WebView. Outcomes return to the caller through
 * certFinishResult or certFailResult, which set the result and finish.
 */
package cn.org.bjca.signet.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.IReqProcess;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.core.SignDataUtil;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ActiveCodeImageBean;
import cn.org.bjca.signet.helper.bean.AddSignDataJobResponse;
import cn.org.bjca.signet.helper.bean.GetKeyStateResponse;
import cn.org.bjca.signet.helper.bean.LoginRegistResponse;
import cn.org.bjca.signet.helper.bean.ParamUser;
import cn.org.bjca.signet.helper.bean.RegWithUserAccountRequest;
import cn.org.bjca.signet.helper.bean.ScanActiveCodeBean;
import cn.org.bjca.signet.helper.bean.ScanSignCodeBean;
import cn.org.bjca.signet.helper.bean.SignDataInfos;
import cn.org.bjca.signet.helper.bean.UserGetSignDataResponse;
import cn.org.bjca.signet.helper.bean.UserSignInitResponse;
import cn.org.bjca.signet.helper.utils.AndroidUtils;
import cn.org.bjca.signet.helper.utils.DialogUtils;
import cn.org.bjca.signet.helper.utils.JSONUtils;
import cn.org.bjca.signet.helper.utils.StringUtils;
import cn.org.bjca.signet.invoke.IWebView;
import cn.org.bjca.signet.invoke.SignetFactory;
import cn.org.bjca.signet.keyboard.KeyBoardUtils;
import cn.org.bjca.signet.task.GainOrgDataTask;
import cn.org.bjca.signet.task.NetCheckTask;
import cn.org.bjca.signet.task.SignAddDataJobForM2Task;
import cn.org.bjca.signet.task.SignDataForM2Task;
import cn.org.bjca.signet.task.SignDataTask;

import java.util.HashMap;
import java.util.List;

/**
 * 类名称：MSSPMainActivity<br>
 * 功能描述：MSSP功能主页面<br>
 */
public class MSSPMainActivity extends Activity implements IReqProcess, IWebView {

	/**
	 * The WebView that initView finds among the layout's direct children. Every page load and
	 * JavaScript reply goes through it, so it stays null if no child is a WebView.
	 */
	private WebView contentWebView;

	/**
	 * Created in onCreate. Supplies device info for page callbacks and stores the login properties
	 * from setUserAutoLoginResponse.
	 */
	private Signet isignet;

	/**
	 * Taken from the APP_ID extra. Several branches call equalsIgnoreCase on it, so it must be
	 * non-null before pages reach those branches of transmit.
	 */
	private String appId = null;

	/**
	 * Suffix for per-user stored keys such as "KEY_ACCESS_TOKEN" + msspID and "KEY_SIGN_IMAGE" +
	 * msspID. It is read from the mssp_id extra, and local variables of the same name shadow it in
	 * some methods.
	 */
	private String msspID;

	/**
	 * Read from SIGN_JOB_ID only when the caller supplied a request code. For codes 1001 and 1002,
	 * an empty value causes the request to be rejected.
	 */
	private String signJobId = null;

	private String signDataGroupId;

	private String name;

	private String idCardType;

	private String idCardNumber;

	private String enterpriseorg;

	private String dataType;

	private String signType;

	private String algoPolicy;

	private String memo;

	/**
	 * The caller's request code, or -1 when none was given. It selects the page flow in
	 * reqProcess, the signing branches in transmit, the back-key behaviour, and whether
	 * showScanErrDlg closes the activity.
	 */
	private int intentRequestCode = -1;

	/**
	 * Signing details from SIGN_ADD_SIGN_INFOS. They are handed on only for request code 1036.
	 */
	private List<SignDataInfos> signDataInfos;

	/**
	 * Shared progress dialog. It is created by the userRegiest, userActive and showProgressDialog
	 * branches and closed by stopProgressDialog or after the cert-property setters.
	 * userRequestCert only retitles it, so a creating branch must run first.
	 */
	private ProgressDialog progressDialog;

	private boolean flagExit = false;

	private boolean noCertFlag = false;

	/**
	 * Set only for request code 1009. When it is non-empty after auto login, transmit checks the
	 * key state and opens the PIN keyboard for this document instead of starting a signing task.
	 */
	private String docuID; // 待签名文件ID

	/**
	 * Set only for request code 1005. handleUserReg parses it once the activation page finishes,
	 * and certFailResult reports E0006 when it is empty.
	 */
	private String activeCode = null; // 激活码

	/**
	 * Sets the view and the WebView reference first, then the configuration and Signet objects
	 * that reqProcess relies on. Last, it starts the network check, passing this activity both as
	 * context and as the IReqProcess.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		DynamicLayout contentView2 = new DynamicLayout(this);
		this.setContentView(contentView2);

		initView(contentView2);

		SignetConfig.init(this);
		SignDataUtil.initSignet(this);
		isignet = new Signet(this);

		// 进行网络检测
		new NetCheckTask(MSSPMainActivity.this, this).execute((Void) null);

	}

	/**
	 * Scans direct children only. If several children are WebViews the last one wins, and a null
	 * group leaves contentWebView unset.
	 */
	private void initView(ViewGroup contentView2) {
		if (contentView2 != null) {
			for (int i = 0; i < contentView2.getChildCount(); i++)
			{
				View childView = contentView2.getChildAt(i);
				
				if (childView instanceof WebView) {
					contentWebView = (WebView) childView;
				}
			}

		}

	}

	/**
	 * Stores request extras in fields, persists APP_ID, exposes this activity to pages as
	 * "signet", then picks a flow by request code. Most flows install a WebViewClient whose
	 * onPageFinished acts only when the URL contains "preActive" ("olduser" for 1011). Each flow
	 * then posts the page load, so the client is already in place when the page starts. Codes not
	 * listed, including -1, load no page.
	 */
	public void reqProcess() {

		/**
		 * 获取Intent中所带的参数<br>
		 * 
		 * requestCode：请求码<br>
		 * APP_ID：接入方ID<br>
		 * USER_NAME：用户真实姓名<br>
		 * ID_CARD_TYPE：用户身份证件类型，为空时默认为SF<br>
		 * ID_CARD_NUMBER：用户身份证件号码<br>
		 * ENTERPRISE_NUMBER：社会信用码<br>
		 * SIGN_GROUP_ID：签名组号<br>
		 * SIGN_GROUP_POLICY：组签名策略<br>
		 * SIGN_GROUP_TYPE_DATA：组签名数据类型<br>
		 * SIGN_GROUP_MEMO：签名描述<br>
		 * SIGN_ADD_SIGN_INFOS：组签名明细<br>
		 * SIGN_JOB_ID：签名任务ID<br>
		 */

		Intent intent = getIntent();

		intentRequestCode = intent.getIntExtra("requestCode", -1);

		// Only code 1005 carries ACTIVE_CODE.
		if (intentRequestCode == 1005) {

			activeCode = intent.getStringExtra("ACTIVE_CODE");
		}
		AndroidUtils.initWebView(contentWebView, this);

		// Registered before any of the posted loads below, so the first page can already call
		// transmit.
		contentWebView.addJavascriptInterface(this, "signet");

		this.appId = intent.getStringExtra("APP_ID");

		// Stored encrypted because handleUserReg reads the app ID back from DeviceStore rather
		// than from the field.
		DeviceStore.setCipherInfo(MSSPMainActivity.this, "KEY_APP_ID", appId);
		msspID = intent.getStringExtra("mssp_id");

		this.name = intent.getStringExtra("USER_NAME");

		this.idCardType = intent.getStringExtra("ID_CARD_TYPE");

		// A missing or empty card type defaults to "SF", so later user checks always receive a
		// type.
		if (StringUtils.isEmpty(this.idCardType)) {
			this.idCardType = "SF";
		}

		this.idCardNumber = intent.getStringExtra("ID_CARD_NUMBER");

		this.enterpriseorg = intent.getStringExtra("ENTERPRISE_NUMBER");

		this.dataType = intent.getStringExtra("SIGN_GROUP_TYPE_DATA");

		this.signType = intent.getStringExtra("SIGN_GROUP_TYPE_SIGN");

		this.algoPolicy = intent.getStringExtra("SIGN_GROUP_POLICY");

		this.memo = intent.getStringExtra("SIGN_GROUP_MEMO");

		this.signDataInfos = (List<SignDataInfos>) intent.getSerializableExtra("SIGN_ADD_SIGN_INFOS");

		this.signDataGroupId = intent.getStringExtra("SIGN_GROUP_ID");

		// Without a request code, SIGN_JOB_ID is ignored and signJobId stays null.
		if (intentRequestCode != -1) {
			signJobId = intent.getStringExtra("SIGN_JOB_ID");
		}

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.setPriority(1000);

		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");

		// Only cases 1004 and 1008 use this token, to choose between the active page and the
		// old-user page.
		String accessToken = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

		switch (intentRequestCode) {

		// Loads the activation page without installing a client of its own. History is cleared in
		// the same posted task, right after the load call.
		case 1003:
			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
					contentWebView.clearHistory();
				}

			});
			flagExit = true;
			break;
		// Each time a finished URL contains "preActive", for example ".../preActive.html", the
		// page receives the service URL and handleUserReg runs on the stored activation code.
		case 1005:

			contentWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (url.contains("preActive")) {

						contentWebView.post(new Runnable() {

							public void run() {
								contentWebView.clearHistory();
							}

						});

						final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
						contentWebView.post(new Runnable() {

							public void run() {
								contentWebView.loadUrl("javascript:setServURL('" + servURL + "')");
							}

						});
						flagExit = true;
						handleUserReg(activeCode);
					}
				}

				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
				}

			});

			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
				}

			});
			break;
		// Validates name, card type and number first. If validation fails, the dialog's button
		// closes the activity and no page is loaded.
		case 1007:

			if (AndroidUtils.checkUserInfo(name, idCardType, idCardNumber)) {

				contentWebView.post(new Runnable() {

					public void run() {
						contentWebView.clearHistory();
					}

				});
				
				WebViewClient wvc = new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						if (url.contains("preActive")) {

							contentWebView.post(new Runnable() {

								public void run() {
									contentWebView.clearHistory();
								}

							});

							final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
							contentWebView.post(new Runnable() {

								public void run() {
									contentWebView.loadUrl("javascript:setServURL('" + servURL + "')");
								}

							});

							// Sends the page the user's identity as JSON, the device info, the
							// fixed tag YWQ_SDK, appId and the PERSONAL user type.
							final ParamUser paramObj = new ParamUser();
							if (StringUtils.isEmpty(idCardType)) {
								paramObj.setIdCardType("SF");
							} else {
								paramObj.setIdCardType(idCardType);
							}
							paramObj.setName(name);
							paramObj.setIdCard(idCardNumber);

							contentWebView.post(new Runnable() {

								public void run() {
									contentWebView
											.loadUrl("javascript:checkOldUserCallBack('" +
													escapeJsString(JSONUtils.Object2JSON2(paramObj)) +
													"','" +
													escapeJsString(JSONUtils.Object2JSON2(isignet.getDeviceInfo())) +
													"','YWQ_SDK','" +
													escapeJsString(appId) +
													"','PERSONAL')");
								}

							});

						}
					}

					public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
						AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
					}

				};
				contentWebView.setWebViewClient(wvc);
				contentWebView.post(new Runnable() {

					public void run() {
						contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
					}

				});
			} else {
				DialogUtils.showMsg(MSSPMainActivity.this, "提示", "身份信息有误", "确认", new OnClickListener() {

					@Override
					public void onClick(View v) {
						((LinearLayout) v.getParent()).setVisibility(View.INVISIBLE);
						finish();
					}

				});
			}

			break;
		// Auto-logs in after the activation page finishes. For this code, the later
		// setUserAutoLoginResponse only switches to landscape and returns the sign image, with no
		// signing task.
		case 1010:
			WebViewClient wvc = new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (url.contains("preActive")) {
						
						contentWebView.post(new Runnable() {

							public void run() {
								contentWebView.clearHistory();
							}

						});

						flagExit = true;
						AndroidUtils.autoLogin(isignet, contentWebView, msspID, appId);

					}
				}

				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
				}

			};
			contentWebView.setWebViewClient(wvc);
			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
				}

			});
			break;
		// These codes all need a local certificate for msspID. 1001 and 1002 also need a job ID;
		// 1035, 1036 and 1038 proceed without one. For example, 1002 with an empty SIGN_JOB_ID
		// shows the illegal-request dialog and stops.
		case 1001:
		case 1002:
		case 1035:
		case 1036:
		case 1038:

			if (DeviceStore.localHasCert(msspID, this)) {

				if (StringUtils.isEmpty(signJobId)
						&& intentRequestCode != 1035
						&& 1036 != intentRequestCode
						&& 1038 != intentRequestCode) {

					DialogUtils.showMsg(MSSPMainActivity.this, "提示", "非法请求", "确认",
							new OnClickListener() {

								@Override
								public void onClick(View v) {
									((LinearLayout) v.getParent()).setVisibility(View.INVISIBLE);
									finish();
								}

							});

					// Returning here skips the break, but nothing follows the switch, so the
					// effect is the same.
					return;

				} else {
					contentWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							if (url.contains("preActive")) {

								contentWebView.post(new Runnable() {

									public void run() {
										contentWebView.clearHistory();
									}

								});
							
								// Auto login leads the page to call setUserAutoLoginResponse,
								// where the request code picks the signing task.
								AndroidUtils.autoLogin(isignet, contentWebView, msspID, appId);

							}
						}

						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
							AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
						}

					});

					contentWebView.post(new Runnable() {

						public void run() {
							contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
						}

					});

				}
			} else {
				DialogUtils.showMsg(MSSPMainActivity.this, "提示", "本地无证书", "确认", new OnClickListener() {

					public void onClick(View v) {

						((LinearLayout) (v.getParent()).getParent()).setVisibility(View.INVISIBLE);
						finish();
					}

				});
			}

			break;
		// Needs both a local certificate and a DOCU_ID. If either is missing, a dialog is shown
		// whose button closes the activity.
		case 1009:

			docuID = getIntent().getStringExtra("DOCU_ID");

			if (DeviceStore.localHasCert(msspID, this)) {

				if (!StringUtils.isEmpty(docuID)) {
					contentWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							if (url.contains("preActive")) {

								contentWebView.post(new Runnable() {

									public void run() {
										contentWebView.clearHistory();
									}

								});

								AndroidUtils.autoLogin(isignet, contentWebView, msspID, appId);

							}
						}

						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
							AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
						}

					});

					contentWebView.post(new Runnable() {

						public void run() {
							contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
						}

					});

				} else {
					DialogUtils.showMsg(MSSPMainActivity.this, "提示", "非法请求", "确认", new OnClickListener() {

						public void onClick(View v) {

							((LinearLayout) v.getParent()).setVisibility(View.INVISIBLE);
							finish();
						}

					});
				}

			} else {
				DialogUtils.showMsg(MSSPMainActivity.this, "提示", "本地无证书,请先激活设备", "确认", new OnClickListener() {

					public void onClick(View v) {
						((LinearLayout) v.getParent()).setVisibility(View.INVISIBLE);
						finish();
					}

				});
			}

			break;

		case 1011:

			final String url2 = SignetConfig.getSignetConfigInfo("MSSP_OLDUSER_URL");
			// Posted tasks on a view run in posting order, so this history clear happens before
			// the old-user page is loaded.
			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.clearHistory();
				}

			});
			WebViewClient wvc3 = new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (url.contains("olduser")) {

						contentWebView.post(new Runnable() {

							public void run() {
								contentWebView.clearHistory();
							}

						});
						final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
						contentWebView.post(new Runnable() {

							public void run() {
								contentWebView.loadUrl("javascript:setServURL('" + servURL + "')");
							}

						});

						contentWebView.post(new Runnable() {

							public void run() {
								// Besides device info, YWQ_SDK and appId, the page receives the
								// service URL and the fixed card type SF.
								contentWebView.loadUrl("javascript:getUserDevInfoCallBack2('" +
										escapeJsString(JSONUtils.Object2JSON2(isignet.getDeviceInfo())) +
										"','YWQ_SDK','" +
										escapeJsString(appId) +
										"','" +
										escapeJsString(servURL) +
										"','SF')");
							}

						});

					}
				}

				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					AndroidUtils.initSSL(MSSPMainActivity.this, contentWebView, handler, error);
				}

			};
			contentWebView.setWebViewClient(wvc3);
			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.loadUrl(url2);
				}

			});

			break;

		// With both a stored access token and a local certificate, the active page loads;
		// otherwise the old-user page loads. Neither path installs a WebViewClient here.
		case 1004:
		case 1008:

			if (!StringUtils.isEmpty(accessToken)
					&& DeviceStore.localHasCert(msspID, this)) {

				contentWebView.post(new Runnable() {

					public void run() {
						contentWebView.loadUrl(SignetConfig.getSignetConfigInfo("MSSP_ACTIVE_URL"));
						contentWebView.clearHistory();
					}
				});

				flagExit = true;
			} else {
				final String url4 = SignetConfig.getSignetConfigInfo("MSSP_OLDUSER_URL");
				contentWebView.post(new Runnable() {

					public void run() {

						contentWebView.loadUrl(url4);
						contentWebView.clearHistory();
					}
				});
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 权限检查
	 */
	private String permissionCheck() {

		this.getPackageManager();

		boolean permissionFlag = true;
		String permReason = "";
		String[] permissions = new String[] {

				"android.permission.CAMERA",

				"android.permission.READ_PHONE_STATE",

				"android.permission.INTERNET",

				"android.permission.ACCESS_NETWORK_STATE" };

		// Checks every permission in order, and permReason keeps the message for the last denied
		// one. A denied network permission therefore outranks a denied camera permission, and an
		// empty string means all are granted.
		for (int i = 0; i < permissions.length; i++) {

			permissionFlag = (PackageManager.PERMISSION_GRANTED == this.checkCallingOrSelfPermission(permissions[i]));

			if (!permissionFlag) {

				switch (i) {
				case 0:
					permReason = "请开启访问摄像头权限";
					break;
				case 1:
					permReason = "请开启访问设备权限";
					break;
				// INTERNET (index 2) falls through to share the network message with
				// ACCESS_NETWORK_STATE (index 3).
				case 2:

				case 3:
					permReason = "请开启网络访问权限";
					break;
				default:
					break;
				}

			}
		}

		return permReason;
	}

	/**
	 * 切换为横屏，并将本地签名图片回传给页面<br>
	 */
	public void revertScreen() {
		// Only portrait or unspecified orientations are switched; any other requested orientation
		// is left alone.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The stored image is raw base64, because setUserSignImage strips the data-URL prefix
		// before saving, so the prefix is re-added here. A stored value X becomes
		// "data:image/png;base64,X".
		final String signImg = "data:image/png;base64," + DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_SIGN_IMAGE" + msspID);

		final String callBackJSFunc = SignetConfig.getSignetConfigInfo("REVERTSCREENCALLBACK");

		// This can be reached from transmit on the JavaScript bridge thread, so the WebView call
		// is moved to the UI thread first.
		runOnUiThread(new Runnable() {

			public void run() {
				contentWebView.post(new Runnable() {

					public void run() {
						contentWebView.loadUrl("javascript:" + callBackJSFunc + "('" + signImg + "')");
					}

				});
			}

		});

	}

	/**
	 * Parses a JSON activation code and checks its version against "2.0". The version needs
	 * exactly two dot-separated parts and a major number no greater than 2. "2.5" passes, "3.0"
	 * and "2" fail, and "x.1" throws and reaches the catch. The operation type then picks either
	 * anonymous registration or the activation callback.
	 */
	private void handleUserReg(String code) {
		ScanActiveCodeBean activeCode = new ScanActiveCodeBean();

		ActiveCodeImageBean qrCodeBean = new ActiveCodeImageBean();

		String version = "2.0";

		final String supportedVersion[] = version.split("\\.");

		try {
			ScanSignCodeBean scanCode = JSONUtils.JSON2Object(code, ScanSignCodeBean.class);

			String operType = scanCode.getOperType();

			String codeVersion[] = scanCode.getVersion().split("\\.");

			if (codeVersion.length != 2 || Integer.parseInt(codeVersion[0]) > Integer.parseInt(supportedVersion[0])) {
				showScanErrDlg("激活码参数错误");
				return;
			}
			// Anonymous activation sends a registration request, with the code's data as auth code
			// and an empty user map, straight to regWithUserCountCallBack. The endpoint is
			// SERVICE_URL + "m2/regwithuseraccount". It returns before the SCANACTIVECALLBACK
			// step.
			if (operType.equalsIgnoreCase("ActiveAnonyUser")) {
				RegWithUserAccountRequest regUserAcc = new RegWithUserAccountRequest();

				regUserAcc.setAuthCode(scanCode.getData());
				regUserAcc.setAppId(appId);
				regUserAcc.setDeviceInfo(isignet.getDeviceInfo());
				regUserAcc.setUserInfo(new HashMap<>());

				String url2 = SignetConfig.getSignetConfigInfo("SERVICE_URL") + "m2/regwithuseraccount";

				// Loaded directly rather than posted; both callers of handleUserReg,
				// onPageFinished and onActivityResult, run on the UI thread.
				contentWebView.loadUrl("javascript:regWithUserCountCallBack('" + escapeJsString(JSONUtils.Object2JSON2(regUserAcc)) + "','" + escapeJsString(url2) + "')");

				return;
			} else if (operType.equalsIgnoreCase("ActiveUser") || operType.equalsIgnoreCase("ActiveEnterpriseOperator")) {
				// The whole original JSON code, UTF-8 encoded and then base64 encoded, becomes the
				// auth code, not just its data field.
				qrCodeBean.setAutCode(StringUtils.base64Encode(code.getBytes("utf-8")));
				qrCodeBean.setAppId(DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_APP_ID"));

				if (operType.equalsIgnoreCase("ActiveUser")) {

					qrCodeBean.setUserType("PERSONAL");

				} else if (operType.equalsIgnoreCase("ActiveEnterpriseOperator")) {
					qrCodeBean.setUserType("ENTERPRISE");
				}

			} else {
				showScanErrDlg("激活码参数错误");
				return;
			}

		} catch (Exception e) {
			showScanErrDlg("激活码不正确");
			return;

		}

		// Only the ActiveUser and ActiveEnterpriseOperator branches reach this point.
		activeCode.setQrCode(qrCodeBean);
		activeCode.setDevInfo(isignet.getDeviceInfo());

		final String jsonObj = JSONUtils.Object2JSON2(activeCode);
		final String jsfunc = SignetConfig.getSignetConfigInfo("SCANACTIVECALLBACK");
		final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");

		// The service URL is posted first, so the page already has it when the activation callback
		// runs.
		contentWebView.post(new Runnable() {

			public void run() {
				contentWebView.loadUrl("javascript:setServURL('" + servURL + "')");
			}

		});

		contentWebView.post(new Runnable() {

			public void run() {
				contentWebView.loadUrl("javascript:" + jsfunc + "('" + escapeJsString(jsonObj) + "')");
			}

		});
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"') {
				sb.append('\\').append(c);
			} else if (c == '\n') {
				sb.append("\\n");
			} else if (c == '\r') {
				sb.append("\\r");
			} else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 功能描述：向调用方返回失败结果，然后关闭页面<br>
	 * 
	 */
	public void certFailResult(int intentRequestCode) {
		// The parameter shadows the field. The field is reported as requestCode, while the
		// parameter drives the branches and becomes the result code of setResult.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("requestCode", this.intentRequestCode);

		// For 1005 with a non-empty activation code, no resultCode or resultMsg extras are added
		// at all.
		if (intentRequestCode == 1005) {

			if (StringUtils.isEmpty(activeCode)) {

				returnIntent.putExtra("resultCode", "E0006");
				returnIntent.putExtra("resultMsg", "参数不能为空");
			}
		} else {
			returnIntent.putExtra("resultCode", "E0004");
			returnIntent.putExtra("resultMsg", "FAIL");

		}
		// Every code except 1006 also returns the stored login certificate for msspID.
		if (intentRequestCode != 1006) {

			String cert = DeviceStore.getCipherInfo(MSSPMainActivity.this, "RSA_LOGIN_CERT" + msspID);
			returnIntent.putExtra("cert", cert);
		}

		setResult(intentRequestCode, returnIntent);
		finish();

	}

	/**
	 * 功能描述：向调用方返回成功结果，然后关闭页面<br>
	 * 
	 */
	public void certFinishResult(int intentRequestCode) {
		Intent returnIntent = new Intent();

		returnIntent.putExtra("requestCode", this.intentRequestCode);
		returnIntent.putExtra("resultCode", "0000");
		returnIntent.putExtra("resultMsg", "SUCCESS");

		// Reads the ID saved under KEY_MSSP_ID by setUserAutoLoginResponse, not the field from the
		// Intent.
		String msspID = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_MSSP_ID");

		if (intentRequestCode != 1006) {
			returnIntent.putExtra("msspID", msspID);
		}

		setResult(intentRequestCode, returnIntent);
		finish();

	}


	/**
	 * 功能描述：H5与原生之间的通信<br>
	 * 
	 */
	@JavascriptInterface
	public void transmit(String newURL, final String function, final String param) {

		// Called from page JavaScript. The checks run in order on the function name, ignoring
		// case. Branches that return stop there. setUserSignImage, pageBack, userRegiest,
		// userActive and userRequestCert do not return, so they continue down to the SignetFactory
		// dispatch at the end. So does setUserAutoLoginResponse when appId is YOUR_APP_ID and the
		// code is not 1010.
		if (function.equalsIgnoreCase("showUpdateSealError")) {
			// Retry hands param back to the page's saveSignImageInPage function; cancel only hides
			// the dialog.
			DialogUtils.showMsg(this, "提示", "网络不可用,签名更新失败", "重试", new OnClickListener() {
				public void onClick(View v) {
					((LinearLayout) (v.getParent()).getParent()).setVisibility(View.INVISIBLE);
					MSSPMainActivity.this.runOnUiThread(new Runnable() {

						public void run() {
							contentWebView.post(new Runnable() {

								public void run() {
									contentWebView.loadUrl("javascript:" + "saveSignImageInPage" + "('" + param + "')");
								}

							});
						}

					});
				};

			}

			, "取消", new OnClickListener() {

				public void onClick(View v) {
					((LinearLayout) (v.getParent()).getParent()).setVisibility(View.INVISIBLE);

				}

			});

			return;
		}

		if (function.equalsIgnoreCase("setUserSignImage")) {

			// Keeps the text after "base64,", so "data:image/png;base64,ABC" becomes "ABC".
			// Without that marker, indexOf gives -1 and the first six characters are dropped
			// instead.
			String signImg = param.substring(param.indexOf("base64,") + 7, param.length());

			DeviceStore.setCipherInfo(MSSPMainActivity.this, "KEY_SIGN_IMAGE" + msspID, signImg);

			CommonSigner cs2 = new CommonSigner(this);

			cs2.setSignBack(signImg, "0000", intentRequestCode);

		}

		if (function.equalsIgnoreCase("pageBack")) {

			// For 1007, back moves through web history first. Leaving stores a single space under
			// KEY_NO_CERT_FLAG.
			if (intentRequestCode == 1007) {
				if (contentWebView.canGoBack()) {
					contentWebView.post(new Runnable() {

						public void run() {
							contentWebView.goBack();
						}

					});

				}

				else {
					DeviceStore.setPlainInfo(MSSPMainActivity.this,
							"KEY_NO_CERT_FLAG", " ");
					finish();
				}

			} else {
				DeviceStore.setPlainInfo(MSSPMainActivity.this, "KEY_NO_CERT_FLAG", " ");
				finish();
			}
		}

		if (function.equalsIgnoreCase("signSettingBack")) {
			// Undoes the landscape switch that revertScreen may have made before closing.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			finish();
			return;
		}

		if (function.equalsIgnoreCase("finishActivity")) {

			finish();

			return;

		}

		if (function.equalsIgnoreCase("clearHistory")) {

			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.clearHistory();
				}

			});

			return;

		}

		if (function.equalsIgnoreCase("alertError")) {
			DialogUtils.showMsg(this, "提示", param, "关闭",

			new OnClickListener() {

				public void onClick(View v) {
					((LinearLayout) (v.getParent()).getParent()).setVisibility(View.INVISIBLE);

				}

			});

			return;
		}

		if (function.equalsIgnoreCase("userRegiest") || function.equalsIgnoreCase("userActive")) {

			// Creates the dialog that userRequestCert retitles and the cert-property setters close
			// later.
			progressDialog = DialogUtils.showProcessDialog(this, "正在申请证书,请稍侯...");

			progressDialog.setCancelable(false);
		}
		if (function.equalsIgnoreCase("userRequestCert")) {

			progressDialog.setTitle("正在下载证书,请稍候...");

			progressDialog.setCancelable(false);

		}

		if (function.equalsIgnoreCase("initMethod")) {

			contentWebView.post(new Runnable() {

				public void run() {
					contentWebView.loadUrl("javascript:"
							+ "initMethodCallBack('1')");

				}

			});

			return;
		}

		if (function.equalsIgnoreCase("showToast")) {
			Toast.makeText(this, param, Toast.LENGTH_SHORT).show();
			return;
		}

		if (function.equalsIgnoreCase("showProgressDialog")) {

			progressDialog = DialogUtils.showProcessDialog(this, "请稍候");
			return;
		} else if (function.equalsIgnoreCase("stopProgressDialog")) {
			DialogUtils.closeProcessDialog(progressDialog);
			return;
		}

		// Stores the login results under keys suffixed with the response's msspID, held in a local
		// that shadows the field. Unless appId is YOUR_APP_ID, the next step follows the request:
		// a DOCU_ID leads to the key-state check, 1035 and 1038 to an org-data task with the group
		// ID, and 1036 to one with add-sign details. A job ID leads to a login-signing task;
		// otherwise success is returned.
		if (function.equalsIgnoreCase("setUserAutoLoginResponse")) {
			LoginRegistResponse loginResponse = JSONUtils.JSON2Object(param,LoginRegistResponse.class);

			String accessToken = loginResponse.getAccessToken();

			String userName = loginResponse.getUserName();

			final String msspID = loginResponse.getMsspID();

			String signImage = loginResponse.getSignImage();

			isignet.setProperty("KEY_MSSP_ID", msspID);

			isignet.setProperty("KEY_ACCESS_TOKEN" + msspID, accessToken);

			isignet.setProperty("KEY_USER_NAME" + msspID, userName);

			isignet.setProperty("KEY_SIGN_IMAGE" + msspID, signImage);

			if (intentRequestCode == 1010) {
				this.revertScreen();
				return;
			}

			// 此接入方不在此处处理，继续交由SignetFactory处理
			if (!appId.equalsIgnoreCase("YOUR_APP_ID")) {

				if (!StringUtils.isEmpty(docuID)) {
					final String userToken = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

					Thread threadCheckState = new Thread(new Runnable() {

						public void run() {
							try {
								GetKeyStateResponse getKeyState = SignDataUtil.checkKeyState(userToken);
								// A PIN_LOCKED key shows the lock time, and the dialog's button
								// closes the activity. Any other state opens the numeric keyboard
								// to sign docuID with the userSignDocu action.
								if (getKeyState.getState().equalsIgnoreCase("PIN_LOCKED")) {

									String lockTimeString = AndroidUtils.showLockTime(getKeyState
											.getLockTime());

									// 创建提示DIALOG
									String message = "密钥已冻结\n请" + lockTimeString +
											"后重试";

									OnClickListener ok2 = new OnClickListener() {
										public void onClick(View v) {
											((LinearLayout) (v.getParent()).getParent()).setVisibility(View.INVISIBLE);
											finish();
										}
									};
									DialogUtils.showMsg(MSSPMainActivity.this, "提示", message, "取消", ok2);

								} else {
									KeyBoardUtils.showNumKeyBoard(msspID, contentWebView, MSSPMainActivity.this,
											null, docuID, 0, "userSignDocu", "", null, null);
								}
							} catch (Exception e) {
								e.getMessage();
							}

						}

					});
					threadCheckState.run();
				} else if (intentRequestCode == 1035
						|| intentRequestCode == 1038) {

					String accessToken2 = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

					GainOrgDataTask signTask = new GainOrgDataTask(
							noCertFlag, msspID, "", this,
							accessToken2, signJobId,
							intentRequestCode,
							contentWebView,
							null, "", "",
							"", "", signDataGroupId);

					signTask.execute((Void) null);

				} else if (intentRequestCode == 1036) {

					String accessToken2 = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

					GainOrgDataTask signAddTask = new GainOrgDataTask(
							noCertFlag, msspID,
							"", this,
							accessToken2, signJobId,
							intentRequestCode,
							contentWebView,
							this.signDataInfos, this.algoPolicy, this.dataType,
							this.signType, this.memo, "");

					signAddTask.execute((Void) null);
				} else if (!StringUtils.isEmpty(signJobId)) {

					String callCommand = "";
					// The command stays empty for 1008 and other codes that carry a job ID.
					if (intentRequestCode == 1002) {
						callCommand = "CLIENT_APP_LOGIN";

					}

					if (intentRequestCode == 1001) {
						callCommand = "CLIENT_SYS_LOGIN";

					}
					String accessToken2 = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

					GainOrgDataTask signTask = new GainOrgDataTask(
							noCertFlag, msspID,
							callCommand,
							this,
							accessToken2, signJobId,
							intentRequestCode, contentWebView,
							null, "", "", "", "", "");

					signTask.execute((Void) null);
				} else {

					// With no document, group or job to sign, login alone completes the request.
					certFinishResult(intentRequestCode);
				}

				return;
			}
		}

		if (function.equalsIgnoreCase("userSignData")) {

			final UserGetSignDataResponse userGetSignDataResponse = JSONUtils.JSON2Object(
					param, UserGetSignDataResponse.class);

			String userToken = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

			String loginRandom = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_LOGIN_RANDOM" + msspID);

			String signType2 = userGetSignDataResponse.getSignType();

			String msg = userGetSignDataResponse.getClientName() + " " +
					userGetSignDataResponse.getMemo();

			// AUTH signing runs directly as a task. Any other type asks the user first, showing
			// the client name and memo separated by a space.
			if (signType2.equalsIgnoreCase("AUTH")) {// 认证签名方式

				SignDataTask signDataTask = new SignDataTask(msspID, contentWebView, this, userGetSignDataResponse, userToken, intentRequestCode, loginRandom);

				signDataTask.execute((Void) null);

			} else
			{
				CommonSigner cs = new CommonSigner(this);

				cs.showSignDialog(msspID, userGetSignDataResponse, msg,

				contentWebView, userToken, intentRequestCode, "", null, null);
			}
			return;
		}

		// The request code decides how param is parsed: AddSignDataJobResponse for 1036,
		// UserSignInitResponse for 1035 and 1038. For other codes signType stays "", which falls
		// to the else branch, where neither case matches and nothing runs.
		if (function.equalsIgnoreCase("userSignDataFinish")) {

			UserSignInitResponse userSignInitResponse = null;

			AddSignDataJobResponse signDataJobResp = null;
			String signType = "";
			String memo = "";

			if (1036 == intentRequestCode) {

				signDataJobResp = JSONUtils.JSON2Object(param, AddSignDataJobResponse.class);
				signType = signDataJobResp.getSignType();
				memo = signDataJobResp.getMemo();

			} else if (1035 == intentRequestCode
					|| 1038 == intentRequestCode) {
				userSignInitResponse = JSONUtils.JSON2Object(param,UserSignInitResponse.class);
				signType = userSignInitResponse.getSignType();
				memo = userSignInitResponse.getMemo();

			}

			String userToken = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + msspID);

			String loginRandom = DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_LOGIN_RANDOM" + msspID);

			// AUTH runs the matching M2 task directly; other sign types show the confirmation
			// dialog with the memo.
			if (signType.equalsIgnoreCase("AUTH")) {

				if (1035 == intentRequestCode
						|| 1038 == intentRequestCode) {

					SignDataForM2Task signTask = new SignDataForM2Task(this, loginRandom,
							msspID, userToken,
							userSignInitResponse,
							contentWebView,
							intentRequestCode,
							signDataGroupId);

					signTask.execute((Void) null);
				} else if (1036 == intentRequestCode) {

					SignAddDataJobForM2Task signAddTask = new SignAddDataJobForM2Task(this, loginRandom, msspID, userToken,
							signDataJobResp, contentWebView, intentRequestCode, signDataGroupId);
					signAddTask.execute((Void) null);

				}
			} else {

				if (1035 == intentRequestCode
						|| 1038 == intentRequestCode) {

					CommonSigner cs = new CommonSigner(this);

					cs.showSignDialog(msspID,

					null, memo, contentWebView,

					userToken, intentRequestCode, signDataGroupId,

					userSignInitResponse, null);
				} else if (1036 == intentRequestCode) {
					CommonSigner cs = new CommonSigner(this);

					cs.showSignDialog(msspID, null, memo, contentWebView,

					userToken, intentRequestCode, signDataGroupId, null, signDataJobResp);

				}
			}
			return;
		}

		// Any function not handled above is passed to SignetFactory on the UI thread. After the
		// three property setters, the progress dialog is closed and the page receives device info.
		runOnUiThread(new Runnable() {

			public void run() {

				try {

					SignetFactory factory = new SignetFactory(

					MSSPMainActivity.this,

					contentWebView);

					factory.invoke(function, param);

					if (function.equalsIgnoreCase("setUserCertProperty2")
							|| function.equalsIgnoreCase("setUserCertProperty")
							|| function.equalsIgnoreCase("setUserRegProperty")) {

						DialogUtils.closeProcessDialog(progressDialog);

						if (function.equalsIgnoreCase("setUserCertProperty2")) {

							if (!appId.equalsIgnoreCase("YOUR_APP_ID")) {

								String url = SignetConfig.getSignetConfigInfo("SERVICE_URL");

								String flag = "1";
								// The flag sent to the page is "0" only for request code 1020 and
								// "1" for every other code.
								if (intentRequestCode == 1020) {
									flag = "0";
								}
								contentWebView.loadUrl("javascript:getUserDevInfoCallBack2('" +
										escapeJsString(JSONUtils.Object2JSON2(isignet.getDeviceInfo())) +
										"','YWQ_SDK','" +
										escapeJsString(appId) +
										"','" +
										escapeJsString(url) +
										"','" +
										flag +
										"')");
							}

						}

						if (function.equalsIgnoreCase("setUserCertProperty")) {

							if (!appId.equalsIgnoreCase("YOUR_APP_ID")) {
								final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
								contentWebView.post(new Runnable() {

									public void run() {
										contentWebView.loadUrl("javascript:getUserDevInfoCallBack('" +
												escapeJsString(JSONUtils.Object2JSON2(isignet.getDeviceInfo())) +
												"','YWQ_SDK','" +
												escapeJsString(appId) +
												"','" +
												escapeJsString(servURL) +
												"')");
									}

								});
							} else {
								// When appId is YOUR_APP_ID, the page gets no device-info
								// callback; the index page is loaded and its history cleared.
								final String url = SignetConfig.getSignetConfigInfo("MSSP_INDEX_URL");
								contentWebView.post(new Runnable() {

									public void run() {
										contentWebView.loadUrl(url);
										contentWebView.clearHistory();
									}

								});
							}

						}

					}

				} catch (Exception ex) {
					// Exceptions from the factory or callbacks are only logged, so the page
					// receives no reply.
					ex.printStackTrace();
					Log.e("transmit exception", ex.getMessage());
				}

			}

		});
	}

	/**
	 * Before the WebView is found, keys get default handling. Back is always consumed: for 1011 it
	 * walks web history, then stores an empty KEY_NO_CERT_FLAG and closes; other codes close at
	 * once.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (contentWebView == null) {
			return super.onKeyDown(keyCode, event);
		}

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (intentRequestCode == 1011) {
				if (contentWebView.canGoBack()) {

					contentWebView.post(new Runnable() {

						public void run() {
							contentWebView.goBack();
						}

					});

				}
				else {
					DeviceStore.setPlainInfo(MSSPMainActivity.this,
							"KEY_NO_CERT_FLAG", "");
					finish();
				}
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		DeviceStore.getCipherInfo(MSSPMainActivity.this, "KEY_ACCESS_TOKEN" + this.msspID);

		// Result 800 from either request closes the activity; the 302 and 303 branches below do
		// not match it.
		if (requestCode == 304 || requestCode == 301) {
			if (resultCode == 800) {
				finish();
			}
		}

		// A 304 scan returns its text in the SIGN_JOB_ID extra, and that text is treated as an
		// activation code.
		if (requestCode == 304 && resultCode == 302) {
			String qrCode = data.getStringExtra("SIGN_JOB_ID");

			handleUserReg(qrCode);

		}

		// A scanned signing code must not be an ActiveUser code. A SignData code supplies its data
		// as the job ID, and other types pass a null job ID to the task.
		if (requestCode == 301 && resultCode == 302) {

			String qrCode = data.getStringExtra("SIGN_JOB_ID");
			ScanSignCodeBean scanCode = null;

			String codeIn = "";
			try {
				scanCode = JSONUtils.JSON2Object(qrCode,ScanSignCodeBean.class);

				if (scanCode.getOperType().equalsIgnoreCase("ActiveUser")) {
					showScanErrDlg("签名码不正确");
					return;
				} else if (scanCode.getOperType().equalsIgnoreCase("SignData")) {
					codeIn = scanCode.getData();

				} else {
					codeIn = null;
				}

			} catch (Exception e) {
				showScanErrDlg("签名码不正确");
				return;
			}

			String callCommand = "";
			// Here 1004 maps to the system-login command, whereas transmit maps 1001 to it.
			if (this.intentRequestCode == 1002) {
				callCommand = "CLIENT_APP_LOGIN";

			}

			if (this.intentRequestCode == 1004) {
				callCommand = "CLIENT_SYS_LOGIN";

			}

			String userToken = DeviceStore.getCipherInfo(MSSPMainActivity.this,
					"KEY_ACCESS_TOKEN" + msspID);

			GainOrgDataTask signTask = new GainOrgDataTask(
					noCertFlag, msspID,
					callCommand, this,
					userToken, codeIn,
					this.intentRequestCode, contentWebView,
					null, "", "",
					"", "", "");

			signTask.execute((Void) null);

		} else if (requestCode == 301 && resultCode == 303) {

			// A failed scan reports E0001 through CommonSigner, with this callback's requestCode
			// and not the caller's code.
			if (this.intentRequestCode != 0) {
				CommonSigner cs = new CommonSigner(this);

				cs.msspBack("二维码签名错误", "二维码签名错误", signJobId, "E0001",
						requestCode);

			}
		}

	}

	/**
	 * Shows an error with one button. Without a caller request code it only hides the dialog;
	 * otherwise it also closes the activity.
	 */
	private void showScanErrDlg(String info) {

		DialogUtils.showMsg(this, "提示", info, "确认", new OnClickListener() {

			public void onClick(View v) {

				((LinearLayout) (v.getParent())).setVisibility(View.INVISIBLE);

				if (intentRequestCode == -1) {

					((LinearLayout) (v.getParent())).setVisibility(View.INVISIBLE);

				} else {

					finish();

				}

			}

		});

	}

}
