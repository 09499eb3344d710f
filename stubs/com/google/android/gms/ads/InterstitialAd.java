// Stand-in for the mobile ads SDK's full-screen ad: ad services are not rebuilt here. It counts as
// loaded once loadAd is called, and show does nothing more. Called members only.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
    }
}
