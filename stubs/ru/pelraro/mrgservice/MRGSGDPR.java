// Stand-in for the MRGS GDPR screen: an AlertDialog of the asset page; choice kept in prefs "MRGSGDPR".
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;

import java.io.IOException;
import java.util.Scanner;

public class MRGSGDPR {
    public interface MRGSGDPRDelegate {
        void userHasAcceptedGDPR(boolean withAdvertising);
        void errorShowingAgreement();
    }

    public static class MRGSGDPRFactory {
        public static MRGSGDPR getMRGSGDPR() { return new MRGSGDPR(); }
    }

    private int mVersion;
    private MRGSGDPRDelegate mDelegate;

    /**
     * Only logs; no region is checked.
     */
    public void onlyEU(boolean onlyEU) { Log.i("MRGSGDPR", "onlyEU(" + onlyEU + ")"); }
    public void setAgreementVersion(int version) { mVersion = version; }
    public int getAgreementVersion() { return mVersion; }
    public void setDelegate(MRGSGDPRDelegate delegate) { mDelegate = delegate; }
    public int getAgreedVersion(Context context) { return prefs(context).getInt("version", 0); }

    /**
     * appId is only logged; a stored agreed version equal to version skips the dialog, and an
     * unreadable asset gives errorShowingAgreement.
     */
    public void showAgreementAtActivity(final Activity activity, String appId, String assetPath, final int version) {
        Log.i("MRGSGDPR", "showAgreementAtActivity(" + appId + ", '" + assetPath + "', " + version + ")");
        final boolean agreed = getAgreedVersion(activity) == version;
        String text = null;
        if (!agreed) {
            try {
                Scanner scanner = new Scanner(activity.getAssets().open(assetPath), "UTF-8").useDelimiter("\\A");
                text = scanner.hasNext() ? scanner.next() : "";
                scanner.close();
            } catch (IOException e) {
                // no page: reported below
            }
        }
        final String page = text;
        // Posted: GdprActivity calls this before super.onCreate.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (agreed) {
                    mDelegate.userHasAcceptedGDPR(prefs(activity).getBoolean("withAdvertising", true));
                } else if (page == null) {
                    mDelegate.errorShowingAgreement();
                } else {
                    new AlertDialog.Builder(activity).setMessage(Html.fromHtml(page, Html.FROM_HTML_MODE_LEGACY))
                            .setCancelable(false)
                            .setPositiveButton("Accept", accept(activity, version, true))
                            .setNegativeButton("Accept without ads", accept(activity, version, false)).show();
                }
            }
        });
    }

    private DialogInterface.OnClickListener accept(final Context context, final int version, final boolean withAds) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("MRGSGDPR", "accepted(" + version + ", " + withAds + ")");
                prefs(context).edit().putInt("version", version).putBoolean("withAdvertising", withAds).apply();
                mDelegate.userHasAcceptedGDPR(withAds);
            }
        };
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("MRGSGDPR", Context.MODE_PRIVATE);
    }
}
