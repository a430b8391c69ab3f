// Stand-in for the MC game-center achievement progress (in-memory game server).
package com.my.mcgc;

import android.util.Log;

public class MCGCAchievementProgress {
    private final String mId;

    private MCGCAchievementProgress(String id) { mId = id; }

    public static MCGCAchievementProgress createForAchievement(String id) {
        return new MCGCAchievementProgress(id);
    }

    public String info() { return mId == null || mId.length() == 0 ? null : mId; }

    /**
     * Only logged and kept in memory; nothing reaches a server.
     */
    public void report(int percent) {
        Log.i("MCGCAchievementProgress", "report(" + mId + ", " + percent + ")");
        MCGCAchievementGlobalProgress.record(mId, percent);
    }
}
