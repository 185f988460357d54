// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: the app only declares a field of it.
package com.google.android.gms.ads;

public class InterstitialAd {
}
