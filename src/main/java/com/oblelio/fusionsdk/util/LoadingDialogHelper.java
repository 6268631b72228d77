package com.oblelio.fusionsdk.util;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * 外部加载小菊花辅助类
 */
public final class LoadingDialogHelper implements DialogInterface.OnCancelListener {

    /** The instance. */
    public static LoadingDialogHelper instance;

    /** The loading dialog. */
    private Dialog loadingDialog;

    /**
     * Gets the single instance of LoadingDialogHelper.
     * 
     * @return single instance of LoadingDialogHelper
     */
    public static LoadingDialogHelper getInstance() {
	if (instance == null)
	    instance = new LoadingDialogHelper();
	return instance;
    }

    /**
     * Dismiss loading dialog.
     */
    public final void dismissLoadingDialog() {
	synchronized (this) {
	    try {
		if (loadingDialog != null && loadingDialog.isShowing()) {
		    loadingDialog.dismiss();
		}
	    } catch (Exception e) {
		JyLog.e("dismissLoadingDialog" + e.getMessage(), e);
	    }
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.
     * content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
	JyLog.e("DialogInterface,onCancel");

    }

}
