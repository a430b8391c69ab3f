package com.my.heroesofutopia;

import org.cocos2dx.lua.FlavorConfig;

public class UtilsCpp {

    public static boolean isUnpaidBuild() {
        return FlavorConfig.UNPAID_BUILD;
    }

    /**
     * Copies an assets folder, e.g. "gdpr", to a folder on the file system.
     */
    public static boolean copyDir(final String from, final String to) {
        return FileUtils.copyDir(from, to);
    }
}
