// Stand-in for the MC game-center save conflict: carries a copy of the server's save.
package com.my.mcgc;

public class MCGCSaveConflictException extends MCGCException {
    private final MCGCSave mServerSave;

    MCGCSaveConflictException(MCGCSave serverSave) {
        super("save conflict");
        mServerSave = serverSave;
    }

    public MCGCSave serverSave() { return mServerSave; }
}
