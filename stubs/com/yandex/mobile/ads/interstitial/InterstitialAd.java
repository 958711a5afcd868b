// Stand-in for an ads SDK's interstitial ad: only its type is used.
package com.yandex.mobile.ads.interstitial;

public class InterstitialAd {
}
