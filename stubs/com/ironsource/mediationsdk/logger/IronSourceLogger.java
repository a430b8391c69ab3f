// Stand-in for the IronSource SDK logger: only the tag enum.
package com.ironsource.mediationsdk.logger;

public class IronSourceLogger {
    public enum IronSourceTag { API, NATIVE }
}
