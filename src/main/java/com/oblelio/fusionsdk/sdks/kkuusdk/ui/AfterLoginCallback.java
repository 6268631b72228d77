/*
 * Adapter callback that finishes the SDK activity once the adapter has processed a login, reaching
 * that activity through the owner of the owning LoginResultRunnable.
 */
package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.adapter.IAdapterCallback;

/**
 * 登录校验成功后关闭SDK登录界面
 */
final class AfterLoginCallback implements IAdapterCallback {
	final LoginResultRunnable owner;

	AfterLoginCallback(LoginResultRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onCallback() {
		owner.owner.getActivity().finish();
	}
}
