// Stand-in for the MC game-center cloud save (in-memory game server): versioned saves kept by name.
package com.my.mcgc;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MCGCSave {
    private static final Map<String, MCGCSave> sServer = new HashMap<String, MCGCSave>();
    private final String mName;
    private String mDescription;
    private byte[] mData;
    private int mVersion;

    public interface CommitCallback {
        void onCommitted(MCGCSave save, MCGCException exception);
    }

    public interface UpdateCallback {
        void onUpdated(MCGCSave save, MCGCException exception);
    }

    public MCGCSave(String name) { mName = name; }
    public String name() { return mName; }
    public String description() { return mDescription; }
    public void setDescription(String description) { mDescription = description; }
    public byte[] data() { return mData; }
    public void setData(byte[] data) { mData = data; }
    public int version() { return mVersion; }

    private MCGCSave copy() {
        MCGCSave c = new MCGCSave(mName);
        c.mDescription = mDescription;
        c.mData = mData == null ? null : mData.clone();
        c.mVersion = mVersion;
        return c;
    }

    public void commit(CommitCallback cb) { sync(cb, null); }
    public void update(UpdateCallback cb) { sync(null, cb); }

    /**
     * The server is an in-process map. Commit fails with a conflict holding the stored copy when
     * versions differ, else bumps the version and stores a copy; update returns a copy or "not
     * found"; results are posted to the main looper.
     */
    private void sync(final CommitCallback ccb, final UpdateCallback ucb) {
        MCGCSave save = null;
        MCGCException ex = null;
        synchronized (sServer) {
            MCGCSave server = sServer.get(mName);
            if (!MCGCSession.hasValidSession()) {
                ex = new MCGCException("no valid session");
            } else if (ucb != null) {
                save = server == null ? null : server.copy();
                ex = server == null ? new MCGCException("not found") : null;
            } else if (server != null && server.mVersion != mVersion) {
                ex = new MCGCSaveConflictException(server.copy());
            } else {
                mVersion++;
                sServer.put(mName, copy());
                save = this;
            }
        }
        Log.i("MCGCSave", (ucb != null ? "update(" : "commit(") + mName + ") -> "
                + (ex == null ? "v" + save.mVersion : ex.getMessage()));
        final MCGCSave s = save;
        final MCGCException e = ex;
        MCGCSession.post(new Runnable() {
            @Override
            public void run() {
                if (ucb != null) {
                    ucb.onUpdated(s, e);
                } else {
                    ccb.onCommitted(s, e);
                }
            }
        });
    }
}
