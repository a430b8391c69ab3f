/*
 * Looks up an Android string resource by name in the app package and returns its text.
 * getIdentifier gives 0 for an unknown name, which comes back wrapped in hashes, so "title"
 * becomes "#title#".
 */
package com.my.heroesofutopia;

import android.content.Context;

import ru.pelraro.mrgservice.MRGService;

public class LocalizationCpp {
    public static String localizableStringForKey(final String localizationKey) {
        final Context context = MRGService.getAppContext();
        final int stringId = context.getResources().getIdentifier(localizationKey, "string", context.getPackageName());
        if(stringId == 0) {
            return "#"+localizationKey+"#";
        }
        return context.getString(stringId);
    }
}
