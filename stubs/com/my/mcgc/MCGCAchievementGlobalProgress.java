// Stand-in for the MC game-center global achievement progress (in-memory): last percent per id.
package com.my.mcgc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MCGCAchievementGlobalProgress {
    private static final Map<String, Integer> sServer = new LinkedHashMap<String, Integer>();
    public final String achievementId;
    public final int percent;

    public interface LoadCallback {
        void onLoaded(List<MCGCAchievementGlobalProgress> progresses, MCGCException exception);
    }

    MCGCAchievementGlobalProgress(String achievementId, int percent) {
        this.achievementId = achievementId;
        this.percent = percent;
    }

    static synchronized void record(String id, int percent) { sServer.put(id, percent); }

    /**
     * Returns each id's last locally reported percent, in first-report order, instead of figures
     * gathered from a game server.
     */
    public static synchronized void load(final LoadCallback cb) {
        final List<MCGCAchievementGlobalProgress> list = new ArrayList<MCGCAchievementGlobalProgress>();
        for (Map.Entry<String, Integer> e : sServer.entrySet()) {
            list.add(new MCGCAchievementGlobalProgress(e.getKey(), e.getValue()));
        }
        MCGCSession.post(new Runnable() {
            @Override
            public void run() { cb.onLoaded(list, null); }
        });
    }
}
