// Stand-in for Google Mobile Ads' RewardedVideoAd, which no registry here serves: the app only declares a field of it.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
