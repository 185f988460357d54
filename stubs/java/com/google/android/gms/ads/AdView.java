// Stand-in for Google Mobile Ads' AdView, which no registry here serves: the app only declares a field of it.
package com.google.android.gms.ads;

public class AdView {
}
