// Stand-in for the Cocos2d-x engine helper (plain): the device language.
package org.cocos2dx.lib;

import java.util.Locale;

public class Cocos2dxHelper {
    public static String getCurrentLanguage() { return Locale.getDefault().getLanguage(); }
}
