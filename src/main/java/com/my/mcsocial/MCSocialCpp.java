package com.my.mcsocial;

public class MCSocialCpp {
	/**
	 * Runs callbacks inline on the calling thread until AppActivity sets the game thread's helper.
	 */
	public static MCSocialThreadHelper threadHelper = new MCSocialThreadHelper() {
		@Override
		public void runOnNecessaryThread(Runnable runnable) {
			runnable.run();
		}
	};
}
