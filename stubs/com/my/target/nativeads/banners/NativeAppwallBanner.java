// Stand-in for the myTarget app-wall banner model: empty.
package com.my.target.nativeads.banners;

public class NativeAppwallBanner {
}
