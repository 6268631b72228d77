package com.snowfish.cn.ganga.helper;

/**
 * Stand-in for the yijie channel SDK's exit listener (not served).
 */
public interface SFOnlineExitListener {
	/** The channel has no exit UI of its own: the game shows one. */
	void onNoExiterProvide();

	/** The channel's exit UI closed: true when the player chose to exit. */
	void onSDKExit(boolean exit);
}
