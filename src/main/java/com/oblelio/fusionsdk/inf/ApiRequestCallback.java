/*
 * Base callback for SDK API requests. The network layer calls onRequestCallback with the raw
 * response. This class then switches to the UI thread, parses the JSON and passes code, msg and
 * data to the subclass's onApiRequestCallback and to the optional onApiRequestJsonCallback. The
 * constructor that takes a message also creates a main-looper Handler, which shows a
 * ProgressDialog when loading dialogs are enabled and hides it when the response arrives. On a
 * network failure, it can show a tip and, depending on networkErrorReconnectType, a retry dialog
 * whose OK button leads to onNetworkErrOkCallback. Subclasses also build the request body through
 * getDataJson.
 */
package com.oblelio.fusionsdk.inf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.TwoDecimalJsonObject;
import com.oblelio.fusionsdk.util.UrlMapUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API接口请求回调接口
 * 
 */
public abstract class ApiRequestCallback implements ApiNetworkErrCallback, JyRequestCallback {
	Activity activity = null;
	/**
	 * Set only by the constructor that takes a message; null means this callback manages no
	 * loading dialog.
	 */
	private Handler handler = null;

	public ApiRequestCallback(Activity activity) {
		this.activity = activity;
	}

	public ApiRequestCallback(Activity activity, final String message) {
		this.activity = activity;
		this.handler = new Handler(activity.getMainLooper()) {
			// Kept inside the handler so that message 1 can dismiss the dialog that message 0
			// created.
			private ProgressDialog progressDialog;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 显示请求数据等待...
					progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage(message);
					progressDialog.show();
					break;
				case 1:// 隐藏请求数据等待...
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					break;
				}
			}
		};

		// Message 0 is queued here, so the dialog appears when the main looper processes it, not
		// during construction.
		if (FsLocalSaveHelper.getInstance().isShowLoadingDialog() && (handler != null)) {
			this.handler.sendEmptyMessage(0);
		}
	}

	/**
	 * 获取请求的Json数据
	 * 
	 * @param fsInitParams
	 *            FsInitParams
	 * @return TwoDecimalJsonObject
	 * @throws JSONException
	 *             JSONException
	 */
	public abstract TwoDecimalJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException;

	@Override
	public boolean onRequestCallback(final int requestType, final boolean success, final String response) {
		if (handler != null) {
			// Message 1 is sent even when message 0 never was; the null check on progressDialog
			// makes that a no-op.
			this.handler.sendEmptyMessage(1);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (success) {
						// A response that parses to null is treated as a server error and reported
						// to both callbacks as code -1 with null data.
						Map ret = UrlMapUtils.parseJsonToMap(response);
						if (ret != null) {
							// Expects code as an Integer and msg as a String in the parsed map. A
							// missing code throws on unboxing, and the catch below only logs it,
							// so no subclass callback runs.
							int code = (Integer) ret.get("code");
							String msg = (String) ret.get("msg");
							onApiRequestCallback(code, msg, ret);
							JSONObject jsonObject = new JSONObject(response);
							onApiRequestJsonCallback(code, msg, jsonObject);
						} else {
							onApiRequestCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
							onApiRequestJsonCallback(-1, "API请求发生服务器错误！请联系GM解决", null);
						}
					} else {
						JyLog.e("发送API请求数据失败, 网络连接出错!" + "API请求错误 [ " + " requestType=" + requestType + ", result=" + response + "]");
						// 请求类型111和119失败时不提示
						if (111 != requestType && 119 != requestType) {
							if (FsLocalSaveHelper.getInstance().isShowErrTip() && (activity != null)) {
								JyUtil.showTip(activity, "发送API请求数据失败, 网络连接出错!");
							}

							FsInitParams fsInitParams = FsLocalSaveHelper.getInstance().getFsInitParams();
							// Type 1 adds a Cancel button that ends in onNetworkErrCancelCallback,
							// type 2 offers only OK, and any other value shows no dialog.
							// FsInitParams must be set here, otherwise the null read is caught and
							// logged.
							if (1 == fsInitParams.networkErrorReconnectType) { // 弹出对话框，等待用户选择是否重试
								buildErrorDialog(activity, ApiRequestCallback.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										ApiRequestCallback.this.onNetworkErrorClosed(ApiRequestCallback.this);
									}
								}).show();
							} else if (2 == fsInitParams.networkErrorReconnectType) { // 弹出不可取消的重试对话框
								buildErrorDialog(activity, ApiRequestCallback.this).show();
							}
						}
					}
				} catch (Exception e) {
					JyLog.e("onRequestCallback Exception:" + e.getMessage(), e);
				}
			}
		});
		// Returns false on every call; the UI-thread work above runs later and cannot change the
		// result.
		return false;
	}

	public abstract void onApiRequestCallback(int code, String msg, Map data);

	public void onApiRequestJsonCallback(int code, String msg, JSONObject jsonObject) {}

	@Override
	public void autoRequestResumeNetworkError() {
		// Retrying is left to the subclass's onNetworkErrOkCallback; this class does not resend
		// the request itself.
		onNetworkErrOkCallback();
	}

	public void onNetworkErrorClosed(ApiNetworkErrCallback apiNetworkErrCallback) {
		apiNetworkErrCallback.onNetworkErrCancelCallback();
	}

	private AlertDialog.Builder buildErrorDialog(Activity activity, final ApiNetworkErrCallback apiNetworkErrCallback) {
		// setCancelable(false) stops the back key from dismissing the dialog, so the user must
		// press OK, or Cancel when type 1 adds it.
		return new AlertDialog.Builder(activity).setTitle("网络连接失败").setMessage("请检查网络后重试").setPositiveButton("确定", new DialogInterface.OnClickListener() { // 重新连接网络
			public void onClick(DialogInterface dialog, int which) {
				apiNetworkErrCallback.autoRequestResumeNetworkError();
			}
		}).setCancelable(false);
	}
}
