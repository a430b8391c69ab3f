// Stand-in for the MC game-center session (in-memory game server); results posted to the main looper.
package com.my.mcgc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MCGCSession {
    private static MCGCSession sCurrent;
    private final MCGCPlayer mPlayer;
    private boolean mValid = true;

    public interface AuthorizeCallback {
        void onAuthorize(MCGCSession session, MCGCException exception);
    }

    private MCGCSession(String playerId) { mPlayer = new MCGCPlayer(playerId); }

    /**
     * Makes a local "guest" session at once, with no sign-in.
     */
    public static synchronized MCGCSession start() {
        Log.i("MCGCSession", "start");
        return sCurrent = new MCGCSession("guest");
    }

    /**
     * Only checks that user id and token are non-empty; no social network verifies them, and a
     * good call replaces the current session.
     */
    public static synchronized void startWithSocial(MCGCAuthParams p, final AuthorizeCallback cb) {
        final boolean good = p != null && p.userId != null && p.userId.length() > 0
                && p.token != null && p.token.length() > 0;
        Log.i("MCGCSession", good ? "startWithSocial(" + p.socialId + ", " + p.userId + ")"
                : "startWithSocial: bad params");
        final MCGCSession s = good ? (sCurrent = new MCGCSession(p.userId)) : null;
        post(new Runnable() {
            @Override
            public void run() {
                cb.onAuthorize(s, good ? null : new MCGCException("bad auth params"));
            }
        });
    }

    public static synchronized MCGCSession currentSession() { return sCurrent; }
    static synchronized boolean hasValidSession() { return sCurrent != null && sCurrent.mValid; }
    public boolean isValid() { return mValid; }

    public void close() {
        Log.i("MCGCSession", "close");
        mValid = false;
    }

    public void closeAndClear() {
        Log.i("MCGCSession", "closeAndClear");
        mValid = false;
        synchronized (MCGCSession.class) {
            if (sCurrent == this) { sCurrent = null; }
        }
    }

    public MCGCPlayer currentPlayer() { return mPlayer; }
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
