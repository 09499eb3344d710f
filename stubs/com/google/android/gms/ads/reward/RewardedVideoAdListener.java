// Stand-in for the mobile ads SDK's rewarded video listener: ad services are not rebuilt here.
// Called members only.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewarded(RewardItem reward);
}
