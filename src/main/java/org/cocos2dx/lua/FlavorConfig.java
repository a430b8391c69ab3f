/*
 * Build-wide constants read at startup: the ad mediation choice, store name, paid flag, and the
 * ad, MRGS and Facebook keys and options.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

/**
 * Constants of the "google" flavor. The keys are placeholders: each store build sets its own.
 */
public class FlavorConfig {
    public enum MEDIATION_TYPE {
        SUPERSONIC,
        UNITY
    }

    /**
     * Passed by AppActivity to EvoSupersonicCpp.init.
     */
    public static final MEDIATION_TYPE MEDIATION = MEDIATION_TYPE.SUPERSONIC;
    public static final String STORE = "google";
    public static final boolean UNPAID_BUILD = false;

    public static final String SUPERSONIC_APP_KEY = "supersonic-app-key";
    public static final boolean SUPERSONIC_LOG_ENABLED = false;

    public static final String MRGS_APP_ID = "mrgs-app-id";
    public static final String MRGS_SECRET_KEY = "mrgs-secret-key";
    /**
     * final fixes only the reference; both bundles start empty and their contents can still
     * change.
     */
    public static final Bundle MRGS_OPTIONS = new Bundle();
    public static final Bundle MRGS_SDK_OPTIONS = new Bundle();

    public static final String FB_APP_ID = "facebook-app-id";
}
