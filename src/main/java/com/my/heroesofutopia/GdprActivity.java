/*
 * Consent-screen activity that shows the GDPR agreement through MRGSGDPR. Once the user accepts,
 * it starts AppActivity and finishes itself. The agreement is shown in every region, not only the
 * EU, at agreement version 3. When the stored agreed version differs from that version, the
 * acceptance result is passed to AppActivity as the CAN_COLLECT_EMAIL extra. If the agreement
 * cannot be shown, the activity finishes without starting AppActivity.
 */
package com.my.heroesofutopia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.MRGSGDPR;

public class GdprActivity extends Activity implements MRGSGDPR.MRGSGDPRDelegate {

    private boolean _needToRefreshAdvertisingFlag;
    private MRGSGDPR _gdpr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("JC", "Start GDPR Activity: release");
        _gdpr = MRGSGDPR.MRGSGDPRFactory.getMRGSGDPR();
        _gdpr.onlyEU(false);
        _gdpr.setAgreementVersion(3);
        _gdpr.setDelegate(this);

        // The check is made at creation, before the agreement is shown, so the flag records
        // whether this session asks for a first or changed agreement.
        if (_gdpr.getAgreedVersion(this) != _gdpr.getAgreementVersion()) {
            _needToRefreshAdvertisingFlag = true;
        }

        // Unsupported languages fall back to English, so a current language of "pl" gives "en".
        String language = Cocos2dxHelper.getCurrentLanguage();
        String[] supportedLanguages = new String[]{"ru", "en", "zh", "fr", "de", "it", "ja", "ko", "pt", "es", "tr"};
        if (!Arrays.asList(supportedLanguages).contains(language)) {
            language = "en";
        }

        // A user who has agreed to any version gets the update page. For example, agreed version 2
        // with "de" yields "gdpr/gdpr_update_de.html", while a first-time user gets
        // "gdpr/gdpr_de.html".
        String url = String.format("gdpr/gdpr%s_%s.html", _gdpr.getAgreedVersion(this) > 0 ? "_update" : "", language);
        _gdpr.showAgreementAtActivity(this, FlavorConfig.MRGS_APP_ID, url, _gdpr.getAgreementVersion());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void userHasAcceptedGDPR(boolean canCollectEmail) {
        Log.i("JC", "userHasAcceptedGDPR(withAdvertising: " + canCollectEmail + ") ");
        Intent intent = new Intent(this, AppActivity.class);
        // The extra is sent at most once per activity instance, and only when the version changed;
        // otherwise AppActivity receives a plain intent.
        if (_needToRefreshAdvertisingFlag) {
            _needToRefreshAdvertisingFlag = false;
            intent.putExtra("CAN_COLLECT_EMAIL", canCollectEmail);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void errorShowingAgreement() {
        finish();
    }
}
