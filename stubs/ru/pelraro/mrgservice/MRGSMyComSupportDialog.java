// Stand-in for MRGS support screen: an AlertDialog showing the category and text.
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MRGSMyComSupportDialog {
    private static final String TAG = "MRGSMyComSupportDialog";

    public interface MyComListener {
        boolean onMyComSupportError(Exception e);
        void onMyComSupportClose();
    }

    private final Activity mActivity;
    private final String mSecret;
    private MyComListener mListener;
    private String mCategory;
    private String mText;

    /**
     * The last argument is only logged.
     */
    public MRGSMyComSupportDialog(Activity activity, String secret, boolean flag) {
        Log.i(TAG, "MRGSMyComSupportDialog(" + activity + ", '" + secret + "', " + flag + ")");
        mActivity = activity;
        mSecret = secret;
    }

    public void setListener(MyComListener listener) { mListener = listener; }
    public void setFullscreen(boolean fullscreen) { Log.i(TAG, "setFullscreen(" + fullscreen + ")"); }

    public void setCategory(String category) {
        Log.i(TAG, "setCategory('" + category + "')");
        mCategory = category;
    }

    public void setText(String text) {
        Log.i(TAG, "setText('" + text + "')");
        mText = text;
    }

    /**
     * Instead of a support form: a missing activity or empty secret reports an error, otherwise a
     * plain dialog shows category and text.
     */
    public void show() {
        Log.i(TAG, "show()");
        if (mSecret == null || mSecret.length() == 0 || mActivity == null) {
            final String error = mActivity == null ? "No activity" : "Empty secret";
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onMyComSupportError(new Exception(error));
                    }
                }
            });
            return;
        }
        String message = mCategory == null ? mText : mText == null ? mCategory : mCategory + "\n" + mText;
        new AlertDialog.Builder(mActivity).setTitle("Support").setMessage(message).setPositiveButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mListener != null) {
                            mListener.onMyComSupportClose();
                        }
                    }
                }).show();
    }
}
