// Stand-in for the ad network's banner size: only the constant the screens use.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize();
}
