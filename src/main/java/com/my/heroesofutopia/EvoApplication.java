/*
 * Application subclass with multidex support whose startup initializes the Facebook SDK, hands the
 * application context to MRGService and registers an ActivityLifecycleListener for activity
 * lifecycle events.
 */
package com.my.heroesofutopia;

import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;

import ru.pelraro.mrgservice.MRGService;

public class EvoApplication extends MultiDexApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();

        FacebookSdk.sdkInitialize(getApplicationContext());

        Log.w("EvoApplication", "onCreate");
        // FileUtils and LocalizationCpp read this context back through MRGService.getAppContext,
        // so it has to be set before either of them runs.
        MRGService.setAppContext(getApplicationContext());
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

}
