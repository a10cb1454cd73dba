// Stand-in for the AppLovin SDK: AppLovinAd, one loaded ad; it holds nothing.
package com.applovin.sdk;

public class AppLovinAd {
}
