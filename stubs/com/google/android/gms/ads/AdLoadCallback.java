// Stand-in for the Google Mobile Ads SDK, which is not served (see README): only the members the app
// calls, answering later on the main looper as the real SDK does.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
