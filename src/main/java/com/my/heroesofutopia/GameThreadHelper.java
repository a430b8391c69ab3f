/*
 * Lazily created singleton that runs work on the Cocos2d-x GL thread of the attached game
 * activity. Work submitted through execute or either thread-helper adapter goes straight to
 * runOnGLThread when an activity with a GL surface view is attached; otherwise it waits in a
 * shared queue. attachGameActivity flushes that queue in order. detachGameActivity drops whatever
 * is still queued, so work submitted while no activity is attached is lost if a detach comes
 * before the next attach.
 */
package com.my.heroesofutopia;

import com.my.mcsocial.MCSocialThreadHelper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import ru.pelraro.mrgservice.MRGServiceCpp;

public class GameThreadHelper {


    private static GameThreadHelper mInstance = null;
    /**
     * The method is synchronized so two threads calling it first cannot create separate instances.
     */
    public synchronized static GameThreadHelper getInstance() {
        if(mInstance == null) {
            mInstance = new GameThreadHelper();
        }

        return mInstance;
    }

    private GameThreadHelper() {
    }

    private Cocos2dxActivity mGameActivity;

    public Cocos2dxActivity gameActivity() {
        return mGameActivity;
    }

    public void attachGameActivity(Cocos2dxActivity gameActivity) {
        mGameActivity = gameActivity;

        synchronized (mQueue) {
            // Iterates over a copy because invokeOnGameThread adds back to mQueue when the surface
            // view is still null, and adding to the live list would break iteration. The monitor
            // is reentrant, so that nested synchronized add does not block.
            for (Runnable runnable : new ArrayList<>(mQueue)) {
                invokeOnGameThread(runnable);
            }

            mQueue.clear();
        }
    }

    public void detachGameActivity(Cocos2dxActivity gameActivity) {

        // Only the attached activity is cleared, so a late detach from an older activity leaves a
        // newer attached one in place; the queue is cleared either way.
        if (mGameActivity == gameActivity) {
            mGameActivity = null;
        }

        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    public void execute(Runnable runnable) {
        invokeOnGameThread(runnable);
    }

    /**
     * Each call returns a new adapter that sends MRGS callbacks through the same game-thread
     * routing.
     */
    public MRGServiceCpp.ThreadHelper getMRGSHelper() {
        return new MRGServiceCpp.ThreadHelper() {
            @Override
            public void runOnNecessaryThread(Runnable runnable) {
                invokeOnGameThread(runnable);
            }
        };
    }

    public MCSocialThreadHelper getMCSocialHelper() {
        return new MCSocialThreadHelper() {
            @Override
            public void runOnNecessaryThread(Runnable runnable) {
                invokeOnGameThread(runnable);
            }
        };
    }

    private void invokeOnGameThread(Runnable runnable) {
        if (mGameActivity != null && mGameActivity.getGLSurfaceView() != null) {
            mGameActivity.runOnGLThread(runnable);
        } else {
            synchronized (mQueue) {
                mQueue.add(runnable);
            }
        }
    }

    /**
     * Unlike mGameActivity this field is static, and access to it is guarded by its own monitor;
     * it holds work only while no game activity with a GL surface view is attached.
     */
    private static final List<Runnable> mQueue = new ArrayList<Runnable>();
}
