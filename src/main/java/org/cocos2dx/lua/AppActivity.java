/*
 * Wires the game activity into the game thread, the social callbacks, ad mediation and app events,
 * and passes lifecycle changes to EvoSupersonicCpp and FBAppEventsCpp.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;
import com.my.heroesofutopia.EvoSupersonicCpp;
import com.my.heroesofutopia.GameThreadHelper;
import com.my.mcsocial.FBAppEventsCpp;
import com.my.mcsocial.MCSocialCpp;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game activity. Game-thread work queued before it existed runs once it is attached.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameThreadHelper.getInstance().attachGameActivity(this);
        // Replaces the inline default helper, so social results are handed to GameThreadHelper
        // from here on.
        MCSocialCpp.threadHelper = GameThreadHelper.getInstance().getMCSocialHelper();

        // GdprActivity sends the extra only on the launch that accepted a new agreement version.
        if (getIntent().hasExtra("CAN_COLLECT_EMAIL")) {
            // The false default is never used, because the extra is known to exist here.
            IronSource.setConsent(getIntent().getBooleanExtra("CAN_COLLECT_EMAIL", false));
        }
        EvoSupersonicCpp.init(this, FlavorConfig.MEDIATION);
        FBAppEventsCpp.onActivityCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FBAppEventsCpp.onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EvoSupersonicCpp.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        // The SDKs learn of pause and stop before the framework handles them, the reverse of
        // resume and start.
        EvoSupersonicCpp.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        FBAppEventsCpp.onActivityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Detaches only this activity; AppJobsTest shows that a newer attached activity stays
        // attached when an older one is destroyed.
        GameThreadHelper.getInstance().detachGameActivity(this);
        super.onDestroy();
    }
}
