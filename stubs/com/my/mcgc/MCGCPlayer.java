// Stand-in for the MC game-center player (in-memory game server).
package com.my.mcgc;

public class MCGCPlayer {
    public final String id;

    public MCGCPlayer(String id) { this.id = id; }
}
