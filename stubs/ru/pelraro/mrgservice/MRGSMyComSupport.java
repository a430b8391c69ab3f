// Stand-in for MRGS support tickets (no support staff): a check always answers false.
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MRGSMyComSupport {
    public interface TicketListener {
        void onTicketResponse(boolean hasAnswers);
    }

    private static TicketListener sListener;

    public static void setTicketListener(TicketListener listener) { sListener = listener; }

    /**
     * context is unused and nothing is fetched; the delay only schedules the answer.
     */
    public static void checkTicketsWithDelay(Context context, int delayMillis) {
        Log.i("MRGSMyComSupport", "checkTicketsWithDelay(" + delayMillis + ")");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sListener != null) {
                    sListener.onTicketResponse(false);
                }
            }
        }, delayMillis);
    }
}
