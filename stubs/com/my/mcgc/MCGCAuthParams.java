// Stand-in for the MC game-center social auth parameters (in-memory game server).
package com.my.mcgc;

public class MCGCAuthParams {
    public int socialId;
    public String userId;
    public String token;
}
