// Stand-in for the mobile ads SDK's reward of a watched video: ad services are not rebuilt here. The
// app grants its own fixed reward, so no member is called.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
