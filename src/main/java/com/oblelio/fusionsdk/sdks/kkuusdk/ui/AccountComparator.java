package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;

import java.util.Comparator;

final class AccountComparator implements Comparator<AccountInfo> {
	AccountComparator(ServiceFragment fragment) {
	}

	@Override
	public final int compare(AccountInfo first,
			AccountInfo second) {
		String firstMobile = first.getLoginTime();
		String secondMobile = second.getLoginTime();
		if ((firstMobile.length() < 5) || (secondMobile.length() < 5)){
			// A value this short holds no login time: it goes after the others, the shortest last.
			return secondMobile.length() - firstMobile.length();
		}

		if (Long.valueOf(firstMobile).longValue() < Long.valueOf(secondMobile).longValue()){
			return 1;
		}
		return Long.valueOf(firstMobile).longValue() == Long.valueOf(secondMobile).longValue() ? 0 : -1;
	}
}
