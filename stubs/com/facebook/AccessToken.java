// Stand-in for the Facebook access token: the current one is set only by an explicit call.
package com.facebook;

public class AccessToken {
    private static AccessToken sCurrent;
    private final String mToken;

    public AccessToken(String token) { mToken = token; }
    public String getToken() { return mToken; }
    public static AccessToken getCurrentAccessToken() { return sCurrent; }
    public static void setCurrentAccessToken(AccessToken token) { sCurrent = token; }
}
