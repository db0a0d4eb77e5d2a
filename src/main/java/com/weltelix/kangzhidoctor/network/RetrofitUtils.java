/*
 * Builds Retrofit 1 service proxies for the server and provides base classes for response
 * callbacks. createApi shares one lazily built RestAdapter on the root endpoint. newCreateApi
 * keeps one lazily built builder for the /center_java/ path and builds a fresh adapter on each
 * call, which sends the app's current token as the authorization header. Both callback bases hold
 * their Context or Activity weakly and do nothing once it has been collected.
 */
package com.weltelix.kangzhidoctor.network;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.entity.BaseBean;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class RetrofitUtils {

	public static final String ENDPOINT = "https://www.clinic-portal.example";
	private static RestAdapter singleton;
	private static RestAdapter.Builder singleRestBuilder;

	public static <T> T createApi(Class<T> clazz) {
		// The outer test skips the lock once the adapter exists. The inner test stops a thread
		// that waited on the lock from building a second adapter.
		if (singleton == null) {
			synchronized (RetrofitUtils.class) {
				if (singleton == null) {
					RestAdapter.Builder builder = new RestAdapter.Builder();
					builder.setEndpoint(ENDPOINT);
					builder.setConverter(new GsonConverter(GsonUtils
							.newInstance()));
					builder.setClient(new OkClient(OkHttpUtils.getInstance()));
					// BASIC logging keeps headers and bodies of requests from this adapter out of
					// the log.
					builder.setLogLevel(RestAdapter.LogLevel.BASIC);
					singleton = builder.build();
				}
			}
		}
		// Each call returns a new proxy, but all proxies share the one adapter, its Gson converter
		// and its OkHttp client.
		return singleton.create(clazz);
	}

	public static <P> P newCreateApi(Class<P> clazz) {
		if (singleRestBuilder == null) {
			synchronized (RetrofitUtils.class) {
				if (singleRestBuilder == null) {
					// BASIC keeps the authorization header out of the log
					singleRestBuilder = new RestAdapter.Builder()
							.setEndpoint(
									ENDPOINT + "/center_java/")
							.setConverter(
									new GsonConverter(GsonUtils.newInstance()))
							.setClient(new OkClient(OkHttpUtils.getInstance()))
							.setLogLevel(RestAdapter.LogLevel.BASIC);
				}
			}
		}

		// This runs on every call, outside the lock: the interceptor on the shared builder is
		// replaced and a new adapter is built each time.
		singleRestBuilder
				.setRequestInterceptor(new RequestInterceptor() {

					@Override
					public void intercept(RequestFacade request) {
						// The token is read when each request is sent, not when the proxy is
						// created, so a token stored after login reaches proxies made earlier.
						request.addHeader(
								"authorization",
								BaseApplication.getInstance()
                                        .getToken());
					}
				});
		return singleRestBuilder.build().create(clazz);
	}

	public static abstract class AbstractContextCallback<T> implements
			Callback<BaseBean<T>> {
		private final WeakReference<Context> mRef;

		public AbstractContextCallback(Context context) {
			mRef = new WeakReference<Context>(context);
		}

		public Context getContext() {
			return mRef.get();
		}

		@Override
		public void success(BaseBean<T> result, Response response) {
			// If the Context has been collected, neither onSuccess nor onFail runs and the
			// response is dropped.
			if (mRef.get() != null) {
				if (result.getCode() == ResultStatus.STATUS_SUCCESS.getCode()) {// 返回结果成功
					// A 200 with null data is reported as SYSTEM_ERROR (-3007, 系统异常) instead of
					// passing null to onSuccess.
					if (result.getData() != null) {
						onSuccess(result.getData());
					} else {
						onFail(ResultStatus.SYSTEM_ERROR.getCode(),
								ResultStatus.SYSTEM_ERROR.getMessage());
					}
				} else {// 返回结果失败
					// Any non-200 code passes the server's own code and description straight to
					// onFail.
					onFail(result.getCode(), result.getDescription());
				}

			}
		}

		@Override
		public void failure(RetrofitError e) {
			if (mRef.get() != null) {
				// Every RetrofitError, whatever its kind, is mapped to code 500 with the
				// exception's message.
				onFail(500, e.getMessage());
			}

		}

		public abstract void onSuccess(T result);

		public abstract void onFail(int code, String msg);
	}

	/**
	 * Leaves success to subclasses and handles only failure. Here T is the raw response type, not
	 * wrapped in BaseBean.
	 */
	public static abstract class ActivityCallback<T> implements Callback<T> {
		private final WeakReference<Activity> mRef;

		public ActivityCallback(Activity activity) {
			mRef = new WeakReference<Activity>(activity);
		}

		public Activity getActivity() {
			return mRef.get();
		}

		@Override
		public void failure(RetrofitError error) {
			Activity activity = mRef.get();
			if (activity == null) {
				return;
			}
			// Only NETWORK errors show a toast; HTTP, conversion and unexpected errors give no
			// feedback here.
			switch (error.getKind()) {
			case NETWORK:
				Toast.makeText(activity, "请检查网络设置或稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}
}
