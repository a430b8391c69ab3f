/*
 * Rethrows a Throwable on the Android main thread, wrapped in JniException, so that it surfaces
 * there as an uncaught exception. Called on the main thread, it throws at once; called from any
 * other thread, it posts the throw and then sleeps that thread so it does not carry on.
 */
package com.my.heroesofutopia;

import android.os.Handler;
import android.os.Looper;

public class JniExceptionHelper {

    public static void throwException(final Throwable throwable) {
        invokeUiThreadIfNeeded(new Runnable() {
            @Override
            public void run() {
                throw new JniException(throwable);
            }
        });

        // Integer.MAX_VALUE milliseconds is about 24.8 days, so the caller in effect never
        // returns; only an interrupt ends the sleep and lets throwException return normally.
        if (!isUIThread()) {
            // block this thread to give the UI thread a chance to throw the exception
            try {
                Thread.sleep(Integer.MAX_VALUE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private static void invokeUiThreadIfNeeded(final Runnable runnable) {
        if (isUIThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    private static boolean isUIThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * The private constructor means only throwException creates instances, always with the
     * original throwable as the cause.
     */
    public static class JniException extends RuntimeException {
        private JniException(final Throwable cause) {
            super(cause);
        }
    }
}
