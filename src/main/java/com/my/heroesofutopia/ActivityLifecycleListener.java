/*
 * As Application.ActivityLifecycleCallbacks, passes only the start and stop of each activity on to
 * MRGServiceCpp, in the order Android reports them; the other five callbacks are empty.
 */
package com.my.heroesofutopia;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ru.pelraro.mrgservice.MRGServiceCpp;

/**
 * Forwards every activity's start and stop to MRGS. MRGServiceCpp buffers them until serviceInit.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        MRGServiceCpp.onStart(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        MRGServiceCpp.onStop(activity);
    }

    /**
     * The interface requires creation, resume, pause, state saving and destruction callbacks, but
     * none of them makes an MRGS call.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
