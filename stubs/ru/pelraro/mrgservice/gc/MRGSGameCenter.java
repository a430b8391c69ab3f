// Stand-in for the MRGS game showcase: a test announces content through getNewContentDelegate().
package ru.pelraro.mrgservice.gc;

import android.app.Activity;
import android.util.Log;

public class MRGSGameCenter {
    private static final MRGSGameCenter sInstance = new MRGSGameCenter();
    private MRGSGameCenterNewContentDelegate mDelegate;

    public interface MRGSGameCenterNewContentDelegate {
        void onNewGCContent();
    }

    public static MRGSGameCenter getInstance() { return sInstance; }
    public void setNewContentDelegate(MRGSGameCenterNewContentDelegate delegate) { mDelegate = delegate; }
    public MRGSGameCenterNewContentDelegate getNewContentDelegate() { return mDelegate; }
    public void open(Activity activity) { Log.i("MRGSGameCenter", "open(" + activity + ")"); }
}
