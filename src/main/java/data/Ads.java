package data;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import main.R;

/**
 * The banner on each screen and the interstitial that the game screens show, with the ad unit IDs
 * kept in Prefs.
 */
public class Ads {

    static InterstitialAd interstitial;

    public static void loadinterstitialad(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(Prefs.getadmobinterstitialID(activity));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public static void showinterstitial(Activity activity) {
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    /** Puts a banner into the screen's llbanner. */
    public static void bannerads(Activity activity) {
        AdView banner = new AdView(activity);
        banner.setAdUnitId(Prefs.getadmobbannerID(activity));
        ((ViewGroup) activity.findViewById(R.id.llbanner)).addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        banner.loadAd(new AdRequest.Builder().build());
    }
}
