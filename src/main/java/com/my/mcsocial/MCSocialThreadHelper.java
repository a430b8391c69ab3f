/*
 * Chooses the thread on which a given runnable runs.
 */
package com.my.mcsocial;

public interface MCSocialThreadHelper {
	void runOnNecessaryThread(Runnable runnable);
}
