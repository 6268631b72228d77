package com.oblelio.fusionsdk.sdks.kkuusdk.ui;

import com.oblelio.fusionsdk.sdks.kkuusdk.model.AccountInfo;

import java.util.Comparator;

final class AccountComparator implements Comparator<AccountInfo> {
	AccountComparator(ServiceFragment fragment) {
	}

	@Override
	public final int compare(AccountInfo first,
			AccountInfo second) {
		String firstLoginTime = first.getLoginTime();
		String secondLoginTime = second.getLoginTime();
		if ((firstLoginTime.length() < 5) || (secondLoginTime.length() < 5)){
			// A value this short holds no login time: it goes after the others, the shortest last.
			return secondLoginTime.length() - firstLoginTime.length();
		}

		if (Long.valueOf(firstLoginTime).longValue() < Long.valueOf(secondLoginTime).longValue()){
			return 1;
		}
		return Long.valueOf(firstLoginTime).longValue() == Long.valueOf(secondLoginTime).longValue() ? 0 : -1;
	}
}
