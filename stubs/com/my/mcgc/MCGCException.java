// Stand-in for the MC game-center error (in-memory game server).
package com.my.mcgc;

public class MCGCException extends Exception {
    public MCGCException(String message) { super(message); }
}
